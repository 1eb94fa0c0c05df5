/*
 * The first test wires a live LocationUpdatesService instance in as the result of binding.
 * HomeActivity1 then starts the service, the test moves it to the foreground and feeds it a GPS
 * fix, and the fix is read back from the last broadcast. The second test follows HomeActivity
 * through the location permission: a first request, a rationale snackbar whose action asks again,
 * a denial result, and an explanation snackbar whose action opens the app's settings page.
 */
package com.d.rrshuttle.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.HomeActivity1;
import com.d.rrshuttle.views.LocationUpdatesService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The home screens' side of location: LocationUpdatesService and the location permission. */
public class HomeLocationTest extends AppTest {

	/**
	 * This is the extra key the service's broadcast uses for the position, and it must match
	 * exactly.
	 */
	private static final String EXTRA_LOCATION = "com.google.android.gms.location.sample.locationupdatesforegroundservice.location";
	private final Application app = RuntimeEnvironment.getApplication();

	/** HomeActivity1 (its own instance now set) starts and binds LocationUpdatesService, which broadcasts each position it is given. */
	@Test
	public void homeStartsAndBindsServiceThatBroadcastsPositions() {
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
		ServiceController<LocationUpdatesService> service = Robolectric.buildService(LocationUpdatesService.class).create();
		// With this, a bindService call for that component connects to this service instance's
		// binder, so Home and the test act on the same service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
				service.get().onBind(new Intent()));

		HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
		assertSame(home, App.getCurrentActivity());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("ACTION_START_FOREGROUND_SERVICE", start.getAction());
		// The start intent Home sent is replayed with flags 0 and start id 1.
		service.withIntent(start).startCommand(0, 1);
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

		// The paused main looper runs everything posted within the next 50 seconds before the fix
		// is reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(40.7128);
		position.setLongitude(-74.006);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Earlier broadcasts may exist, so the last one sent is taken.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(40.7128, ((Location) broadcast.getParcelableExtra(EXTRA_LOCATION)).getLatitude(), 0);
	}

	/** J49: Home asks for the location permission, explains after a denial, and offers the app settings after a final one. */
	@Test
	public void homeAsksPermissionThenRationaleThenSettings() {
		// The service has been asked for updates before, so Home checks the permission.
		Robolectric.buildService(LocationUpdatesService.class).create().get().requestLocationUpdates();
		// The rationale flag is not yet set, so Home requests the permission directly.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

		// With the rationale flag set, a newly built Home shows the snackbar before asking.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.permission_rationale), snackbarText(again));
		again.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		assertEquals(ACCESS_FINE_LOCATION, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);

		// Each one-second idle lets the posted snackbar work run before its text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A denial arriving with request code 34, the code Home's request checks, brings the
		// explanation snackbar.
		again.onRequestPermissionsResult(34, new String[] { ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getString(R.string.permission_denied_explanation), snackbarText(again));
		again.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		Intent settings = shadowOf(again).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The URI names the app's own package.
		assertEquals("package:com.d.rrshuttle", settings.getDataString());
	}

	private static String snackbarText(Activity activity) {
		// The snackbar joins the activity's view tree, so the material library's snackbar_text id
		// is found through the activity.
		return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
	}
}
