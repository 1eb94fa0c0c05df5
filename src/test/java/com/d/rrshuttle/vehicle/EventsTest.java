package com.d.rrshuttle.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.views.EventsActivity;
import com.d.rrshuttle.views.PreccanedMessageActivity;
import com.d.rrshuttle.views.TripStartEndGateInOutActivity;
import com.d.rrshuttle.views.VehicleListActivity;
import com.d.rrshuttle.views.VehiclesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends VehicleAreaTest {

	/** J32: each vehicle event in turn, the first with a precanned message; the log shows them all. */
	@Test
	public void logEachEvent() {
		ActivityController<EventsActivity> screen = events(vehicles().get(), 0);
		EventsActivity events = screen.get();

		TripStartEndGateInOutActivity form = form(events, R.id.start_pre_trip_layout);
		form.findViewById(R.id.side_menu_layout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		PreccanedMessageActivity messages = Robolectric.buildActivity(PreccanedMessageActivity.class, request.intent).setup().get();
		ListView rows = ((PullToRefreshListView) messages.findViewById(R.id.precanned_message_list_view)).getRefreshableView();
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
		rows.performItemClick(null, 2, 2); // below the pull-to-refresh header
		result(form, request, messages);
		assertTrue(((CheckBox) form.findViewById(R.id.meachanical_check_box)).isChecked());
		// Start Pre-Trip saves, then the form logs End Pre-Trip by itself.
		assertNull(save(form, minutesAgo(180), text(form, R.id.event_message_edit_text) + " at the depot"));

		int[] tiles = { R.id.gate_out_layout, R.id.gate_in_layout, R.id.start_post_trip_layout };
		for (int i = 0; i < tiles.length; i++) {
			int logged = 2 + i;
			back(screen);
			waitFor(() -> log(events).getChildCount() == logged);
			assertNull(save(form(events, tiles[i]), minutesAgo(170 - 10 * i), "step " + i));
		}
		back(screen);
		waitFor(() -> log(events).getChildCount() == 6);
		String[] names = { "Start Pre-Trip", "End Pre-Trip", "Gate-Out", "Gate-In", "Start Post-Trip", "End Post-Trip" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) log(events).getChildAt(i).findViewById(R.id.event_name_str)).getText().toString());
		}
		assertEquals("Check engine light on at the depot",
				((TextView) log(events).getChildAt(0).findViewById(R.id.event_remark_str)).getText().toString());
	}

	/** J32's checks: a time outside the vehicle's in/out time, an event logged twice, an event out of sequence. */
	@Test
	public void eventChecks() {
		// Bus 14 was the driver's from 6 AM to 2 PM the day before the schedule date.
		ActivityController<VehiclesActivity> vehiclesScreen = vehicles();
		VehiclesActivity vehicles = vehiclesScreen.get();
		vehicles.findViewById(R.id.assigned_vehicle_layout).performClick();
		VehicleListActivity list = next(vehicles, VehicleListActivity.class).get();
		shadowOf((ListView) list.findViewById(R.id.vehicle_list_view)).performItemClick(1);
		back(vehiclesScreen);
		ActivityController<EventsActivity> screen = events(vehicles, 0);
		EventsActivity events = screen.get();

		TripStartEndGateInOutActivity form = form(events, R.id.gate_out_layout);
		assertTrue(save(form, at(16), "late").matches("Event Time should be between \\d\\d/\\d\\d 06:00 AM and \\d\\d/\\d\\d 02:00 PM"));
		assertNull(save(form, at(10), "on time"));

		back(screen);
		waitFor(() -> log(events).getChildCount() == 1);
		events.findViewById(R.id.gate_out_layout).performClick();
		assertEquals(events.getString(R.string.can_not_perform_error), ShadowToast.getTextOfLatestToast());

		assertTrue(save(form(events, R.id.gate_in_layout), at(9), "before the gate-out").matches(
				"Please enter a valid Time sequence \\( Greater than \\d\\d/\\d\\d 10:00 AM and less than \\d\\d/\\d\\d 02:00 PM \\)"));
	}

	/**
	 * J32: the automatic End Pre-Trip and End Post-Trip take the start's time plus the minutes the
	 * form was open, past the hour too (Bus 14's day, so each time falls on the same day).
	 */
	@Test
	public void automaticEndTimes() {
		ActivityController<VehiclesActivity> vehiclesScreen = vehicles();
		VehiclesActivity vehicles = vehiclesScreen.get();
		vehicles.findViewById(R.id.assigned_vehicle_layout).performClick();
		shadowOf((ListView) next(vehicles, VehicleListActivity.class).get().findViewById(R.id.vehicle_list_view)).performItemClick(1);
		back(vehiclesScreen);
		ActivityController<EventsActivity> screen = events(vehicles, 0);
		EventsActivity events = screen.get();

		TripStartEndGateInOutActivity form = form(events, R.id.start_pre_trip_layout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		Calendar start = at(12);
		start.set(Calendar.MINUTE, 58);
		assertNull(save(form, start, "pre"));
		back(screen);
		waitFor(() -> log(events).getChildCount() == 2);
		assertTrue(text(log(events).getChildAt(1), R.id.event_time_str).endsWith("01:03 PM"));

		start = at(13);
		start.set(Calendar.MINUTE, 5);
		assertNull(save(form(events, R.id.start_post_trip_layout), start, "post"));
		back(screen);
		waitFor(() -> log(events).getChildCount() == 4);
		assertEquals("End Post-Trip", text(log(events).getChildAt(3), R.id.event_name_str));
		assertTrue(text(log(events).getChildAt(3), R.id.event_time_str).endsWith("01:05 PM"));
	}

	/** J33: an incident with its type; the stand-in keeps the type, as editing it shows. */
	@Test
	public void reportIncident() {
		ActivityController<EventsActivity> screen = events(vehicles().get(), 0);
		EventsActivity events = screen.get();
		TripStartEndGateInOutActivity form = form(events, R.id.incident_layout);
		Spinner types = form.findViewById(R.id.incident_type_spinner);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		types.setSelection(1);
		assertNull(save(form, minutesAgo(30), ""));

		back(screen);
		waitFor(() -> log(events).getChildCount() == 1);
		log(events).getChildAt(0).performClick();
		TripStartEndGateInOutActivity edit = next(events, TripStartEndGateInOutActivity.class).get();
		Spinner editTypes = edit.findViewById(R.id.incident_type_spinner);
		waitFor(() -> editTypes.getAdapter() != null && editTypes.getSelectedItemPosition() == 1);
		assertEquals("Breakdown", editTypes.getSelectedItem());
		assertEquals("Edit Incident", text(edit, R.id.event_perform_btn));
	}

	/** J34: a logged event opens filled in; the changed remark and time are saved. */
	@Test
	public void editEvent() {
		ActivityController<EventsActivity> screen = events(vehicles().get(), 0);
		EventsActivity events = screen.get();
		assertNull(save(form(events, R.id.gate_out_layout), minutesAgo(60), "gate 3"));
		back(screen);
		waitFor(() -> log(events).getChildCount() == 1);

		log(events).getChildAt(0).performClick();
		TripStartEndGateInOutActivity edit = next(events, TripStartEndGateInOutActivity.class).get();
		assertEquals("gate 3", text(edit, R.id.event_message_edit_text));
		assertNull(save(edit, minutesAgo(50), "gate 4"));
		back(screen);
		waitFor(() -> text(log(events).getChildAt(0), R.id.event_remark_str).equals("gate 4"));
		assertEquals(1, log(events).getChildCount());
	}

	/** J35: a long press on a logged event asks to delete it, opening nothing else, and Yes deletes it. */
	@Test
	public void deleteEvent() {
		ActivityController<EventsActivity> screen = events(vehicles().get(), 0);
		EventsActivity events = screen.get();
		assertNull(save(form(events, R.id.gate_out_layout), minutesAgo(60), "gate 3"));
		back(screen);
		waitFor(() -> log(events).getChildCount() == 1);

		longPress(log(events).getChildAt(0));
		assertNull(shadowOf(events).getNextStartedActivity());
		yes();
		waitFor(() -> log(events).getChildCount() == 0);
		// Gate-Out can be logged again.
		assertNull(save(form(events, R.id.gate_out_layout), minutesAgo(40), "gate 5"));
	}

	/** That hour of the day before the schedule date (Bus 14's day). */
	private static Calendar at(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c;
	}
}
