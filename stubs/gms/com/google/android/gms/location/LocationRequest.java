/*
 * STAND-IN for Google Play services (play-services-location), which needs the Play services app on
 * the device: none here, and Robolectric has none. Only the members the app calls. The location
 * settings check answers from the device's own location settings (see LocationServices).
 */
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
