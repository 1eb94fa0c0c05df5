package com.d.rrshuttle.common;
import android.content.Context;
import android.view.OrientationEventListener;
// Skeleton (issue 5): compile-only stand-in until that issue writes the real class.
public class CameraOrientationListener extends OrientationEventListener {
	public CameraOrientationListener(Context context) { super(context); }
	public void onOrientationChanged(int orientation) { }
	public void rememberOrientation() { }
}
