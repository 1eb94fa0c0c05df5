package com.d.rrshuttle.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.views.EventsActivity;
import com.d.rrshuttle.views.TripStartEndGateInOutActivity;
import com.d.rrshuttle.views.VehiclesActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logged-in start and the screen steps the vehicle tests share. */
abstract class VehicleAreaTest extends AppTest {

	@Before
	public void appInFrontAndLoggedIn() {
		logIn();
	}

	/** The vehicle screen, once the assigned vehicle has loaded. */
	ActivityController<VehiclesActivity> vehicles() {
		ActivityController<VehiclesActivity> screen = Robolectric.buildActivity(VehiclesActivity.class).setup();
		waitFor(() -> text(screen.get(), R.id.assigned_vehicle_txt).equals("Van 12"));
		return screen;
	}

	/** The event log of the vehicle, opened from the vehicle screen, once it shows that many rows. */
	ActivityController<EventsActivity> events(VehiclesActivity vehicles, int rows) {
		vehicles.findViewById(R.id.events_layout).performClick();
		ActivityController<EventsActivity> screen = next(vehicles, EventsActivity.class);
		waitFor(() -> log(screen.get()).getChildCount() == rows);
		return screen;
	}

	static LinearLayout log(EventsActivity events) {
		return events.findViewById(R.id.event_log_layout);
	}

	/** Taps a tile of the event screen and opens the event form it starts. */
	static TripStartEndGateInOutActivity form(EventsActivity events, int tile) {
		events.findViewById(tile).performClick();
		return next(events, TripStartEndGateInOutActivity.class).get();
	}

	/** Sets the form's time (hh:mm a) and remark and saves: null once the stand-in took it and the form closed, else the message shown. */
	static String save(TripStartEndGateInOutActivity form, Calendar time, String remark) {
		((TextView) form.findViewById(R.id.timer_txt)).setText(new SimpleDateFormat("hh:mm a").format(time.getTime()));
		((TextView) form.findViewById(R.id.event_message_edit_text)).setText(remark);
		ShadowToast.reset();
		form.findViewById(R.id.event_perform_btn).performClick();
		waitFor(() -> form.isFinishing() || ShadowToast.getLatestToast() != null);
		return form.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
	}

	/** Now less the given minutes, to the minute. */
	static Calendar minutesAgo(int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutes);
		return c;
	}

	/** Hands the result of a screen opened for a result back to the screen that opened it. */
	static void result(Activity opener, ShadowActivity.IntentForResult request, Activity opened) {
		shadowOf(opener).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/** Takes a photo with the camera app that the camera tile opens: a small JPEG in the file the app names. */
	static void photo(Activity form) throws Exception {
		form.findViewById(R.id.camera_layout).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Thread.sleep(2); // the app names each attachment after the current millisecond
	}

	static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The attachment thumbnails of an event or expense form. */
	static LinearLayout thumbnails(Activity form) {
		return form.findViewById(R.id.image_gallery_view_linear_layout);
	}

	/** Opens the screen the given one started last, as the system would. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Back on a screen after the one it opened has closed. */
	static void back(ActivityController<?> screen) {
		screen.pause().stop().restart().start().resume();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger held on the view past the long-press time, then lifted. */
	static void longPress(View view) {
		longPress(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** A finger held at that point of the view past the long-press time, then lifted. */
	static void longPress(View view, float x, float y) {
		shadowOf(Looper.getMainLooper()).idle();
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the open Yes/No popup with Yes. */
	static void yes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.yes_click).performClick();
	}
}
