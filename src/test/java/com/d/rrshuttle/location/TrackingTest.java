package com.d.rrshuttle.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.brivetor.GPSLogger;
import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.R;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.DataHelper;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.models.LocationModel;
import com.d.rrshuttle.receivers.LocationReceiver;
import com.d.rrshuttle.receivers.LocationSyncReciever;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.MainActivity;
import com.d.rrshuttle.views.TimeService;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocationOps;

/** GPS tracking: fixes, the bulk upload and its answer, the background receivers and the phone log. */
public class TrackingTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = app.getSystemService(LocationManager.class);
	private ServiceController<TimeService> timeService;

	/** The device: battery at 80 %, location permitted; no tracking left from an earlier test. */
	@Before
	public void device() throws Exception {
		for (String name : new String[] { "locationManager", "locationListener" }) {
			Field field = GPSLogger.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		AppParameters.t1 = 0;
		AppParameters.GPSINTERVAL = 60000;
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
	}

	@After
	public void stopTimeService() {
		if (timeService != null) {
			timeService.destroy();
		}
	}

	/** J45: a tick of TimeService takes a fix, stores it, and the settings screen shows it. */
	@Test
	public void tickStoresFixShownOnSettingsScreen() {
		logIn();
		firstTickWithFix(new Intent(app, TimeService.class));

		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("40.7128", text(settings, R.id.latitude_str));
		assertEquals("-74.006", text(settings, R.id.longitude_str));
		assertEquals("22.00 mph", text(settings, R.id.speed_str));
		assertEquals("1 Location(s)", text(settings, R.id.queue_size_str));
	}

	/** J46: a tick uploads the stored points; the answer's settings are kept and the new interval restarts TimeService. */
	@Test
	public void tickUploadsPointsAndAppliesSettings() {
		logIn();
		Robolectric.buildActivity(HomeActivity.class).setup();
		String token = firstTickWithFix(shadowOf(app).getNextStartedService());
		nextTick();
		// The answer deletes the rows before it stores the settings (LocationController.onResponse): wait for both.
		waitFor(() -> !LocationOps.points("D1234567").isEmpty() && rows() == 0
				&& "60".equals(LocationController.getInstance(app).getGPSAccuracy()));
		Map<String, String> point = LocationOps.points("D1234567").get(0);
		assertEquals(token, point.get("requesttoken"));
		assertEquals("40.7128", point.get("lat"));
		assertEquals("101", point.get("Empid"));
		LocationController locationController = LocationController.getInstance(app);
		assertEquals("60", locationController.getGPSAccuracy());
		assertEquals(30, (int) locationController.getGPSTimeInterval());
		assertEquals(30000, AppParameters.GPSINTERVAL);
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** J45/J46 on a device whose language writes decimals with a comma: a fix with the battery at 85.5 % is stored and sent with dots. */
	@Test
	public void fixUnderCommaLocale() {
		logIn();
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 855)
					.putExtra(BatteryManager.EXTRA_SCALE, 1000));
			firstTickWithFix(new Intent(app, TimeService.class));
			nextTick();
			waitFor(() -> !LocationOps.points("D1234567").isEmpty());
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("40.7128", LocationOps.points("D1234567").get(0).get("lat"));
		assertEquals("85.5%", LocationOps.points("D1234567").get(0).get("bl"));
	}

	/** J45: a tick with no fix for over 30 s keeps its "Location not updating" status, in TimeService and in LocationReceiver. */
	@Test
	public void staleLocationStatusKept() {
		logIn();
		timeService = Robolectric.buildService(TimeService.class).create();
		waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		assertTrue(CommonUtilities.loadCurrentStatus().startsWith("Location not updating"));

		CommonUtilities.saveCurrentStatus("");
		app.sendBroadcast(new Intent(app, LocationReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CommonUtilities.loadCurrentStatus().startsWith("Location not updating"));
	}

	/** J46: of six stored points a tick sends the newest five; the answer removes those five, and the sixth goes with the next tick. */
	@Test
	public void answerRemovesOnlyPointsSent() {
		logIn();
		long time = System.currentTimeMillis();
		for (int i = 0; i < 6; i++) {
			LocationController.getInstance(app).insertLocationData(String.valueOf(time + i), "40.7128", "-74.006", 12.0, 5f,
					"2024-05-12 10:00:00", "22", "gps", 80f, 0f);
		}
		timeService = Robolectric.buildService(TimeService.class).create();
		waitFor(() -> LocationOps.points("D1234567").size() == 5);
		requestsDone();
		assertEquals(1, rows());

		nextTick();
		waitFor(() -> LocationOps.points("D1234567").size() == 6);
		assertEquals(String.valueOf(time), LocationOps.points("D1234567").get(5).get("requesttoken"));
	}

	/** J46: the driver's points go out while a previous driver's newer points wait on the device; those sent are marked at once. */
	@Test
	public void pointsSentAreMarked() {
		logIn();
		long time = System.currentTimeMillis();
		LocationController.getInstance(app).insertLocationData(String.valueOf(time), "40.7128", "-74.006", 12.0, 5f,
				"2024-05-12 10:00:00", "22", "gps", 80f, 0f);
		for (int i = 1; i <= 5; i++) {
			new LocationModel(app).insertLocationData(String.valueOf(time + i), "40.7128", "-74.006", 12.0, 5f, "2024-05-12 10:00:00",
					"22", "gps", 80f, "D7654321", "05/12/2024", 102, "imei", 0, 0f);
		}
		LocationController.getInstance(app).SetGPSForDriverApp("D1234567");
		Cursor unsent = DataHelper.getInstance(app)
				.executeCursorQuery("SELECT * FROM gpsLocation where drivingLicense='D1234567' and locationStatus=0");
		assertEquals(0, unsent.getCount());
		unsent.close();
	}

	/** An upload answered after the driver logged out, with no home screen open, stops the location alarm. */
	@Test
	public void answerAfterLogoutStopsLocationAlarm() throws Exception {
		logIn();
		CommonUtilities.startLocationReceiver(60);
		firstTickWithFix(new Intent(app, TimeService.class));
		nextTick();
		waitFor(() -> !LocationOps.points("D1234567").isEmpty());
		requestsDone();
		String answer = new String(Files.readAllBytes(app.getFileStreamPath("response").toPath()), StandardCharsets.UTF_8);

		LoginController.getInstance(app).updateLogoutStatusInUserTable();
		LocationController.getInstance(app).onResponse(AppParameters.GPS_Location, 200, answer);
		assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	/** A fix LocationReceiver asks for after TimeService's reaches LocationReceiver, which shows its speed. */
	@Test
	public void fixReachesLatestAsker() {
		logIn();
		firstTickWithFix(new Intent(app, TimeService.class));
		ShadowToast.reset();
		app.sendBroadcast(new Intent(app, LocationReceiver.class));
		waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		shadowOf(locationManager).simulateLocation(fix(40.713, -74.007));
		waitFor(() -> rows() == 2);
		assertEquals("Speed : 22 mp/h", ShadowToast.getTextOfLatestToast());
	}

	/** TimeService, once destroyed, ticks no more. */
	@Test
	public void destroyedTimeServiceStopsTicking() throws Exception {
		AppParameters.GPSINTERVAL = 20;
		timeService = Robolectric.buildService(TimeService.class).create();
		Thread.sleep(100);
		timeService.destroy();
		timeService = null;
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** An update over an older database brings every table to the current schema. */
	@Test
	public void upgradeRecreatesEveryTable() {
		File file = app.getDatabasePath(DataHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE operationRefIDRelation(vehicleLogID integer,eventTypeID integer,operationalRefrenceID integer primary key)");
		old.execSQL("CREATE TABLE pass(passID integer primary key,passName text,amount text)");
		old.setVersion(DataHelper.DATABASE_VERSION - 1);
		old.close();

		Cursor pass = DataHelper.getInstance(app).executeCursorQuery("SELECT * FROM pass");
		assertTrue(pass.getColumnIndex("isActive") >= 0);
		pass.close();
		assertTrue(DataHelper.getInstance(app).executeCursorQuery("SELECT * FROM announcements") != null);
	}

	/** J3: an upload answered "not clocked in" (the dispatcher clocked the driver out) logs the app out with the code's popup. */
	@Test
	public void clockedOutAnswerLogsOutWithPopup() throws Exception {
		logIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		firstTickWithFix(new Intent(app, TimeService.class));
		dispatcherClocksOut("D1234567");
		nextTick();

		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Another user logged in or clocked out by Dispatcher",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_txt)).getText().toString());
		assertFalse(LoginController.getInstance(app).isLoggedIN());
	}

	/** LocationReceiver, fired as its alarm would, takes a fix and on its next firing uploads it. */
	@Test
	public void locationReceiverDoesTickWork() {
		logIn();
		app.sendBroadcast(new Intent(app, LocationReceiver.class));
		waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		shadowOf(locationManager).simulateLocation(fix(40.7128, -74.006));
		waitFor(() -> rows() == 1);
		assertEquals("Speed : 22 mp/h", ShadowToast.getTextOfLatestToast());

		AppParameters.t1 -= 60000;
		app.sendBroadcast(new Intent(app, LocationReceiver.class));
		waitFor(() -> LocationOps.points("D1234567").size() == 1 && rows() == 0);
	}

	/** LocationSyncReciever, when fired, arms itself again a second later. */
	@Test
	public void locationSyncRecieverRearmsItsAlarm() {
		AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
		app.sendBroadcast(new Intent(app, LocationSyncReciever.class));
		shadowOf(Looper.getMainLooper()).idle();
		for (int firing = 0; firing < 2; firing++) {
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
			assertEquals(LocationSyncReciever.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 1000);
			shadowOf(alarmManager).fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("1", CommonUtilities.loadSecondsCount());
	}

	/** J50: after boot, StartupReceiver writes its line to the day's log, only when a driver is logged in. */
	@Test
	public void bootIsLoggedWhenLoggedIn() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(todaysLog().contains("Device restart"));

		logIn();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(todaysLog().contains("-Device restart"));
	}

	/** J51: setDriverPhoneLog sends the lines of the day's log; the stand-in stores them. */
	@Test
	public void phoneLogIsUploaded() {
		logIn();
		CommonUtilities.writeLogDataIntoFile("Device restart");
		String day = new SimpleDateFormat("MM-dd-yyyy").format(new Date());

		LocationController.getInstance(app).setDriverPhoneLog(day);
		waitFor(() -> !LocationOps.phoneLog("101", day).isEmpty());
		assertTrue(LocationOps.phoneLog("101", day).stream().anyMatch(line -> line.endsWith("-Device restart")));
	}

	/** A fix as the device reports it: now, with speed 10 m/s (22 mph). */
	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(12);
		location.setAccuracy(5);
		location.setSpeed(10);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Starts TimeService; its first tick asks for a fix, which the device then reports. Returns the fix's token (its time). */
	private String firstTickWithFix(Intent intent) {
		timeService = Robolectric.buildService(TimeService.class, intent).create();
		waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		Location fix = fix(40.7128, -74.006);
		shadowOf(locationManager).simulateLocation(fix);
		waitFor(() -> rows() == 1);
		return String.valueOf(fix.getTime());
	}

	/** The next tick, the upload gap (45 s) having passed since the last. */
	private void nextTick() {
		AppParameters.t1 -= 60000;
		timeService.get().onReceive(app);
	}

	private int rows() {
		return LocationController.getInstance(app).getGPSLocationCountData();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String todaysLog() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/log/"
				+ new SimpleDateFormat("MM-dd-yyyy").format(new Date()) + ".txt");
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** The dispatcher clocks the driver out on the back-end (its DriverLogout operation). */
	private static void dispatcherClocksOut(String license) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/service.asmx")
				.openConnection(Proxy.NO_PROXY);
		connection.setDoOutput(true);
		connection.getOutputStream().write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<DriverLogout><DL>" + license + "</DL></DriverLogout></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		assertEquals(200, connection.getResponseCode());
	}
}
