package com.d.rrshuttle.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.DataHelper;
import com.d.rrshuttle.common.FileChooser;
import com.d.rrshuttle.controllers.VehicleController;
import com.d.rrshuttle.views.EventsActivity;
import com.d.rrshuttle.views.ExpenseActivity;
import com.d.rrshuttle.views.ExpenseListActivity;
import com.d.rrshuttle.views.TripStartEndGateInOutActivity;
import com.d.rrshuttle.views.VehiclesActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import info.guardianproject.netcipher.client.DeviceTls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class AttachmentTest extends VehicleAreaTest {

	private Provider conscrypt;

	/**
	 * The device's TLS for NetCipher (see DeviceTls). Robolectric's Conscrypt is set aside meanwhile:
	 * the JDK's TLS, on both ends here, can't start with it as the first provider.
	 */
	@Before
	public void deviceTls() {
		conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		Security.insertProviderAt(new DeviceTls(), 1);
	}

	@After
	public void noDeviceTls() {
		Security.removeProvider("DeviceTls");
		if (conscrypt != null) {
			Security.insertProviderAt(conscrypt, 1);
		}
	}

	/** J36: a photo, a gallery image and a PDF picked in FileChooser; one past the limit is refused; view and delete. */
	@Test
	public void attachViewDelete() throws Exception {
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		MediaStoreStandIn media = new MediaStoreStandIn();
		media.files.add(jpeg(new File(download, "dashboard.jpg")));
		media.files.add(pdf(new File(download, "zeta-manual.pdf")));
		media.files.add(pdf(new File(download, "Alpha receipt (2).pdf")));
		ShadowContentResolver.registerProviderInternal("media", media);
		EventsActivity events = events(vehicles().get(), 0).get();
		TripStartEndGateInOutActivity form = form(events, R.id.gate_out_layout);

		photo(form);
		form.findViewById(R.id.gallery_layout).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		// FileChooser lists the PDFs sorted by name and returns the one tapped.
		assertEquals(media.files.get(2).getPath(), choosePdf(form));

		int limit = Integer.parseInt(CommonUtilities.loadAttachmentCount());
		for (int i = 3; i < limit; i++) {
			photo(form);
		}
		waitFor(() -> thumbnails(form).getChildCount() == limit);
		shadowOf(form).clearNextStartedActivities();
		form.findViewById(R.id.camera_layout).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("You can not add more than " + limit + " Attachment(s)", ShadowToast.getTextOfLatestToast());

		thumbnails(form).getChildAt(0).performClick();
		Intent view = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		File photo = new File(view.getData().getPath());
		assertTrue(photo.length() > 0);

		longPress(thumbnails(form).getChildAt(0));
		assertNull(shadowOf(form).getNextStartedActivity());
		yes();
		waitFor(() -> thumbnails(form).getChildCount() == limit - 1);
		assertFalse(photo.exists());
	}

	/** J36 on an expense: a PDF whose name has spaces; a long press asks to delete it, opening nothing else. */
	@Test
	public void expensePdf() throws Exception {
		MediaStoreStandIn media = new MediaStoreStandIn();
		media.files.add(pdf(new File(Environment.getExternalStorageDirectory(), "Download/Fuel receipt 14.pdf")));
		ShadowContentResolver.registerProviderInternal("media", media);
		VehiclesActivity vehicles = vehicles().get();
		vehicles.findViewById(R.id.expenses_layout).performClick();
		ExpenseListActivity list = next(vehicles, ExpenseListActivity.class).get();
		list.findViewById(R.id.add_layout).performClick();
		ExpenseActivity form = next(list, ExpenseActivity.class).get();

		choosePdf(form);
		waitFor(() -> thumbnails(form).getChildCount() == 1);
		shadowOf(form).clearNextStartedActivities();
		longPress(thumbnails(form).getChildAt(0));
		assertNull(shadowOf(form).getNextStartedActivity());
		yes();
		waitFor(() -> thumbnails(form).getChildCount() == 0);
	}

	/**
	 * J47: once the event is saved its attachments go to the stand-in one after another and are
	 * marked uploaded; the stand-in serves them back (image over HTTPS, PDF over HTTP) when the local
	 * copies are gone, and deleting one deletes it there.
	 */
	@Test
	public void uploadAfterSave() throws Exception {
		MediaStoreStandIn media = new MediaStoreStandIn();
		media.files.add(pdf(new File(Environment.getExternalStorageDirectory(), "Download/inspection.pdf")));
		ShadowContentResolver.registerProviderInternal("media", media);
		ActivityController<EventsActivity> screen = events(vehicles().get(), 0);
		EventsActivity events = screen.get();
		TripStartEndGateInOutActivity form = form(events, R.id.gate_out_layout);
		photo(form);
		choosePdf(form);
		assertNull(save(form, minutesAgo(30), "tyres checked"));
		// The form turned the leak checks off: track the upload's cursors again.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().build());
		back(screen);

		VehicleController vehicles = VehicleController.getInstance(events);
		// Polled in the database: the controller's own fields are what the upload reads next.
		waitFor(() -> {
			Cursor pending = DataHelper.getInstance(events).executeCursorQuery("Select * FROM vehicleImageDetails where imageIsSync=0");
			boolean uploaded = pending.getCount() == 0;
			pending.close();
			return log(events).getChildCount() == 1 && uploaded;
		});
		requestsDone();
		// Each pass closes the cursors it looked the next attachment up with.
		assertEquals(0, openCursors("getUnUploadedEventExpenseIMageDetails"));
		TripStartEndGateInOutActivity edit = edit(screen);
		waitFor(() -> thumbnails(edit).getChildCount() == 2);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			ids.add((String) thumbnails(edit).getChildAt(i).getTag());
			vehicles.getAttachmentDetails(ids.get(i));
			assertTrue(vehicles.deleteImageURL, vehicles.deleteImageURL.matches((i == 0 ? "https" : "http") + "://localhost:\\d+/attachments/" + ids.get(i) + "/.*"));
			assertTrue(local(vehicles, ids.get(i)).delete());
		}

		TripStartEndGateInOutActivity again = edit(screen);
		waitFor(() -> thumbnails(again).getChildCount() == 2 && local(vehicles, ids.get(0)).exists() && local(vehicles, ids.get(1)).exists());
		assertTrue(new String(Files.readAllBytes(local(vehicles, ids.get(1)).toPath())).startsWith("%PDF"));
		thumbnails(again).getChildAt(0).performClick();
		assertEquals(local(vehicles, ids.get(0)).getPath(), shadowOf(again).getNextStartedActivity().getData().getPath());

		thumbnails(again).getChildAt(0).performLongClick();
		yes();
		waitFor(() -> thumbnails(again).getChildCount() == 1);
		TripStartEndGateInOutActivity last = edit(screen);
		waitFor(() -> thumbnails(last).getChildCount() == 1);
		assertEquals(ids.get(1), thumbnails(last).getChildAt(0).getTag());
	}

	/** J48: opening the vehicle screen removes local attachments older than the set number of days, row and file. */
	@Test
	public void removeOldAttachments() throws Exception {
		int days = Integer.parseInt(CommonUtilities.loadRemoveAttachmentBeforeDay());
		VehicleController vehicles = VehicleController.getInstance(RuntimeEnvironment.getApplication());
		File dir = CommonUtilities.getOutputMediaFile(20).getParentFile();
		File old = jpeg(new File(dir, "old.jpg")), recent = jpeg(new File(dir, "recent.jpg"));
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		long hour = 3600000L;
		vehicles.insertImagePath(3301, 20, old.getPath(), "901", "", 1, "5501", utc.format(new Date(System.currentTimeMillis() - (days * 24 + 1) * hour)));
		vehicles.insertImagePath(3301, 20, recent.getPath(), "902", "", 1, "5501", utc.format(new Date(System.currentTimeMillis() - (days * 24 - 1) * hour)));

		vehicles();
		assertFalse(old.exists());
		assertFalse(vehicles.isAttachmentExist("901"));
		assertTrue(recent.exists());
		assertTrue(vehicles.isAttachmentExist("902"));
	}

	/** The cursors that the named model method opened and left open (Robolectric tracks each one's CloseGuard). */
	static long openCursors(String method) {
		return ShadowCloseGuard.getErrors().stream().filter(e -> Arrays.stream(e.getStackTrace())
				.anyMatch(f -> f.getMethodName().equals(method) && f.getClassName().startsWith("com.d.rrshuttle.models."))).count();
	}

	/** Back on the event log (reloaded from the stand-in), then its only event opened for editing. */
	private static TripStartEndGateInOutActivity edit(ActivityController<EventsActivity> screen) {
		back(screen);
		waitFor(() -> log(screen.get()).getChildCount() == 1);
		log(screen.get()).getChildAt(0).performClick();
		return next(screen.get(), TripStartEndGateInOutActivity.class).get();
	}

	private static File local(VehicleController vehicles, String id) {
		vehicles.getAttachmentDetails(id);
		return new File(vehicles.deleteFilePathStr);
	}

	/** Picks the first PDF FileChooser lists and hands it to the form; returns the path it chose. */
	static String choosePdf(Activity form) {
		form.findViewById(R.id.pdf_layout).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, choose.intent).setup().get();
		shadowOf(chooser.getListView()).performItemClick(0);
		result(form, choose, chooser);
		return shadowOf(chooser).getResultIntent().getStringExtra("GetFileName");
	}

	static File pdf(File file) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("%PDF-1.4 " + file.getName()).getBytes());
		return file;
	}

	/** The device's media store, holding the files the test put on the device: images, and PDFs under .../file. */
	static final class MediaStoreStandIn extends ContentProvider {
		final List<File> files = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data", "title" });
			for (File f : files) {
				if (uri.getPath().endsWith("/file") == f.getName().endsWith(".pdf")) {
					cursor.addRow(new Object[] { f.getPath(), f.getName().replace(".pdf", "") });
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
