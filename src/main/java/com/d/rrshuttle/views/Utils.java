/*
 * Keeps the location-updates flag in a private SharedPreferences file and builds the location
 * texts. Reading the flag gives false until something writes it.
 */
package com.d.rrshuttle.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.d.rrshuttle.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Location texts for the home screens and services, and the "requesting location updates" flag
 * that LocationUpdatesService keeps: true from requestLocationUpdates() until
 * removeLocationUpdates().
 */
class Utils {

	private static final String PREFERENCES = "locationUpdates";
	private static final String KEY_REQUESTING_LOCATION_UPDATES = "requestingLocationUpdates";

	/**
	 * Returns false when the key has never been written.
	 */
	static boolean requestingLocationUpdates(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
	}

	static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates);
		// commit writes synchronously, so the flag is saved before this method returns.
		editor.commit();
	}

	/** For example "(40.7128, -74.006)". */
	static String getLocationText(Location location) {
		// Uses Java's default double-to-string form, so the coordinates are not rounded.
		return "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
	}

	static String getLocationTitle(Context context) {
		// Passes the current date and time, in the default locale's style, as the format argument
		// of the location_updated string.
		return context.getString(R.string.location_updated, DateFormat.getDateTimeInstance().format(new Date()));
	}
}
