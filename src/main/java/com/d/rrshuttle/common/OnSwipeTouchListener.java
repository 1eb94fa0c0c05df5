/*
 * Feeds each touch event to a GestureDetector. A fling is reported as a right swipe only when it
 * moves right further than it moves vertically, past the distance threshold and faster than the
 * velocity threshold. Left, up and down flings are not reported.
 */
package com.d.rrshuttle.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a fling to the right into onSwipeRight(), which users override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Accepting the down event makes onTouch return true for it, so the view keeps
				// receiving the rest of the gesture.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float diffX = e2.getX() - e1.getX();
				// Example: a fling 150 px right and 40 px down at 500 px/s calls onSwipeRight. One
				// only 80 px right, or 150 px right and 200 px down, returns false.
				if (diffX > SWIPE_THRESHOLD && Math.abs(diffX) > Math.abs(e2.getY() - e1.getY())
						&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					onSwipeRight();
					return true;
				}
				return false;
			}
		});
	}

	public void onSwipeRight() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
