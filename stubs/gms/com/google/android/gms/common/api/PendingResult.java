/*
 * STAND-IN for Google Play services (play-services-location), which needs the Play services app on
 * the device: none here, and Robolectric has none. Only the members the app calls. The location
 * settings check answers from the device's own location settings (see LocationServices).
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result that is already known; the callback gets it on the main thread, as Play services does. */
public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
	}
}
