// Replacement for the ViewFlow widget library, which no registry serves: it shows one of its
// adapter's views at a time, and a horizontal swipe moves to the next or the previous one.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Holds one child, the adapter's view at the current position, passing the old child for reuse; a
 * released swipe wider than the touch slop steps one position, and positions out of range are
 * ignored.
 */
public class ViewFlow extends FrameLayout {

	private final int touchSlop;
	private Adapter adapter;
	private int position;
	private CircleFlowIndicator indicator;
	private float downX;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		removeAllViews();
		show(position);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.follow(adapter.getCount(), position);
	}

	private void show(int newPosition) {
		if (newPosition < 0 || newPosition >= adapter.getCount()) {
			return;
		}
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		position = newPosition;
		addView(adapter.getView(position, old, this));
		if (indicator != null) {
			indicator.follow(adapter.getCount(), position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (adapter != null && Math.abs(dx) > touchSlop) {
				show(dx < 0 ? position + 1 : position - 1);
			}
			break;
		default:
			break;
		}
		return true;
	}

}
