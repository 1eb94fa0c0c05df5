/*
 * Checks that MainActivity's status fields show the newest stored location fix, the number of
 * stored fixes, the saved last-sent time and the two saved status messages joined by a space.
 * Values are stored through LocationController and CommonUtilities after logIn and before the
 * activity is built. A second fix inserted while the screen is open must update the same fields
 * once the main looper is idled.
 */
package com.d.rrshuttle.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.views.MainActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J44: the settings screen shows the last stored fix, the queue of unsent fixes and the statuses. */
public class SettingsScreenTest extends AppTest {

	/**
	 * Reads the text shown by the TextView with that id on the settings screen.
	 */
	private static String text(MainActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredFixQueueAndStatuses() throws Exception {
		logIn();
		// A fix as TimeService.onInsertion hands on GPSLogger's: fix time, latitude, longitude,
		// altitude, accuracy, UTC time, speed in mph, provider, battery.
		LocationController locationController = LocationController.getInstance(App.getContext());
		// Altitude 12.345, speed "22" and battery 87.5f are the raw values whose formatting the
		// assertions below check.
		locationController.insertLocationData("1767323045000", "40.7127753", "-74.0059728", 12.345, 5f, "2026-01-02 03:04:05", "22", "gps", 87.5f, 0.0F);
		CommonUtilities.saveCurrentStatus("Battery level is low please connect to the charger on 01/02/2026 03:04");
		CommonUtilities.saveServerSyncingCurrentStatus("Server not responding on 01/02/2026 03:04");
		CommonUtilities.saveLastLocationSentOn("01/02/2026 03:00 AM");

		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The fix's time string is in UTC, so it is parsed with a UTC formatter.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("40.7127753", text(settings, R.id.latitude_str));
		assertEquals("-74.0059728", text(settings, R.id.longitude_str));
		// 12.345 is shown rounded to two decimals with a metre suffix.
		assertEquals("12.35 m", text(settings, R.id.altitude_str));
		// The string speed "22" is shown with two decimals and mph.
		assertEquals("22.00 mph", text(settings, R.id.speed_str));
		assertEquals("87.5%", text(settings, R.id.battery_str));
		// Formatting with the default zone gives the local time the screen should show, so the
		// check holds in any device zone.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(utc.parse("2026-01-02 03:04:05")), text(settings, R.id.track_time_str));
		// One fix has been inserted and none sent, so the queue holds one.
		assertEquals("1 Location(s)", text(settings, R.id.queue_size_str));
		assertEquals("01/02/2026 03:00 AM", text(settings, R.id.last_sent_on_str));
		assertEquals("Battery level is low please connect to the charger on 01/02/2026 03:04 Server not responding on 01/02/2026 03:04",
				text(settings, R.id.current_status_str));

		// A new fix while the screen is open shows at once.
		locationController.insertLocationData("1767323105000", "40.7130000", "-74.0060000", 13.0, 5f, "2026-01-02 03:05:05", "30", "gps", 87.0f, 0.0F);
		// Idling lets the screen's update for the new fix run before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("40.7130000", text(settings, R.id.latitude_str));
		assertEquals("30.00 mph", text(settings, R.id.speed_str));
		// Both fixes are still unsent, so the queue count rises to two.
		assertEquals("2 Location(s)", text(settings, R.id.queue_size_str));
	}
}
