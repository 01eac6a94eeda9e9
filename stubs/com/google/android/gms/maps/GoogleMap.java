// Stand-in for Google Maps (a map renderer and service that can't be had here): keeps the centre
// and the markers it is given, for its MapView to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private final MapView view;
	private CameraPosition cameraPosition;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	GoogleMap(MapView view) {
		this.view = view;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		view.invalidate();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

}
