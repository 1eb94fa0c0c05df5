package com.d.rrshuttle.common;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation, rounded to 0, 90, 180 or 270 degrees, so it can be remembered
 * before the camera app takes over the screen.
 */
public class CameraOrientationListener extends OrientationEventListener {

	private int currentNormalizedOrientation;
	private int rememberedNormalizedOrientation;

	public CameraOrientationListener(Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Flat on a table the sensor gives no orientation; the last known one is kept.
		if (orientation != ORIENTATION_UNKNOWN) {
			currentNormalizedOrientation = normalize(orientation);
		}
	}

	/** Rounds 0-359 degrees to the nearest quarter turn, e.g. 300 gives 270 and 350 gives 0. */
	private int normalize(int degrees) {
		return ((degrees + 45) / 90 % 4) * 90;
	}

	public void rememberOrientation() {
		rememberedNormalizedOrientation = currentNormalizedOrientation;
	}
}
