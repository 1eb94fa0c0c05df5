/*
 * STAND-IN for Google Play services (play-services-location), which needs the Play services app on
 * the device: none here, and Robolectric has none. Only the members the app calls. The location
 * settings check answers from the device's own location settings (see LocationServices).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private final Context context;

	GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context);
		}
	}
}
