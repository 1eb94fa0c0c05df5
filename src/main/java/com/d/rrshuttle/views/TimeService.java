/*
 * Runs a repeating location check while the driver is logged in and stores the location fixes it
 * receives. onCreate starts a Timer, and each tick posts onReceive onto mHandler's thread.
 * onReceive creates the controllers on the first tick, sets a status message from how long ago the
 * last fix arrived and which providers are on, writes a diagnostics line, and asks
 * LocationListener for a fix. That fix comes back through onInsertion, which saves the current
 * time that the next onReceive compares against. onInsertion uses the controllers that onReceive
 * creates, so the timer must tick once before any fix can be stored.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.DataHelper;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.receivers.LocationReceiver;
import com.brivetor.LocationListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service implements LocationListener.GetLocationListener {

	public static final long NOTIFY_INTERVAL = 100000;
	LocationController locationController;
	LoginController loginController;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * service; posted tasks run there instead of on the Timer's own thread.
	 */
	private Handler mHandler = new Handler();
	private Timer mTimer = null;
	public static LocationReceiver locationReceiver;
	LocationManager locationManager;
	LocationListener locationListener;
	/**
	 * Appended as the status field of every line written by writeGPSLog.
	 */
	String locationStatus = "";
	Context cntx;
	DataHelper dataHelper;
	private static final String CHANNEL_ID = "channel_01";
	Integer counter = 0;

	@Override
	public void onCreate() {

		Log.d("gpsssssssss", String.valueOf(AppParameters.GPSINTERVAL));

		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// The first tick comes after 2 ms, then the delay between ticks is GPSINTERVAL ms; for
		// example, 60000 gives ticks near 0 s, 60 s and 120 s.
		mTimer.schedule(new TimeDisplayTimerTask(), 2, AppParameters.GPSINTERVAL);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks; a tick already posted to mHandler can still run once.
		mTimer.cancel();
	}

	class TimeDisplayTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask.run executes on the Timer thread, so the work is handed to mHandler;
			// onReceive and the MainActivity refresh it may trigger then run on the handler's
			// thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					onReceive(App.getContext());
					Log.d("timeservices", getDateTime());
				}
			});

		}

		/**
		 * Used only to timestamp the debug log after each tick.
		 */
		private String getDateTime() {
			// get date time in custom format
			SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
			return sdf.format(new Date());
		}

	}

	/**
	 * Callback for the getLocation request made in onReceive. It expects onReceive to have created
	 * locationController and loginController first; before that the insert throws and the catch
	 * below drops the fix.
	 */
	@Override
	public void onInsertion(String gpsTime, String latitude, String longitude, Double altitude, Float accuracy, String date, String speed,
			String locationProvider, Float batteryLevel) {

		Log.d("GPSStringgggg", speed + String.valueOf(AppParameters.GPSINTERVAL));

		try {

			// This time is what onReceive compares against its 30-second window.
			CommonUtilities.saveLastLocationTime(String.valueOf(System.currentTimeMillis()));
			// throws (and skips the rest) when no application context is available
			App.getContext().getApplicationContext();

			String provider = "";
			// Only "fused", in any case, is stored as "gps"; every other provider name, including
			// "gps" itself, is stored as "network". A null provider throws here and the fix is not
			// stored.
			if (locationProvider.equalsIgnoreCase("fused")) {
				provider = "gps";
			} else {
				provider = "network";
			}

			locationController.insertLocationData(gpsTime, latitude, longitude, altitude, accuracy, date, speed, provider, batteryLevel, 0.0F);
			Log.d("latitude", String.valueOf(speed));

			// Only logs when the driver is logged out; the fix above has already been stored.
			if (!loginController.isLoggedIN()) {
				Log.d("latitude", "stopped2");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onReceive(Context context) {
		try {

			cntx = context;
			// throws (and skips the rest) when no application context is available
			App.getContext().getApplicationContext();

			Log.d("latitude", "enter1111");

			// A new listener is created on each tick and each one requests its own fix.
			locationListener = new LocationListener();
			// Both controllers are created once and then reused by later ticks and by onInsertion.
			if (locationController == null)
				locationController = LocationController.getInstance(App.getContext());
			if (loginController == null)
				loginController = LoginController.getInstance(App.getContext());

			counter++;

			dataHelper = DataHelper.getInstance(App.getContext());

			if (loginController.isLoggedIN()) {

				locationController.SetGPSForDriverApp(loginController.getDrivingLicenseNumber());

				LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
				boolean isGPSOnEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean isNetworkOnEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				// If the saved value is not a decimal number, parseLong throws
				// NumberFormatException and the catch ends this tick, so no location is requested.
				long lastLocationTime = Long.parseLong(CommonUtilities.loadLastLocationTime());
				Log.d("latitude", String.valueOf(System.currentTimeMillis() - lastLocationTime));
				// Example: last fix saved at 100000 ms and now is 125000 ms gives 25000, below
				// 30000, so the status is cleared. At 131000 ms the gap is 31000 and a cause is
				// recorded instead.
				if ((System.currentTimeMillis() - lastLocationTime) < 30000L) {
					CommonUtilities.saveCurrentStatus("");
					Log.d("latitude", "enter006");
				} else {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
					String currentDate = sdf.format(cal.getTime());
					// Checks run in order: both providers off, then GPS on with network off, then
					// no mobile or Wi-Fi connection, then the reboot message. GPS off with network
					// on skips the first two checks and falls to the internet check.
					if (!isGPSOnEnabled && !isNetworkOnEnabled) {
						CommonUtilities.saveCurrentStatus("Location not updating please enable your GPS and Network provider on "
								+ currentDate);
						CommonUtilities.writeLogDataIntoFile("Location not updating please enable your GPS and Network provider on "
								+ currentDate);
						Log.d("latitude", "enter001");
					} else if (isGPSOnEnabled && !isNetworkOnEnabled) {
						// GPS = true and Network = false
						CommonUtilities
								.saveCurrentStatus("Location not updating please enable your Network provider on " + currentDate);
						CommonUtilities.writeLogDataIntoFile("Location not updating please enable your Network provider on " + currentDate);
						Log.d("latitude", "enter002");
					} else if (!CommonUtilities.isMobileNetworkAvailable() && !CommonUtilities.isWifiAvailable()) {
						// Internet off
						CommonUtilities
								.saveCurrentStatus("Location not updating please enable your Internet connection on " + currentDate);
						CommonUtilities.writeLogDataIntoFile("Location not updating please enable your Internet connection on " + currentDate);
						Log.d("latitude", "enter003");
					} else {
						CommonUtilities.saveCurrentStatus("Location not updating please reboot your device on" + currentDate);
						CommonUtilities.writeLogDataIntoFile("Location not updating please reboot your device on" + currentDate);
						Log.d("latitude", "enter004");
					}
				}

				// battery level check
				if (CommonUtilities.getBatteryLevel() < 10.0F) {

					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
					String currentDate = sdf.format(cal.getTime());

					CommonUtilities.saveCurrentStatus("Battery level is low please connect to the charger on " + currentDate);
					CommonUtilities.writeLogDataIntoFile("Battery level is low please connect to the charger on " + currentDate);

				} else {

					if (CommonUtilities.isAppForeground()) {

						MainActivity.updateLocationDetails();
					}

					writeGPSLog();
					// The fix arrives through onInsertion. The accuracy string must parse as a
					// float; if it does not, the catch ends the tick before the notifications
					// below are updated.
					locationListener.getLocation(App.getContext(), this, locationController.getProvider(),
							Float.parseFloat(locationController.getGPSAccuracy()), 1);

					// When the provider is "both" in any case, the GPS alert (id 0) and the
					// network alert (id 1) are each shown or cancelled. Otherwise only id 1 is
					// managed, and id 0 is left as it is.
					if (locationController.getProvider().equalsIgnoreCase("both")) {

						if (!isGPSOnEnabled)
							CommonUtilities.gpsProviderDisableAlertNotification("GPS Provider disabled", "Please enable your GPS providers.",
									0);
						else
							((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
									.cancel(0);

						if (!isNetworkOnEnabled)
							CommonUtilities.gpsProviderDisableAlertNotification("Network Provider disabled",
									"Please enable your Network providers.", 1);
						else
							((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
									.cancel(1);

					} else {
						if (!isNetworkOnEnabled)
							CommonUtilities.gpsProviderDisableAlertNotification("Network Provider disabled",
									"Please enable your Network providers.", 1);
						else
							((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
									.cancel(1);
					}
				}

			} else {
				// Logged out: the receiver and alarm are stopped, but mTimer keeps running, so
				// each later tick takes this branch again until the driver logs in.
				CommonUtilities.stopLocationReceiver();
				CommonUtilities.alarmStop();
				Log.d("latitude", "stopped");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void writeGPSLog() {
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String currentDate = sdf.format(cal.getTime());
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = calendar.getTimeZone();

			LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSOnEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkOnEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			boolean isAeroPlane = CommonUtilities.isAirplaneModeOn(App.getContext());

			PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
			String version_name = packageInfo.versionName;

			CommonUtilities.writeLogDataIntoFile("Time:" + currentDate + ", " + "TimeZone:" + tz.getDisplayName() + ", " + "Aeroplane:" + isAeroPlane
					+ ", " + "Mobile I/O data : " + CommonUtilities.isNetworkAvailable() + ", " + "Wifi: " + CommonUtilities.isWifiAvailable() + ", "
					+ "GPS: " + isGPSOnEnabled + ", " + "Network provider:" + isNetworkOnEnabled + ", " + "Mobile network:"
					+ CommonUtilities.isMobileNetworkAvailable() + ", " + "Free Space: " + CommonUtilities.FreeExtMemory() + "mb, " + "App version:"
					+ version_name + ", " + "Battery: " + CommonUtilities.getBatteryLevel() + "%, " + "GPS polling time: "
					+ locationController.getGPSTimeInterval() + " current provider:" + locationController.getProvider() + ", " + "status:"
					+ locationStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Notification getNotification() {
		// Builds a high-priority notification with two actions that share the app name as their
		// label. The first opens MainActivity and the second starts this service again. The
		// channel id is set only on API 26 and later, where notifications need a channel.
		Intent notificationIntent = new Intent(this, TimeService.class);

		PendingIntent intent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				MainActivity.class), 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(TimeService.this)
				.addAction(R.drawable.appicon_new, getString(R.string.app_name), settingsPendingIntent)
				.addAction(R.drawable.appicon_new, getString(R.string.app_name), intent).setContentText("").setContentTitle(Utils.getLocationTitle(this))
				.setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(R.drawable.appicon_new).setWhen(System.currentTimeMillis());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(CHANNEL_ID);
		}

		return builder.build();
	}

}
