/*
 * STAND-IN for Google Play services (play-services-location), which needs the Play services app on
 * the device: none here, and Robolectric has none. Only the members the app calls. The location
 * settings check answers from the device's own location settings (see LocationServices).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
