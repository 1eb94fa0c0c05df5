package com.d.rrshuttle.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.ExitActivity;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.HomeActivity1;
import com.d.rrshuttle.views.LocationUpdatesService;
import com.d.rrshuttle.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SessionOps;

/** J2: the driver logs out from Home (after confirming) or from the settings screen. */
public class LogoutTest extends AppTest {

	/** The session is closed at the stand-in and in the User row, and ExitActivity ends the app. */
	private static void assertLoggedOut(Activity screen) {
		waitFor(screen::isFinishing);
		assertFalse(LoginController.getInstance(App.getContext()).isLoggedIN());
		assertFalse(SessionOps.isClockedIn("D1234567"));
		Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
	}

	@Test
	public void logOutFromHomeAfterYes() {
		logIn();
		assertTrue(SessionOps.isClockedIn("D1234567"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.logout_layout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.yes_click).performClick();
		assertLoggedOut(home);
	}

	/** HomeActivity1 gets its answers too: the unread counts on opening, then the logout after Yes. */
	@Test
	public void homeActivity1ShowsCountsAndLogsOutAfterYes() {
		logIn();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
				Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(new Intent()));
		HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
		TextView announcements = home.findViewById(R.id.announcement_unread_count);
		waitFor(() -> announcements.getVisibility() == View.VISIBLE);
		assertEquals("2", announcements.getText().toString());
		home.findViewById(R.id.logout_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_click).performClick();
		assertLoggedOut(home);
	}

	@Test
	public void logOutFromSettings() {
		logIn();
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		settings.findViewById(R.id.logout_btn).performClick();
		assertLoggedOut(settings);
	}

	/** The settings screen's reachability check runs off the UI thread: the tap returns at once and the answer comes after. */
	@Test
	public void logoutFromSettingsWithoutInternetSaysSoAfterTheTap() {
		logIn();
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		String proxyPort = System.getProperty("http.proxyPort");
		// The reachability probe goes through a port where nothing answers.
		System.setProperty("http.proxyPort", "1");
		try {
			settings.findViewById(R.id.logout_btn).performClick();
			assertEquals(0, ShadowToast.shownToastCount());
			waitFor(() -> ShadowToast.shownToastCount() == 1);
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals(settings.getString(R.string.internet_unavailable_error), ShadowToast.getTextOfLatestToast());
		assertTrue(LoginController.getInstance(App.getContext()).isLoggedIN());
	}
}
