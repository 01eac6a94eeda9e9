// Stand-in for Google Maps (a map renderer and service that can't be had here): draws no map, only
// a plain field with a dot in the middle once a marker is set.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(200, 225, 200));
		if (!map.markers.isEmpty()) {
			paint.setColor(Color.RED);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
		}
	}

}
