/*
 * These tests log a seed driver in and open the announcement and training screens, either from
 * Home's tiles or built directly. The rows helper waits until a response puts a new adapter behind
 * the pull-to-refresh list. Rows are then read through the adapter's getView. Tapping a row goes
 * through open and next, which take the intent the screen started and build the screen it names.
 * Read state is checked after statusUpdated sees the details screen's update reply, then after a
 * reload triggered by pulling down or by the list coming back to the front.
 */
package com.d.rrshuttle.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.controllers.AnnouncementTrainingController;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.AnctTrngDetailsActivity;
import com.d.rrshuttle.views.AnnouncementListActivity;
import com.d.rrshuttle.views.DriveCampVideosStreamingActivity;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.TrainingListActivity;
import com.d.rrshuttle.views.YouTubePlayerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


/** J4, J41-J43: the driver's announcements and trainings, with the seed data of stubs/server/seed/announcement.xml. */
public class AnnouncementTrainingTest extends AppTest {

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The activity the last one started, built from the intent it started it with. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the earliest started intent not yet taken. Checking its
		// class catches a screen that started something else first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create through resume with the started intent, so the screen reads its extras
		// as it would in the app.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The list's rows as the app's adapter holds them, once a response has filled it. */
	static ListAdapter rows(Activity list, int listId, ListAdapter before) {
		// The refresh header is added as a list header, which is why the adapter of the inner
		// ListView is a HeaderViewListAdapter.
		ListView view = ((PullToRefreshListView) list.findViewById(listId)).getRefreshableView();
		// Passing the previous adapter waits for a reload that sets a new adapter object. Passing
		// null accepts the first non-null adapter. Each wait fails after 20 seconds.
		waitFor(() -> view.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter() != before);
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger dragging the list down far enough to release into a refresh. */
	static void pullDown(View list) {
		// Every event shares the time t. The finger goes down at y=10 and then makes 16 moves in
		// steps of 50, from 60 to 810, for a drag of 800 pixels before it lifts.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 810; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 810, 0));
	}

	/** Waits for the reply to the details screen's status update, which the app only logs. */
	static void statusUpdated() {
		// The wait succeeds on any entry under that tag, so it only tells the update apart while
		// one status update has been sent in the test.
		waitFor(() -> !ShadowLog.getLogsForTag("resullttt").isEmpty());
	}

	static boolean unread(ListAdapter rows, int index) {
		// getView builds a fresh row each call because no view is passed in for reuse.
		return rows.getView(index, null, null).findViewById(R.id.unread_note).getVisibility() == View.VISIBLE;
	}

	/** Taps the row (after the pull-to-refresh header) and opens the details screen it starts. */
	static ActivityController<AnctTrngDetailsActivity> open(Activity list, int listId, int index) {
		ListView view = ((PullToRefreshListView) list.findViewById(listId)).getRefreshableView();
		// Position 0 is the header, so data row index sits at index + 1. The id passed equals the
		// position, and the clicked view is null.
		view.performItemClick(null, index + 1, index + 1);
		return next(list, AnctTrngDetailsActivity.class);
	}

	@Test
	public void j41AnnouncementIsListedOpenedAndMarkedRead() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.announcement_layout).performClick();
		AnnouncementListActivity list = next(home, AnnouncementListActivity.class).get();
		// The seed gives three announcements. The first two are unread and the third is read.
		ListAdapter rows = rows(list, R.id.anct_list, null);
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, null);
		assertEquals("Road closure on Main St", text(first, R.id.trng_subject_txt));
		assertEquals("D", text(first, R.id.trng_f_sent_by_text));
		assertTrue(unread(rows, 0) && unread(rows, 1) && !unread(rows, 2));

		AnctTrngDetailsActivity details = open(list, R.id.anct_list, 0).get();
		assertEquals("Road closure on Main St", text(details.getWindow().getDecorView(), R.id.subject));
		assertEquals("Dispatch", text(details.getWindow().getDecorView(), R.id.at_title_txt));

		// Pulling the list down, once the service has answered the status update, shows the item read.
		statusUpdated();
		// The list screen is still the one opened from Home. Pulling it reloads it in place, and
		// passing the old rows waits for the new adapter.
		pullDown(list.findViewById(R.id.anct_list));
		ListAdapter reloaded = rows(list, R.id.anct_list, rows);
		assertTrue(!unread(reloaded, 0) && unread(reloaded, 1));
	}

	/** J41: an entry whose view state is not a number is left out whole, so the rows after it open their own announcement. */
	@Test
	public void j41AnEntryWithoutANumericViewStateIsLeftOut() {
		logIn();
		// The screen's own first load fills seeded. Waiting past that adapter makes sure the rows
		// checked come from the injected response alone.
		AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
		ListAdapter seeded = rows(list, R.id.anct_list, null);
		// Entry 44 has an empty view state and entry 45 has "1". Only 45 may become a row.
		AnnouncementTrainingController.getInstance(list).onResponse(AppParameters.getAnnouncementList, 200,
				"<r><Result>Success</Result>" + anct(44, "", "Fleet inspection") + anct(45, "1", "Payroll dates") + "</r>");
		ListAdapter rows = rows(list, R.id.anct_list, seeded);
		assertEquals(1, rows.getCount());
		((PullToRefreshListView) list.findViewById(R.id.anct_list)).getRefreshableView().performItemClick(null, 1, 1);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals("Payroll dates", details.getStringExtra("subject"));
		// The default of 0 would fail if the Id extra were missing.
		assertEquals(45, details.getIntExtra("Id", 0));
	}

	static String anct(int id, String viewStatus, String subject) {
		// The subject doubles as the content, and every entry is sent by Dispatch.
		return "<Anct><AnctId>" + id + "</AnctId><viewstatus>" + viewStatus + "</viewstatus><sentby>Dispatch</sentby>"
				+ "<date>12/17/2026 08:00 AM</date><message><subject>" + subject + "</subject><content>" + subject + "</content></message></Anct>";
	}

	@Test
	public void j42TrainingIsOpenedAndMarkedRead() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.training_layout).performClick();
		// The controller is kept so the test can replay the list's trip to the background and
		// back.
		ActivityController<TrainingListActivity> list = next(home, TrainingListActivity.class);
		ListAdapter rows = rows(list.get(), R.id.trng_list, null);
		assertEquals(2, rows.getCount());
		assertTrue(unread(rows, 0) && !unread(rows, 1));
		assertEquals("Wheelchair lift procedure", text(rows.getView(0, null, null), R.id.trng_subject_txt));

		// The list is stopped as it would be under the details screen, so restart and resume later
		// replay its return.
		list.pause().stop();
		// Finishing at once still leaves the status update the details screen sent when it opened.
		open(list.get(), R.id.trng_list, 0).get().finish();
		statusUpdated();
		// Back on the list, it reloads and shows the training read.
		list.restart().resume();
		assertTrue(!unread(rows(list.get(), R.id.trng_list, rows), 0));
	}

	/**
	 * J41, J42: a driver with no announcements or trainings is told so; once there are some (here the
	 * seed driver logs in on the device), coming back to each list shows them.
	 */
	@Test
	public void j41J42ListsShowOnceAReloadFindsItems() {
		// Both lists are built while this driver is logged in, so their first load finds nothing.
		logIn("D2345678");
		LoginController loginController = LoginController.getInstance(App.getContext());
		ActivityController<AnnouncementListActivity> announcements = Robolectric.buildActivity(AnnouncementListActivity.class).setup();
		ActivityController<TrainingListActivity> trainings = Robolectric.buildActivity(TrainingListActivity.class).setup();
		// isShown needs the view and every ancestor to be visible and attached.
		waitFor(() -> announcements.get().findViewById(R.id.no_record_found_found_txt).isShown()
				&& trainings.get().findViewById(R.id.no_record_found_found_txt).isShown());

		logIn();
		// Employee number 101 belongs to the seed driver D1234567, so this wait confirms the
		// second login took effect.
		waitFor(() -> loginController.getEmployeeNumber().equals("101"));
		announcements.pause().stop().restart().start().resume();
		assertEquals(3, rows(announcements.get(), R.id.anct_list, null).getCount());
		trainings.pause().stop().restart().start().resume();
		assertEquals(2, rows(trainings.get(), R.id.trng_list, null).getCount());
		for (Activity list : new Activity[] { announcements.get(), trainings.get() }) {
			assertFalse(list.findViewById(R.id.no_record_found_found_txt).isShown());
			// Identity picks each screen's own list id.
			assertTrue(list.findViewById(list == trainings.get() ? R.id.trng_list : R.id.anct_list).isShown());
		}
	}

	@Test
	public void j43LinksOpenThePlayerTheStreamOrTheBrowser() {
		logIn();
		// The details screen enables its links only on Wi-Fi.
		shadowOf(connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
		AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
		rows(list, R.id.anct_list, null);
		AnctTrngDetailsActivity details = open(list, R.id.anct_list, 0).get();
		ListView links = details.findViewById(R.id.url_list);
		// The first seed announcement has three links, in this order: a YouTube page, an mp4 file
		// and an HTML page.
		assertEquals(3, links.getCount());
		assertTrue(links.isEnabled());

		// url_list has no header, so positions start at 0 here.
		links.performItemClick(null, 0, 0);
		WebView page = next(details, YouTubePlayerActivity.class).get().findViewById(R.id.youtube_web_view);
		assertEquals("https://www.youtube.com/watch?v=rrs0safety1", shadowOf(page).getLastLoadedUrl());

		links.performItemClick(null, 1, 1);
		VideoView video = next(details, DriveCampVideosStreamingActivity.class).get().findViewById(R.id.video_view);
		assertEquals("http://localhost:8089/attachments/detour.mp4", shadowOf(video).getVideoURIString());

		links.performItemClick(null, 2, 2);
		// A link that is neither a video page nor a stream goes out as an ACTION_VIEW intent with
		// the link as its data.
		Intent browser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8089/attachments/detour-map.html", browser.getDataString());
	}

	@Test
	public void j4HomeShowsUnreadCountsThatDropOnceRead() {
		logIn();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		TextView announcements = home.get().findViewById(R.id.announcement_unread_count);
		TextView trainings = home.get().findViewById(R.id.training_unread_count);
		// The counts stay hidden until Home's counts reply arrives.
		waitFor(() -> announcements.getVisibility() == View.VISIBLE && trainings.getVisibility() == View.VISIBLE);
		// The two unread announcements and one unread training match the unread rows in the list
		// tests.
		assertEquals("2", announcements.getText().toString());
		assertEquals("1", trainings.getText().toString());

		home.get().findViewById(R.id.training_layout).performClick();
		// Home is stopped as if the training list covered it.
		home.pause().stop();
		TrainingListActivity list = next(home.get(), TrainingListActivity.class).get();
		rows(list, R.id.trng_list, null);
		// The details screen stays open. Only its status update matters here.
		open(list, R.id.trng_list, 0);
		statusUpdated();
		// Back on Home, the counts are fetched again: the only unread training is read now.
		home.restart().resume();
		// The training count is hidden once it reaches zero, while the announcement count stays at
		// 2 because none was read.
		waitFor(() -> trainings.getVisibility() == View.GONE);
		assertEquals("2", announcements.getText().toString());
	}
}
