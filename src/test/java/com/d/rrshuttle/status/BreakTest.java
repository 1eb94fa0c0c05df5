/*
 * Exercises meal breaks on top of the StatusScreens helpers: the driver holds in, opens
 * MealBreakActivity from StatusActivity, enters minutes and submits. The tests then check the
 * toasts, the BreakOutReceiver alarm scheduled through AlarmManager and the status screen's
 * labels. A break is ended both by tapping the meal-break row again and by firing the alarm's
 * PendingIntent directly. The last test uses MealBreakHoldInActivity, which takes an airport from
 * a spinner together with the minutes.
 */
package com.d.rrshuttle.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.d.rrshuttle.R;
import com.d.rrshuttle.receivers.BreakOutReceiver;
import com.d.rrshuttle.views.MealBreakActivity;
import com.d.rrshuttle.views.MealBreakHoldInActivity;
import com.d.rrshuttle.views.StatusActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** J23-J26: meal breaks, ended by hand or by the break-out alarm, and a break while holding in. */
public class BreakTest extends StatusScreens {

	/**
	 * The shadow of the app's AlarmManager lets tests read scheduled alarms and fire them.
	 */
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Holding in at LAX, the driver starts a break of that many minutes on the meal break screen. */
	StatusActivity onBreak(String minutes) {
		logIn();
		// Holding in with index 0, which the next line expects to show as LAX.
		holdIn(openStatus(), 0);
		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (LAX)");
		status.findViewById(R.id.meal_break_layout).performClick();
		MealBreakActivity mealBreak = openedByStatus(MealBreakActivity.class);
		((EditText) mealBreak.findViewById(R.id.break_input_edit_text)).setText(minutes);
		mealBreak.findViewById(R.id.submit_btn).performClick();
		waitFor(mealBreak::isFinishing);
		// After submit the status label reads MEAL BREAK-OUT while the break runs.
		return backToStatus(R.id.meal_break_txt, "MEAL BREAK-OUT");
	}

	@Test
	public void j23MealBreakWithMinutes() {
		logIn();
		holdIn(openStatus(), 0);
		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (LAX)");
		status.findViewById(R.id.meal_break_layout).performClick();
		MealBreakActivity mealBreak = openedByStatus(MealBreakActivity.class);
		EditText minutes = mealBreak.findViewById(R.id.break_input_edit_text);
		// The field starts filled with 30 minutes.
		assertEquals("30", minutes.getText().toString());

		// Zero minutes gives the invalid-minutes toast; after custom_button, submit gives the
		// blank-minutes toast instead.
		minutes.setText("0");
		mealBreak.findViewById(R.id.submit_btn).performClick();
		assertEquals(mealBreak.getString(R.string.enter_valid_vehicle_minute), ShadowToast.getTextOfLatestToast());
		mealBreak.findViewById(R.id.custom_button).performClick();
		mealBreak.findViewById(R.id.submit_btn).performClick();
		assertEquals(mealBreak.getString(R.string.break_minute_blank_error), ShadowToast.getTextOfLatestToast());

		minutes.setText("20");
		// The time is taken before submit, so the alarm should fall about 20 × 60000 = 1,200,000
		// ms after it.
		long sent = System.currentTimeMillis();
		mealBreak.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "Meal break of 20 min started".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(mealBreak.isFinishing());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(BreakOutReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// A tolerance under 60000 ms allows for the delay between taking the time and scheduling
		// the alarm.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - sent - 20 * 60000) < 60000);

		status = backToStatus(R.id.meal_break_txt, "MEAL BREAK-OUT");
		assertEquals("HOLD-OUT (LAX)", text(status, R.id.hold_in_hold_out_txt));
	}

	@Test
	public void j24EndTheBreakByHand() {
		StatusActivity status = onBreak("45");
		status.findViewById(R.id.meal_break_layout).performClick();
		waitFor(() -> "MEAL BREAK-IN".equals(text(status, R.id.meal_break_txt)));
		assertEquals("Meal break ended", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j25TheBreakOutAlarmEndsTheBreak() throws Exception {
		StatusActivity status = onBreak("15");
		// Sending the PendingIntent delivers to BreakOutReceiver at once instead of waiting 15
		// minutes.
		alarms().getNextScheduledAlarm().operation.send();
		waitFor(() -> "MEAL BREAK-IN".equals(text(status, R.id.meal_break_txt)));
		assertEquals("Meal break ended", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j26MealBreakWhileHoldingInAtTheChosenAirport() {
		logIn();
		openStatus().findViewById(R.id.meal_break_holding_layout).performClick();
		MealBreakHoldInActivity mealBreak = openedByStatus(MealBreakHoldInActivity.class);
		Spinner airports = mealBreak.findViewById(R.id.airport_spinner);
		// The airport list is filled asynchronously; three entries are expected before choosing
		// one.
		waitFor(() -> airports.getAdapter() != null && airports.getAdapter().getCount() == 3);
		// Index 1 is the airport the toast and label below expect to read BUR.
		airports.setSelection(1);
		((EditText) mealBreak.findViewById(R.id.break_holding_edit_text)).setText("25");
		mealBreak.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "Meal break of 25 min started\nHold-in at BUR recorded".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(mealBreak.isFinishing());
		assertTrue(alarms().getNextScheduledAlarm() != null);

		StatusActivity status = backToStatus(R.id.hold_in_hold_out_txt, "HOLD-OUT (BUR)");
		// Only the start of the label is checked.
		assertTrue(text(status, R.id.meal_break_txt).startsWith("MEAL BREAK-OUT"));
	}
}
