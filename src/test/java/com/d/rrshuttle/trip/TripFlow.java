package com.d.rrshuttle.trip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.RowItem;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.ReservationDetailsActivity;
import com.d.rrshuttle.views.RunDetailsActivity;
import com.d.rrshuttle.views.RunSummaryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Walks the trip screens the way the driver does: Home, run summary, run details, reservation. */
abstract class TripFlow extends AppTest {

	/** The screens the test has opened, to drive them when the driver comes back to them. */
	private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

	/** The screens' static tap guards outlive a test in the shared sandbox; a new process starts with them open. */
	@Before
	public void openTapGuards() {
		SCREENS.clear();
		ReflectionHelpers.setStaticField(RunSummaryActivity.class, "isClickable", true);
		ReflectionHelpers.setStaticField(RunDetailsActivity.class, "isClickable", true);
		ReflectionHelpers.setStaticField(ReservationDetailsActivity.class, "isSideMenuClickable", true);
	}

	static String scheduleDate() {
		return LoginController.getInstance(RuntimeEnvironment.getApplication()).getDriverScheduleDate();
	}

	/** The next screen or app the app has asked to start, or null. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts that screen, skipping others, and builds it from the app's intent. */
	static <T extends Activity> T opened(Class<T> screen) {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent i;
			while (started[0] == null && (i = nextStarted()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					started[0] = i;
				}
			}
			return started[0] != null;
		});
		ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
		SCREENS.put(controller.get(), controller);
		return controller.get();
	}

	/** The driver leaves a screen with Back, and the screen under it comes to the front again and reloads. */
	static void back(Activity from, Activity to) {
		from.onBackPressed();
		SCREENS.get(to).pause().stop().restart().resume();
		requestsDone();
	}

	static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** Rows of a pull-to-refresh list, less its header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** Taps data row n (0-based) of a pull-to-refresh list, whose header is position 0. */
	static void tapRow(ListView list, int n) {
		waitFor(() -> rows(list) > n);
		list.performItemClick(null, n + 1, n + 1);
	}

	static View row(ListView list, int n) {
		return list.getAdapter().getView(n + 1, null, list);
	}

	static String rowText(ListView list, int n, int id) {
		return ((TextView) row(list, n).findViewById(id)).getText().toString();
	}

	static String drawerItem(Activity screen, int position) {
		ListView drawer = screen.findViewById(R.id.slider_list);
		return drawer.getAdapter() == null || drawer.getAdapter().getCount() <= position ? ""
				: ((RowItem) drawer.getAdapter().getItem(position)).getTitle();
	}

	static void tapDrawer(Activity screen, int position) {
		ListView drawer = screen.findViewById(R.id.slider_list);
		waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > position);
		drawer.performItemClick(null, position, position);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for the toast with that text. */
	static void toasted(String message) {
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for a popup to show and returns it. */
	static Dialog popup() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	RunSummaryActivity openRunSummary() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.trip_layout).performClick();
		return opened(RunSummaryActivity.class);
	}

	/** Opens run n (0-based) of the summary and waits for its rows. */
	RunDetailsActivity openRun(int n) {
		tapRow(list(openRunSummary(), R.id.runsummary_list_view), n);
		RunDetailsActivity run = opened(RunDetailsActivity.class);
		waitFor(() -> rows(list(run, R.id.rundetails_list_view)) > 0);
		return run;
	}

	/** Taps reservation row n of the run and waits for the reservation to show. */
	static ReservationDetailsActivity openReservation(RunDetailsActivity run, int n) {
		tapRow(list(run, R.id.rundetails_list_view), n);
		ReservationDetailsActivity reservation = opened(ReservationDetailsActivity.class);
		waitFor(() -> text(reservation, R.id.display_name).length() > 0 && drawerItem(reservation, 0).length() > 0);
		return reservation;
	}

	ReservationDetailsActivity openReservation(int run, int n) {
		return openReservation(openRun(run), n);
	}
}
