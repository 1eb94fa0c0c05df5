/*
 * Tests MultipleBreakActivity, where five rows of planned breaks are filled through
 * TimePickerDialogs, submitted and deleted. The screen refuses times later than now, so the
 * @Before hook shifts the JVM's default time zone until the clock reads the 13:00 hour, and the
 * @After hook restores the saved zone. One test moves the clock to 22:00 instead. openPlan logs in
 * and waits for the backend's first break to show, pick drives a picker, and submitShows clears
 * toasts before a submit so its assertion sees only that submit's message.
 */
package com.d.rrshuttle.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.d.rrshuttle.R;
import com.d.rrshuttle.views.MultipleBreakActivity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27-J28: the driver plans breaks for the day with time pickers, and deletes one. */
public class PlannedBreakTest extends StatusScreens {

	/**
	 * The zone in force before each test, restored after it.
	 */
	TimeZone deviceZone;

	/** The screen refuses times later than now: the device's clock reads 1 PM-2 PM, whenever this runs. */
	@Before
	public void earlyAfternoonOnTheDevice() {
		deviceZone = TimeZone.getDefault();
		deviceClockAt(13);
	}

	/** Sets the device's zone so that its clock reads that hour, at most 12 hours from UTC. */
	static void deviceClockAt(int hour) {
		// Example: at UTC hour 20 with a target of 13, 13 - 20 + 12 = 5, floorMod gives 5, minus
		// 12 gives -7. At UTC hour 2, 23 - 12 gives +11. Offsets stay from -12 to +11.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		// %+03d writes a sign and two digits, so -7 becomes "GMT-07:00".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@After
	public void deviceZoneBack() {
		TimeZone.setDefault(deviceZone);
	}

	/** The planning screen with the stand-in's breaks of the day. */
	MultipleBreakActivity openPlan() {
		logIn();
		openStatus().findViewById(R.id.add_or_edit_break_layout).performClick();
		MultipleBreakActivity plan = openedByController(MultipleBreakActivity.class);
		// The backend's first break showing at 06:00 AM marks the plan as loaded.
		waitFor(() -> "06:00 AM".equals(text(plan, R.id.start_break_1_edit_txt)));
		return plan;
	}

	/** Taps a time field and sets that time in the picker it opens. */
	static void pick(MultipleBreakActivity plan, int field, int hour, int minute) {
		plan.findViewById(field).performClick();
		// The tap on the field opened this picker, so it is the latest dialog.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// The positive button fires the screen's time-set listener, which fills the field or
		// refuses the time.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	void submitShows(MultipleBreakActivity plan, String message) {
		// After the reset, a submit that shows no toast leaves null, so the assertion cannot pass
		// on an older message.
		ShadowToast.reset();
		plan.findViewById(R.id.submit_btn).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j27PlanBreaksWithTheTimePickers() {
		MultipleBreakActivity plan = openPlan();
		// The saved first break is locked against editing.
		assertFalse(plan.findViewById(R.id.start_break_1_edit_txt).isEnabled());
		pick(plan, R.id.start_break_2_edit_txt, 7, 0);
		pick(plan, R.id.end_break_2_edit_txt, 7, 15);
		pick(plan, R.id.start_break_3_edit_txt, 8, 0);
		pick(plan, R.id.end_break_3_edit_txt, 8, 30);
		pick(plan, R.id.start_break_4_edit_txt, 9, 0);
		pick(plan, R.id.end_break_4_edit_txt, 9, 30);
		pick(plan, R.id.start_break_5_edit_txt, 10, 0);
		pick(plan, R.id.end_break_5_edit_txt, 10, 45);
		// 10:00 to 10:45 gives a 45-minute duration.
		assertEquals("45", text(plan, R.id.duration_5_edit_txt));

		plan.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "Break(s) added successfully".equals(ShadowToast.getTextOfLatestToast()));
		// A delete button for row 5 shows once the saved breaks are reloaded.
		waitFor(() -> shown(plan, R.id.delete_break_5_layout));
		assertEquals("09:00 AM", text(plan, R.id.start_break_4_edit_txt));
		assertEquals("09:30 AM", text(plan, R.id.end_break_4_edit_txt));
		assertEquals("30", text(plan, R.id.duration_4_edit_txt));
		// Saved rows become disabled like the first one.
		for (int field : new int[] { R.id.start_break_2_edit_txt, R.id.end_break_3_edit_txt, R.id.start_break_5_edit_txt }) {
			assertFalse(plan.findViewById(field).isEnabled());
		}
	}

	@Test
	public void j27EachCheckGivesItsMessage() {
		MultipleBreakActivity plan = openPlan();
		// 23:59 is later than the 13:00-hour clock, so it is refused and the field left empty.
		pick(plan, R.id.start_break_2_edit_txt, 23, 59);
		assertEquals("Future time can not be select", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(plan, R.id.start_break_2_edit_txt));

		pick(plan, R.id.start_break_2_edit_txt, 9, 0);
		// A start with no end is refused first.
		submitShows(plan, "End break can not be left blank");
		pick(plan, R.id.end_break_2_edit_txt, 9, 0);
		// An end equal to the start makes a zero-minute break.
		submitShows(plan, plan.getString(R.string.zero_minute_break_error));
		pick(plan, R.id.end_break_2_edit_txt, 8, 30);
		// An end before the start is refused rather than read as the next day here.
		submitShows(plan, plan.getString(R.string.start_braeak_end_break_comparition_error));
		pick(plan, R.id.end_break_2_edit_txt, 9, 30);
		pick(plan, R.id.start_break_3_edit_txt, 9, 15);
		pick(plan, R.id.end_break_3_edit_txt, 9, 45);
		// Break 3 at 9:15-9:45 starts inside break 2 at 9:00-9:30.
		submitShows(plan, plan.getString(R.string.breaks_are_overlaping));
		pick(plan, R.id.start_break_3_edit_txt, 8, 45);
		pick(plan, R.id.end_break_3_edit_txt, 9, 30);
		// 8:45-9:30 starts before break 2 and ends at its end, which also counts as an overlap.
		submitShows(plan, plan.getString(R.string.breaks_are_overlaping));
		pick(plan, R.id.start_break_3_edit_txt, 9, 0);
		// 9:00-9:30 repeats break 2 exactly and gets its own message.
		submitShows(plan, plan.getString(R.string.break_similar_error));
		// The refusals leave submit usable.
		assertTrue(plan.findViewById(R.id.submit_btn).isEnabled());
	}

	/** The checks read the screen's English AM/PM text whatever the device's language. */
	@Test
	public void j27ChecksHoldInAnotherLanguage() {
		Locale deviceLocale = Locale.getDefault();
		// The default locale is changed before the screen is built, so it formats and parses under
		// Korean; the finally block restores it.
		Locale.setDefault(Locale.KOREA);
		try {
			MultipleBreakActivity plan = openPlan();
			// A time later than the device's clock is refused.
			pick(plan, R.id.start_break_4_edit_txt, 15, 0);
			assertEquals("", text(plan, R.id.start_break_4_edit_txt));
			pick(plan, R.id.start_break_2_edit_txt, 9, 0);
			pick(plan, R.id.end_break_2_edit_txt, 9, 30);
			pick(plan, R.id.start_break_3_edit_txt, 9, 15);
			pick(plan, R.id.end_break_3_edit_txt, 9, 45);
			submitShows(plan, plan.getString(R.string.breaks_are_overlaping));
		} finally {
			Locale.setDefault(deviceLocale);
		}
	}

	@Test
	public void j27ANightBreakBesideADayBreakEndsTheNextDay() {
		// The clock reads the 22:00 hour, so a 21:30 start is not in the future.
		deviceClockAt(22);
		MultipleBreakActivity plan = openPlan();
		pick(plan, R.id.start_break_2_edit_txt, 21, 30);
		// The end is earlier than the start, so the break runs past midnight: 150 minutes to
		// midnight plus 75 gives 225.
		pick(plan, R.id.end_break_2_edit_txt, 1, 15);
		plan.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "Break(s) added successfully".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> shown(plan, R.id.delete_break_2_layout));
		assertEquals("01:15 AM", text(plan, R.id.end_break_2_edit_txt));
		assertEquals("225", text(plan, R.id.duration_2_edit_txt));
	}

	@Test
	public void j28DeleteAPlannedBreak() {
		MultipleBreakActivity plan = openPlan();
		// The backend's first break lasts 20 minutes.
		assertEquals("20", text(plan, R.id.duration_1_edit_txt));
		plan.findViewById(R.id.delete_break_1_layout).performClick();
		waitFor(() -> "Break deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting clears the row once the reply is handled.
		waitFor(() -> text(plan, R.id.start_break_1_edit_txt).isEmpty());
		assertFalse(shown(plan, R.id.delete_break_1_layout));
		// The emptied row can be filled again.
		assertTrue(plan.findViewById(R.id.start_break_1_edit_txt).isEnabled());
	}
}
