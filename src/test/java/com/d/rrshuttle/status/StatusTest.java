/*
 * Drives the Status screen through Robolectric after a login and checks which tiles and labels it
 * shows for the driver's hold and break state. Each test logs in, opens Status with openStatus,
 * and then acts through the inherited helpers. holdIn taps the hold tile, picks an airport from
 * the list a controller opens, and waits for that list to close. backToStatus brings Status back
 * to the front so it asks for the state again. Every tap is followed by a wait rather than an
 * assertion, because replies arrive asynchronously. Assertions run only once the awaited label or
 * toast has appeared.
 */
package com.d.rrshuttle.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.AirportListActivity;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.ScheduledBreaksActivity;
import com.d.rrshuttle.views.StatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.SessionOps;

/** J19-J22 and J29: the driver's hold status, hold in and out, in airport, scheduled breaks. */
public class StatusTest extends StatusScreens {

	@Test
	public void j19HomeStatusTileShowsTheTilesOfTheDriversState() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.status_layout).performClick();
		// Home starts Status from the activity itself, so the intent is read from the Home shadow,
		// unlike screens that controllers start from the application.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());

		// Status is built through openStatus rather than from this intent, so that statusScreen is
		// set for later lifecycle cycling and the hold status has loaded.
		StatusActivity status = openStatus();
		assertEquals("HOLD-IN", text(status, R.id.hold_in_hold_out_txt));
		assertEquals("MEAL BREAK-IN", text(status, R.id.meal_break_txt));
		// With no hold, the in-airport and meal-break tiles stay hidden and the holding variant of
		// the meal tile shows; a hold-in flips all three, as j20 checks.
		assertFalse(shown(status, R.id.in_airport_layout));
		assertFalse(shown(status, R.id.meal_break_layout));
		assertTrue(shown(status, R.id.meal_break_holding_layout));
	}

	@Test
	public void j20HoldInAtAnAirportFromTheList() {
		logIn();
		// Row 1 is picked, and the check below reads that same row's label to tie the chosen
		// airport code to the toast and the Status label.
		AirportListActivity list = holdIn(openStatus(), 1);
		ListView airports = list.findViewById(R.id.airport_list_view);
		assertEquals("BUR", text(airports.getAdapter().getView(1, null, airports), R.id.list_item_txt));
		// The toast follows the reply to the hold-in request, so it is polled for with waitFor
		// instead of asserted at once.
		waitFor(() -> "Hold-in at BUR recorded".equals(ShadowToast.getTextOfLatestToast()));

		// Status refreshes only when it comes back to the front; backToStatus cycles its lifecycle
		// and waits until the label starts with the held airport, here HOLD-OUT (BUR) after row 1.
		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (BUR)");
		assertTrue(shown(status, R.id.in_airport_layout));
		assertTrue(shown(status, R.id.meal_break_layout));
		assertFalse(shown(status, R.id.meal_break_holding_layout));

		// A list left open from before: the stand-in refuses a second hold-in and the list says why.
		tapAirport(Robolectric.buildActivity(AirportListActivity.class).setup().get(), 0);
		// The refusal names the airport already held, BUR, not the one at row 0 that was tapped.
		waitFor(() -> "Already in hold at BUR".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j21HoldOut() {
		logIn();
		// Row 0 is LAX, as the label awaited on the next line shows.
		holdIn(openStatus(), 0);
		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (LAX)");
		// While holding, the same tile records a hold-out; the wait below for the label to return
		// to HOLD-IN marks the reply.
		status.findViewById(R.id.hold_in_hold_out_layout).performClick();
		waitFor(() -> "HOLD-IN".equals(text(status, R.id.hold_in_hold_out_txt)));
		// Once the label has changed the toast is already shown, so it is asserted directly.
		assertEquals("Hold-out from LAX recorded", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(status, R.id.in_airport_layout));
		assertTrue(shown(status, R.id.meal_break_holding_layout));
	}

	@Test
	public void j22InAirport() {
		logIn();
		holdIn(openStatus(), 0);
		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (LAX)");
		// The in-airport tile only shows after a hold-in, which is why this test holds in first.
		status.findViewById(R.id.in_airport_layout).performClick();
		waitFor(() -> "HOLD-OUT (LAX, IN AIRPORT)".equals(text(status, R.id.hold_in_hold_out_txt)));
		assertEquals("In airport at LAX recorded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j29ScheduledBreaks() {
		logIn();
		// Scheduled Breaks is started by Status itself, so openedByStatus reads the intent from
		// the Status shadow.
		openStatus().findViewById(R.id.schedule_break_layout).performClick();
		ScheduledBreaksActivity breaks = openedByStatus(ScheduledBreaksActivity.class);
		ListView rows = breaks.findViewById(R.id.schedule_break_list_view);
		waitFor(() -> rows.getAdapter() != null);

		// The header uses the schedule date the login chose, read back from LoginController so
		// that the test fixes no date.
		assertEquals("Shift 05:30 AM - 02:00 PM on " + LoginController.getInstance(App.getContext()).getDriverScheduleDate(),
				text(breaks, R.id.schedule_break_header_txt));
		// Three rows with the meal at index 1, its 10:30 to 11:00 window shown as 30 min.
		assertEquals(3, rows.getAdapter().getCount());
		View meal = rows.getAdapter().getView(1, null, rows);
		assertEquals("Meal", text(meal, R.id.schedule_item_txt));
		assertEquals("10:30 AM - 11:00 AM", text(meal, R.id.schedule_time_item_txt));
		assertEquals("30 min", text(meal, R.id.schedule_duration_item_txt));
		assertFalse(shown(breaks, R.id.no_schedule_break_txt));
	}

	@Test
	public void j29ADriverWithoutScheduledBreaksIsToldThereAreNone() {
		// This driver logs in directly, not through logIn, with another id and the first of the
		// comma-separated dates from SessionOps.scheduleDates().
		LoginController loginController = LoginController.getInstance(App.getContext());
		loginController.getLoginWithDeviceDetails("D7654321", SessionOps.scheduleDates().split(",")[0],
				CommonUtilities.getAppVersion());
		// Login is asynchronous, so Status must not open before isLoggedIN turns true.
		waitFor(loginController::isLoggedIN);
		openStatus().findViewById(R.id.schedule_break_layout).performClick();
		ScheduledBreaksActivity breaks = openedByStatus(ScheduledBreaksActivity.class);
		// The no-breaks text appears only after the reply, so its visibility is awaited before its
		// wording is checked.
		waitFor(() -> shown(breaks, R.id.no_schedule_break_txt));
		assertEquals(breaks.getString(R.string.no_scheduled_breaks), text(breaks, R.id.no_schedule_break_txt));
	}
}
