/*
 * Checks that HomeActivity, opened after logIn, starts the system location-settings screen for a
 * result when both the GPS and network providers are off, and starts nothing once one provider is
 * on again. The provider switches are made on Robolectric's shadow LocationManager before each
 * activity is built.
 */
package com.d.rrshuttle.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.views.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** J49 (location settings): opening Home with every location provider off asks for the location settings. */
public class LocationSettingsTest extends AppTest {

	@Test
	public void homeAsksForLocationSettingsOnlyWithProvidersOff() {
		// A logged-in session is needed so Home is opened as it is after login.
		logIn();
		ShadowLocationManager location = shadowOf((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Idling the main looper runs work Home posted during setup, so a settings request made
		// from a posted task is already queued.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
		assertEquals(100, asked.requestCode);

		// GPS stays off here, so the second Home sees only the network provider enabled.
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Null means this Home started no activity for a result at all.
		assertNull(shadowOf(again).getNextStartedActivityForResult());
	}
}
