package com.d.rrshuttle.views;
import android.content.Context;
import android.location.Location;
// Skeleton (issue 7): compile-only stand-in until that issue writes the real class.
class Utils {
	static boolean requestingLocationUpdates(Context context) { return false; }
	static String getLocationText(Location location) { return ""; }
	static String getLocationTitle(Context context) { return ""; }
}
