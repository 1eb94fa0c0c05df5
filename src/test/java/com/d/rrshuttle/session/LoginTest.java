/*
 * Drives LoginActivity through Robolectric against the backend: loginScreen builds the screen and
 * waits for the schedule dates to fill the radio buttons, and swipeRight feeds a hand-made touch
 * sequence to the login bar, which is what triggers a login. The tests then check a good login's
 * effect on LoginController and on the backend's clock-in state, the toasts for blank, unknown and
 * unreachable cases, and the URL the web login activity loads. Backend replies arrive off the UI
 * thread, so each check after a swipe waits with waitFor.
 */
package com.d.rrshuttle.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MapWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.SessionOps;
import backend.StubServer;

/** J1: the driver logs in on the login screen with a licence number and a schedule date. */
public class LoginTest extends AppTest {

	/** A right swipe over the login bar, as a finger makes it. */
	static void swipeRight(View bar) {
		// All three events share down time t and are 40 ms apart. x moves 10, 150, 300 while y
		// drifts only 10 to 14, so the gesture reads as a 290-pixel rightward swipe.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 12, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 300, 14, 0));
	}

	/** The login screen once the stand-in's schedule dates are shown. */
	static LoginActivity loginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RadioButton first = login.findViewById(R.id.date_one_radio_button);
		// The dates arrive asynchronously; without this wait, callers would read empty
		// radio-button text.
		waitFor(() -> first.getText().length() > 0);
		return login;
	}

	@Test
	public void licenceAndDateLogInAndOpenHome() {
		LoginActivity login = loginScreen();
		// scheduleDates is a comma-separated list whose first two entries should label the two
		// radio buttons in order.
		String[] dates = SessionOps.scheduleDates().split(",");
		RadioButton first = login.findViewById(R.id.date_one_radio_button);
		RadioButton second = login.findViewById(R.id.date_two_radio_button);
		assertEquals(dates[0], first.getText().toString());
		assertEquals(dates[1], second.getText().toString());

		((EditText) login.findViewById(R.id.driving_license_edit_txt)).setText("D1234567");
		// Choosing the second date lets the test tell the stored schedule date apart from the
		// first, default-looking one.
		second.setChecked(true);
		swipeRight(login.findViewById(R.id.login_layout));
		// The login finishes only after the backend replies, so the started intent is read after
		// the activity is finishing.
		waitFor(login::isFinishing);

		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		LoginController loginController = LoginController.getInstance(App.getContext());
		assertTrue(loginController.isLoggedIN());
		assertEquals(SessionOps.employeeId("D1234567"), loginController.getEmployeeNumber());
		// The expected URL is built from the port the backend listens on in this run.
		assertEquals("http://localhost:" + StubServer.port() + "/attachments", loginController.getAttachmentServiceURL());
		assertEquals(dates[1], loginController.getDriverScheduleDate());
		assertTrue(SessionOps.isClockedIn("D1234567"));
	}

	@Test
	public void blankOrUnknownLicenceIsRefused() {
		LoginActivity login = loginScreen();
		((RadioButton) login.findViewById(R.id.date_one_radio_button)).setChecked(true);
		EditText licence = login.findViewById(R.id.driving_license_edit_txt);

		// With an empty licence the toast is checked at once, without waitFor, so this refusal
		// happens synchronously inside the swipe handling.
		swipeRight(login.findViewById(R.id.login_layout));
		assertEquals(login.getString(R.string.blank_driving_license_error), ShadowToast.getTextOfLatestToast());

		licence.setText("X0000000");
		swipeRight(login.findViewById(R.id.login_layout));
		// Two toasts: the blank-licence one and the backend's refusal, which arrives
		// asynchronously.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Invalid driving license number", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(LoginController.getInstance(App.getContext()).isLoggedIN());
	}

	/** With a network but no reachable internet, the swipe gets the offline message and can be made again. */
	@Test
	public void unreachableInternetRefusesTheSwipe() {
		LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.driving_license_edit_txt)).setText("D1234567");
		((RadioButton) login.findViewById(R.id.date_one_radio_button)).setChecked(true);
		// The old value is kept so the finally block can put it back for later tests.
		String proxyPort = System.getProperty("http.proxyPort");
		// The reachability probe goes through a port where nothing answers.
		System.setProperty("http.proxyPort", "1");
		try {
			swipeRight(login.findViewById(R.id.login_layout));
			// The offline toast arrives after the probe fails, so the count is polled.
			waitFor(() -> ShadowToast.shownToastCount() == 1);
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals(login.getString(R.string.internet_unavailable_error), ShadowToast.getTextOfLatestToast());
		// The bar stays enabled, so the driver can swipe again once online.
		assertTrue(login.findViewById(R.id.login_layout).isEnabled());
		assertFalse(LoginController.getInstance(App.getContext()).isLoggedIN());
	}

	/** The web login page (MapWebViewActivity, which its page script calls back into) is loaded over TLS. */
	@Test
	public void webLoginPageLoadsOverTls() {
		MapWebViewActivity web = Robolectric.buildActivity(MapWebViewActivity.class).setup().get();
		// The shadow WebView records the last URL passed to loadUrl while the activity was set up.
		assertEquals("https://fleet.example/uat/dr/login.aspx", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
