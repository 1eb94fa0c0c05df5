package com.d.rrshuttle.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.views.AirportListActivity;
import com.d.rrshuttle.views.MultipleBreakActivity;
import com.d.rrshuttle.views.StatusActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Status screen and the screens it leads to, as the driver uses them. */
abstract class StatusScreens extends AppTest {

	ActivityController<StatusActivity> statusScreen;

	@Before
	public void noScreensOfEarlierTests() {
		AirportListActivity.class_instance = null;
		MultipleBreakActivity.class_instance = null;
	}

	/** The Status screen once it shows the stand-in's state. */
	StatusActivity openStatus() {
		statusScreen = Robolectric.buildActivity(StatusActivity.class).setup();
		waitFor(() -> !CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdInStatus).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return statusScreen.get();
	}

	/** Back on the Status screen from one it opened: it asks for the state again, until the text starts so. */
	StatusActivity backToStatus(int id, String text) {
		statusScreen.pause().stop().restart().start().resume();
		waitFor(() -> text(statusScreen.get(), id).startsWith(text));
		return statusScreen.get();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The screen a controller opened (it starts screens from the application context). */
	static <T extends Activity> T openedByController(Class<T> screen) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the Status screen opened. */
	<T extends Activity> T openedByStatus(Class<T> screen) {
		return Robolectric.buildActivity(screen, shadowOf(statusScreen.get()).getNextStartedActivity()).setup().get();
	}

	/** Taps the airport at that row of the list the stand-in sent. */
	static void tapAirport(AirportListActivity list, int row) {
		ListView airports = list.findViewById(R.id.airport_list_view);
		waitFor(() -> airports.getAdapter() != null);
		airports.performItemClick(airports.getAdapter().getView(row, null, airports), row, row);
	}

	/** Taps the hold tile and the airport at that row; the list closes once the stand-in agrees. */
	static AirportListActivity holdIn(StatusActivity status, int row) {
		status.findViewById(R.id.hold_in_hold_out_layout).performClick();
		AirportListActivity list = openedByController(AirportListActivity.class);
		tapAirport(list, row);
		waitFor(list::isFinishing);
		return list;
	}
}
