package com.d.rrshuttle.common;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
// Skeleton (issue 2): compile-only stand-in until that issue writes the real class.
public class OnSwipeTouchListener implements View.OnTouchListener {
	public OnSwipeTouchListener(Context context) { }
	public void onSwipeRight() { }
	public boolean onTouch(View v, MotionEvent event) { return false; }
}
