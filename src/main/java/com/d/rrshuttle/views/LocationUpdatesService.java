package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.d.rrshuttle.R;

/**
 * Follows the device's position through the platform LocationManager and broadcasts each new
 * position. HomeActivity1 starts it with "ACTION_START_FOREGROUND_SERVICE" (it then runs in the
 * foreground), binds it to call requestLocationUpdates()/removeLocationUpdates(), and stops it with
 * "ACTION_STOP_FOREGROUND_SERVICE".
 */
public class LocationUpdatesService extends Service {

	private static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationupdatesforegroundservice";
	static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast";
	/** The key the home screens' MyReceiver reads the Location from. */
	static final String EXTRA_LOCATION = PACKAGE_NAME + ".location";
	private static final String TAG = "LocationUpdatesService";
	private static final String CHANNEL_ID = "channel_01";
	private static final int NOTIFICATION_ID = 12;
	// Same thresholds as GPSLogger: 1 ms and 1 m.
	private static final long MIN_TIME_MILLIS = 1;
	private static final float MIN_DISTANCE_METERS = 1;

	private final IBinder mBinder = new LocalBinder();
	private LocationManager mLocationManager;

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Intent intent = new Intent(ACTION_BROADCAST);
			intent.setPackage(getPackageName());
			intent.putExtra(EXTRA_LOCATION, location);
			sendBroadcast(intent);
		}
	};

	public class LocalBinder extends Binder {
		public LocationUpdatesService getService() {
			return LocationUpdatesService.this;
		}
	}

	@Override
	public void onCreate() {
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("ACTION_START_FOREGROUND_SERVICE".equals(action)) {
			startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
					.setContentTitle(getString(R.string.location_tracking)).setSmallIcon(R.drawable.appicon_new)
					.setOngoing(true).build());
		} else if ("ACTION_STOP_FOREGROUND_SERVICE".equals(action)) {
			stopForeground(true);
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Updates come from the GPS and the network provider into one listener. Without the location
	 * permission nothing is requested, but the flag stays set, so Home asks for the permission.
	 */
	@SuppressLint("MissingPermission")
	public void requestLocationUpdates() {
		Utils.setRequestingLocationUpdates(this, true);
		try {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, mLocationListener);
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, mLocationListener);
		} catch (SecurityException e) {
			Log.e(TAG, "Lost location permission. Could not request updates. " + e);
		}
	}

	public void removeLocationUpdates() {
		mLocationManager.removeUpdates(mLocationListener);
		Utils.setRequestingLocationUpdates(this, false);
	}
}
