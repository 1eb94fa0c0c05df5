/*
 * Static helpers shared across the app: connectivity, battery and power checks, AlarmManager
 * scheduling for the location, sync and break broadcast receivers, one SharedPreferences file per
 * stored setting, conversions and comparisons of date-time strings, daily log files on external
 * storage, and media copying, downloading and rotation. The class holds no per-instance state, and
 * most methods reach the platform through App.getContext(). The public String fields serve both as
 * SharedPreferences keys and as selector arguments for the load*Details methods, so saves and
 * loads stay matched only while those fields keep their values. Each alarm stop method finds its
 * start method's PendingIntent through the same receiver class and request code. The network,
 * download and file methods block the calling thread.
 */
package com.d.rrshuttle.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.controllers.VehicleController;
import com.d.rrshuttle.receivers.BreakOutReceiver;
import com.d.rrshuttle.receivers.LocationReceiver;
import com.d.rrshuttle.receivers.LocationSyncReciever;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MainActivity;
import com.d.rrshuttle.views.PaymentActivity;
import com.d.rrshuttle.views.SplashActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import info.guardianproject.netcipher.NetCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

@SuppressLint("SimpleDateFormat")
public class CommonUtilities
{
	/**
	 * Because these are static fields, each referenced activity stays reachable until its field is
	 * reassigned or set to null.
	 */
	public static PaymentActivity	paymentActivity;
	public static LoginActivity		loginActivity;
	public static boolean			showWayBill			= false;
	/**
	 * These values are used as SharedPreferences keys by the save*Details methods and are compared
	 * against the selector argument by the load*Details methods. They are not final, so
	 * reassigning one changes the key on both sides at once.
	 */
	public static String			tripNumber			= "tripNumber";
	public static String			runNumber			= "runNumber";
	public static String			reservationNumber	= "reservationNumber";
	public static String			arvDevNumber		= "arvDevNumber";
	public static String			holdOutStatus		= "holdOutStatus";
	public static String			holdInStatus		= "holdInStatus";
	public static String			breakOutStatus		= "breakOutStatus";
	public static String			breakInStatus		= "breakInStatus";
	public static String			holdOutText			= "holdOutText";
	public static String			breakOutText		= "breakOutText";
	public static String			vehicleID			= "vehicleID";
	public static String			vehicleName			= "vehicleName";
	public static String			vehicleLogID		= "vehicleLogID";
	/**
	 * Handler() binds to the Looper of the thread that first initialises this class, so that
	 * thread must have a Looper, as the main thread does. stopHandler clears everything queued on
	 * it.
	 */
	static Handler					handler				= new Handler();
	static int						delay				= 3000;

	/**
	 * This is evaluated once, at class initialisation, so the log tag is the string form of
	 * whatever activity was current then, or "null".
	 */
	private static final String TAG = String.valueOf(App.getCurrentActivity());

	/**
	 * The method returns true when any WIFI or MOBILE entry from getAllNetworkInfo is connected.
	 * Other network types are ignored, and any exception, such as a missing permission, gives
	 * false.
	 */
	public static final boolean isInternetOn()
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfoArr = connectivityManager.getAllNetworkInfo();
			boolean wifi = false;
			boolean mobileNetwork = false;
			for (NetworkInfo ni : networkInfoArr)
			{

				// Type names are compared case-insensitively. The nested ifs only ever set a flag
				// to true, so one connected entry of either type is enough.
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						wifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						mobileNetwork = true;
			}
			if (wifi || mobileNetwork)
				return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private static final int MEGABYTE = 1024 * 1024;

	/**
	 * Despite the name, this measures free space on the data partition, not on external storage.
	 * Example: a block size of 4096 with 262144 available blocks gives 1073741824 bytes, which
	 * becomes 1024 MB. Integer division truncates, so 1.9 MB reports as 1.
	 */
	public static Long FreeExtMemory()
	{
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// The cast to long comes before the multiply. Two int values multiplied in int arithmetic
		// would overflow once free space passed 2 GiB.
		long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		// Available space in megabytes
		Long mbAvailable = bytesAvailable / MEGABYTE;
		return mbAvailable;
	}

	public static String getAppVersion()
	{
		String version = "";
		try
		{
			// versionName is read from the app's own package. On any failure the method returns
			// the empty string it started with.
			version = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Reading the device ID needs the phone-state permission. Any exception, including a
	 * SecurityException, gives an empty string instead of failing.
	 */
	public static String getImei()
	{
		try
		{
			TelephonyManager mngr = (TelephonyManager) App.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return mngr.getDeviceId();
		}
		catch (Exception e)
		{
			return new String();
		}
	}

	/**
	 * The input must be in MM/dd/yyyy form, and the result is the short day name in the device's
	 * default locale, such as "Mon" in English. Input that does not parse leaves dayName at null,
	 * and null is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDayFromDate(String dateValue)
	{
		String dayName = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date convertedDate = sdf.parse(dateValue);

			SimpleDateFormat s = new SimpleDateFormat("EEE");
			dayName = s.format(convertedDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dayName;
	}

	/**
	 * The method counts the mobile network as available when the operator code (MCC+MNC) is
	 * non-blank after trimming. With no SIM or no registration the code is empty, and false is
	 * returned.
	 */
	public static boolean isMobileNetworkAvailable()
	{
		TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tm.getNetworkOperator();
		networkOperator = networkOperator.trim();
		if (networkOperator != null
				&& !networkOperator.equalsIgnoreCase(""))
			return true;
		return false;
	}

	/**
	 * The interval is given in seconds and converted to milliseconds. Example: 30 becomes a 30000
	 * ms repeat. A null argument fails on unboxing, which the catch absorbs.
	 */
	public static void startLocationReceiver(Integer locationRecieverInterval)
	{
		try
		{
			Log.d("latitude11",
					String.valueOf(locationRecieverInterval));
			int interval = locationRecieverInterval * 1000;
			AlarmManager manager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(App.getContext(), LocationReceiver.class);

			// FLAG_CANCEL_CURRENT cancels any existing PendingIntent for LocationReceiver with
			// request code 0 before building a new one. Alarms still tied to the old one stop
			// being delivered, so repeated calls leave a single schedule.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Calendar calendar = Calendar.getInstance();
			// The first broadcast fires one second from now, and later ones follow every interval.
			// RTC_WAKEUP wakes the device for each one.
			calendar.add(Calendar.SECOND, 1);
			manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval,
					pendingIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void stopLocationReceiver()
	{
		try
		{
			Intent cancelIntent = new Intent(App.getContext(), LocationReceiver.class);
			// The intent matches on component and request code 0, so this finds the PendingIntent
			// made by startLocationReceiver or alarm and cancels that alarm. Flags of 0 still
			// return the existing PendingIntent when one exists.
			PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(App.getContext(), 0, cancelIntent, 0);
			AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
			alarmManager.cancel(pendingCancelIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void stopHandler()
	{
		// A null token removes every pending callback and message on the shared handler, whatever
		// posted them.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The interval is given in seconds. There is no try block here, so a null interval throws to
	 * the caller.
	 */
	public static void StartLocationSyncReciever(Integer LocationSyncReceiverInterval)
	{
		int interval = LocationSyncReceiverInterval * 1000;
		Intent alarmIntent = new Intent(App.getContext(), LocationSyncReciever.class);
		// FLAG_UPDATE_CURRENT keeps the existing PendingIntent for code 0, and setRepeating then
		// replaces that alarm rather than adding a second one. The first broadcast is due
		// immediately.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
		manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
	}

	public static void stopLocationSyncRecieve()
	{
		Intent cancelIntent = new Intent(App.getContext(), LocationSyncReciever.class);
		// Request code 0 matches only StartLocationSyncReciever's repeating alarm. The one-shot
		// sync alarm under code 100 is left running.
		PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(App.getContext(), 0, cancelIntent, 0);
		AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
		alarmManager.cancel(pendingCancelIntent);
	}

	/**
	 * This schedules a single LocationReceiver broadcast, interval seconds from now. It uses the
	 * same component and code 0 as startLocationReceiver, so calling it cancels that repeating
	 * schedule and replaces it with this one-shot alarm.
	 */
	public static void alarm(Context context, Integer locationRecieverInterval)
	{
		int interval = locationRecieverInterval * 1000;

		Intent alarmIntent = new Intent(context, LocationReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Schedule a one-shot alarm
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
	}

	/**
	 * This cancels the same PendingIntent as stopLocationReceiver, without the try block.
	 */
	public static void alarmStop()
	{
		Intent cancelIntent = new Intent(App.getContext(), LocationReceiver.class);
		PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(App.getContext(), 0, cancelIntent, 0);
		AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
		alarmManager.cancel(pendingCancelIntent);
	}

	/**
	 * Request code 100 keeps this one-shot sync alarm separate from the code-0 repeating one for
	 * the same receiver, so the two can run side by side and are cancelled separately.
	 */
	public static void StartalarmSyncDataReciever(Context context, Integer syncdataRecieverInterval)
	{
		int interval = syncdataRecieverInterval * 1000;
		Intent alarmIntent = new Intent(context, LocationSyncReciever.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Schedule a one-shot alarm
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);

	}

	public static void stopAlarmSyncDataReciever()
	{

		Intent cancelIntent = new Intent(App.getContext(), LocationSyncReciever.class);

		// Same request code as used in StartalarmSyncDataReciever
		PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(App.getContext(), 100, cancelIntent, 0);
		AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
		alarmManager.cancel(pendingCancelIntent);

	}

	/**
	 * Unlike the location alarms, this interval is in minutes, added through Calendar.MINUTE.
	 * Example: 15 fires once, fifteen minutes from now. Calling it again cancels and replaces the
	 * pending break alarm.
	 */
	public static void startBreakOutReceiver(Integer BreakOutReceiverInterval)
	{
		try
		{
			// Get alarm manager.
			AlarmManager manager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(App.getContext(), BreakOutReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MINUTE, BreakOutReceiverInterval);
			manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void stopBreakOutReceiver()
	{
		try
		{
			// The BreakOutReceiver component together with code 0 identifies only the break alarm.
			// The location alarm also uses code 0 but is a different component, so it is not
			// cancelled.
			Intent cancelIntent = new Intent(App.getContext(), BreakOutReceiver.class);
			PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(App.getContext(), 0, cancelIntent, 0);
			AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
			alarmManager.cancel(pendingCancelIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * registerReceiver with a null receiver just returns the last sticky battery broadcast;
	 * nothing is left registered.
	 */
	public static float getBatteryLevel()
	{
		Intent batteryIntent = App.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Fall back to 50% when the level is unknown
		if (level == -1 || scale == -1)
		{
			return 50.0f;
		}

		// The level is scaled to a percentage. Example: a level of 45 on a scale of 200 gives
		// 22.5.
		return ((float) level / (float) scale) * 100.0f;
	}

	// Save attachment count
	public static void saveAttachmentCount(String attachmentCountString)
	{
		try
		{
			// Each setting lives in its own preferences file named after its key. commit() writes
			// synchronously on the calling thread, and any failure is only printed.
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences(
					"AttachmentCount", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("AttachmentCount", attachmentCountString);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load attachment count
	public static String loadAttachmentCount()
	{
		Context context = App.getContext();
		// The load methods have no try block, so a context failure propagates. When nothing has
		// been saved, the given default is returned.
		SharedPreferences preferences = context.getSharedPreferences(
				"AttachmentCount", Context.MODE_PRIVATE);
		String attachmentCount = preferences.getString("AttachmentCount",
				"5");
		return attachmentCount;
	}
	
	
	// Save the number of days after which attachments are removed
	public static void saveRemoveAttachmentBeforeDay(String removeAttachmentDaysString)
	{
		try
		{
			Context context = App.getContext();
			// The stored value is a day count kept as text. It defaults to "4" until saved.
			SharedPreferences preferences = context.getSharedPreferences("RemoveAttachmentBeforeDay", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("RemoveAttachmentBeforeDay", removeAttachmentDaysString);
			edit.commit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Load the number of days after which attachments are removed
	public static String loadRemoveAttachmentBeforeDay() 
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("RemoveAttachmentBeforeDay", Context.MODE_PRIVATE);
		String attachmentCount = preferences.getString("RemoveAttachmentBeforeDay", "4");
		return attachmentCount;
	}
	

	// Save seconds count
	public static void saveSecondsCount(String CountString)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences(
					"SecondCount", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("SecondCount", CountString);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load seconds count
	public static String loadSecondsCount()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences(
				"SecondCount", Context.MODE_PRIVATE);
		// This defaults to "1" when nothing is saved. Callers receive text and must parse it
		// themselves.
		String secondsCount = preferences.getString("SecondCount",
				"1");
		return secondsCount;
	}

	// Save last location time
	public static void saveLastLocationTime(String lastLocationTime)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("location",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("location", lastLocationTime);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load last location time
	public static String loadLastLocationTime()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("location",
				Context.MODE_PRIVATE);
		// The default "0" stands for "never recorded" for callers that parse this as a number.
		String lastLocationTime = preferences.getString("location", "0");
		return lastLocationTime;

	}

	// Save Event Real Check Time
	public static void saveEventRealCheckTime(String eventRealCheckTime)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("EventRealCheckTime", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("EventRealCheckTime", eventRealCheckTime);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load Event Real Check Time
	public static String loadEventRealCheckTime()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("EventRealCheckTime", Context.MODE_PRIVATE);
		// The value is in minutes, kept as text. timeCompareAfterAddedTime and
		// dateTimeCompareAfterAddedTime parse it with Integer.parseInt outside their try blocks,
		// so a non-numeric value saved here makes those calls throw.
		String eventRealCheckTime = preferences.getString("EventRealCheckTime", "5");
		return eventRealCheckTime;
	}

	// Save service icon locality flag
	public static void saveIsServiceIconLocality(String isServiceIconLocality)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("IsServiceIconLocality", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("IsServiceIconLocality", isServiceIconLocality);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load service icon locality flag
	public static String loadIsServiceIconLocality()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("IsServiceIconLocality", Context.MODE_PRIVATE);
		String isServiceIconLocality = preferences.getString("IsServiceIconLocality", "1");
		return isServiceIconLocality;
	}

	// Save current status
	public static void saveCurrentStatus(String currentStatus)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("currentStatus", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("currentStatus", currentStatus);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load current status
	public static String loadCurrentStatus()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("currentStatus", Context.MODE_PRIVATE);
		// The default is the empty string, so callers can tell "never saved" from any real status.
		String currentStatus = preferences.getString("currentStatus", "");
		return currentStatus;
	}
	
	
	
	// Save the server syncing status
	public static void saveServerSyncingCurrentStatus(String serverSyncingStatus)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("ServerSyncing", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("ServerSyncing", serverSyncingStatus);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load the server syncing status
	public static String loadServerSyncingCurrentStatus()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("ServerSyncing", Context.MODE_PRIVATE);
		String serverSyncingStatus = preferences.getString("ServerSyncing", "");
		return serverSyncingStatus;
	}
	

	// Save last location details
	public static void saveLocationUpdates(String locationStr)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences(
					"locationStr", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("locationStr", locationStr);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Save last location's speed
	public static void saveSpeedStr(String speedStr)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("speedStr", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("speedStr", speedStr);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// load last location's speed
	public static String loadSpeedStr()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("speedStr", Context.MODE_PRIVATE);
		String speedStr = preferences.getString("speedStr", "");
		return speedStr;
	}
	

	// load last location details
	public static String loadLocationUpdates()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences(
				"locationStr", Context.MODE_PRIVATE);
		String value = preferences.getString("locationStr", "");
		return value;
	}

	/**
	 * The one-argument overload saves and the no-argument overload loads, both using the key
	 * "setting" in the "setting" file.
	 */
	public static void appSetting(String setting)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = pref.edit();
			edt.putString("setting", setting);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// Load application settings
	public static String appSetting()
	{
		Context context = App.getContext();
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String setting = pref.getString("setting", "");
		return setting;
	}

	// Save On Board off On Board Status
	public static void saveOnBoardOffBoardUpdates(String OnBoardOffBoard)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences pref = context.getSharedPreferences("OnBoardOffBoard", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = pref.edit();
			edt.putString("OnBoardOffBoard", OnBoardOffBoard);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load On Board off On Board Status
	public static String loadOnBoardOffBoardUpdates()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("OnBoardOffBoard", Context.MODE_PRIVATE);
		String value = preferences.getString("OnBoardOffBoard", "");
		return value;
	}

	// Save Show And No Show Status
	public static void saveShowNoShowUpdates(String ShowNoShow)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("ShowNoShow", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("ShowNoShow", ShowNoShow);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load Show And No Show Status
	public static String loadShowNoShowUpdates()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("ShowNoShow", Context.MODE_PRIVATE);
		String value = preferences.getString("ShowNoShow", "");
		return value;
	}

	// save last send location time to server
	public static void saveLastLocationSentOn(String value)
	{
		try
		{
			Context context = App.getContext();
			// This store is separate from the "LastLocationTime" file used by
			// saveLastSentLocationTime. The two values are never synchronised.
			SharedPreferences pref = context.getSharedPreferences("lastSentOnStr", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("lastSentOnStr", value);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// load last send location time to server
	public static String loadLastLocationSentOn()
	{
		Context context = App.getContext();
		SharedPreferences pref = context.getSharedPreferences("lastSentOnStr", Context.MODE_PRIVATE);
		String value = pref.getString("lastSentOnStr", "");
		return value;
	}

	/**
	 * Foreground here means the top activity of the first entry from getRunningTasks belongs to
	 * this package. The lookup relies on that list having at least one entry.
	 */
	public static boolean isAppForeground()
	{
		ActivityManager activityManager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
		boolean isActivityFound = false;

		if (runningTasks.get(0).topActivity.getPackageName().toString()
				.equalsIgnoreCase(App.getContext().getPackageName().toString()))
		{
			isActivityFound = true;
		}

		return isActivityFound;
	}

	/**
	 * Tapping the notification opens the system location settings. Posting again with the same Id
	 * replaces the earlier notification rather than stacking a new one.
	 */
	public static void gpsProviderDisableAlertNotification(String Title, String Msg, Integer Id)
	{
		try
		{
			NotificationManager nm = (NotificationManager) App.getContext()
					.getSystemService(App.getContext().NOTIFICATION_SERVICE);
			PendingIntent pending;

			Intent newintent;

			newintent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK is required because the activity is launched from a non-activity context
			// through the PendingIntent.
			newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);

			pending = PendingIntent.getActivity(App.getContext(),
					0, newintent, 0);

			Notification notification = new Notification.Builder(App.getContext())
					.setContentTitle(Title)
					.setSmallIcon(R.drawable.appicon_new)
					.setContentIntent(pending).build();

			// These flags are assigned outright, replacing any the builder set. AUTO_CANCEL
			// removes the notification on tap, and INSISTENT repeats its sound until it is
			// handled.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			nm.notify(Id, notification);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Tapping this notification opens MainActivity. It always posts under id 1, so it replaces any
	 * other notification from this app posted with id 1, including one from
	 * gpsProviderDisableAlertNotification given Id 1.
	 */
	public static void LocationNotUpdateNotification(String title, String msg)
	{
		try
		{
			NotificationManager nm = (NotificationManager) App.getContext()
					.getSystemService(App.getContext().NOTIFICATION_SERVICE);
			PendingIntent pending;

			Intent newintent;
			newintent = new Intent(App.getContext(), MainActivity.class);
			newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);

			pending = PendingIntent.getActivity(App.getContext(),
					1, newintent, 0);

			Notification notification = new Notification.Builder(App.getContext())
					.setContentTitle(title)
					.setSmallIcon(R.drawable.appicon_new)
					.setContentIntent(pending).build();

			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			nm.notify(1, notification);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isAirplaneModeOn(Context context)
	{

		// API 17 and later read the Global table. Older devices take the System table path with
		// the same setting name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			return Settings.System.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		else
		{
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
	}

	/**
	 * The result is true only when an active network exists and the mobile network is connected or
	 * connecting. A device with Wi-Fi active and mobile data also up therefore still returns true.
	 */
	public static boolean isNetworkAvailable()
	{
		boolean connected = false;
		try
		{
			ConnectivityManager cm =
					(ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// test for connection
			if (activeNetwork != null
					&& activeNetwork.isConnected())
			{
				// getNetworkInfo returns null on devices without that network type. The resulting
				// exception is caught, and false is returned.
				connected = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			}
			else
			{
				Log.d("NETWORK_STATUS", "WIFI_MOBILE_IS_NOT_THERE");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * This mirrors isNetworkAvailable but checks the Wi-Fi NetworkInfo after confirming that some
	 * network is active and connected.
	 */
	public static boolean isWifiAvailable()
	{
		boolean connected = false;
		try
		{
			ConnectivityManager cm =
					(ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// test for connection
			if (activeNetwork != null
					&& activeNetwork.isConnected())
			{
				connected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			}
			else
			{
				Log.d("NETWORK_STATUS", "WIFI_MOBILE_IS_NOT_THERE");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * Log lines go into one file per day, named MM-dd-yyyy.txt, under the app's external files/log
	 * directory. Each call appends one entry and then runs the old-file cleanup.
	 */
	public static void writeLogDataIntoFile(String log)
	{
		try
		{
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			String formattedDate = df.format(c.getTime());

			File logPath = new File(Environment.getExternalStorageDirectory(),
					"/Android/data/" + App.getContext().getPackageName() + "/files/log");

			if (!logPath.exists())
			{
				logPath.mkdirs();
			}

			// A date-only name means every entry from the same calendar day lands in the same
			// file.
			File logFile = new File(logPath + "/" + formattedDate + ".txt");

			if (!logFile.exists())
			{
				try
				{
					logFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			try
			{
				// BufferedWriter for performance, true to set append to file flag
				BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
				// Each entry has the form "<Date.toString()>-<text>", followed by its own newline
				// and two more, so entries are separated by blank lines.
				buf.append(new Date().toString() + "-" + log + "\n");
				buf.newLine();
				buf.newLine();
				buf.close();

				deleteOldLogFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * This computes the names for exactly 7, 8 and 9 days before today and deletes those files if
	 * they exist. Only those three names are checked. Example: run daily, it removes the file from
	 * a week ago, and the two earlier days act as a margin for missed days.
	 */
	public static void deleteOldLogFile()
	{
		try
		{
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, -7);
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			String formattedDate = df.format(c.getTime());

			// The calendar is moved back one more day on the same instance, so each step builds on
			// the one before: −7, then −8, then −9.
			c.add(Calendar.DAY_OF_YEAR, -1);
			SimpleDateFormat df2 = new SimpleDateFormat("MM-dd-yyyy");
			String formattedDate2 = df2.format(c.getTime());

			c.add(Calendar.DAY_OF_YEAR, -1);
			SimpleDateFormat df3 = new SimpleDateFormat("MM-dd-yyyy");
			String formattedDate3 = df3.format(c.getTime());

			File logPath = new File(Environment.getExternalStorageDirectory(),
					"/Android/data/" + App.getContext().getPackageName() + "/files/log");

			if (!logPath.exists())
			{
				logPath.mkdirs();
			}

			File logFile = new File(logPath + "/" + formattedDate + ".txt");

			if (logFile.exists())
			{
				logFile.delete();
			}

			File logFile2 = new File(logPath + "/" + formattedDate2 + ".txt");

			if (logFile2.exists())
			{
				logFile2.delete();
			}

			File logFile3 = new File(logPath + "/" + formattedDate3 + ".txt");

			if (logFile3.exists())
			{
				logFile3.delete();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The input is read as UTC in yyyy-MM-dd HH:mm:ss form and rendered in the device's zone as
	 * MM/dd/yyyy hh:mm a. Example: 14:30:00 UTC on a device at UTC+05:30 comes out as 08:00 PM on
	 * that day.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(String date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date value = null;
		try
		{
			try
			{
				value = sdf.parse(date);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		dateFormatter.setTimeZone(TimeZone.getDefault()); // converts the UTC value into the device time zone
		String dt_ = dateFormatter.format(value);
		return dt_;
	}

	/**
	 * "hh:mm aa" matches the format timeCompare parses, so the output can go straight into it. Both
	 * take Locale.US, like the English AM/PM text the screens build, whatever the device's locale.
	 */
	public static String getCurrentTime()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("hh:mm aa", Locale.US);
		String formattedDate = df.format(c.getTime());
		return formattedDate;

	}

	/**
	 * The output format matches the one parsed by timeCompareAfterAddedTime and
	 * dateTimeCompareAfterAddedTime, which also use the default locale, so the result can be
	 * passed straight to them.
	 */
	public static String getCurrentDateTime()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		String formattedDate = df.format(c.getTime());
		return formattedDate;

	}

	/**
	 * Only AC and USB count as plugged. Any other EXTRA_PLUGGED value, or -1 when the extra is
	 * missing, returns false.
	 */
	public static boolean isConnectedWithPower(Context context)
	{
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		boolean isPlugged = (status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB);

		return isPlugged;
	}

	public static void SaveServiceURLPreferences(String url)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("serviceURL", Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putString("serviceURL", url);
			edt.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string until a URL has been saved.
	 */
	public static String LoadserviceURLPreferences()
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("serviceURL", Context.MODE_PRIVATE);
		String serviceURL = preferences.getString("serviceURL", "");
		return serviceURL;

	}

	/**
	 * The method reads a text asset line by line and joins the lines with '\n'. The result has no
	 * trailing newline, and readLine strips any \r\n endings. On an IOException it logs the asset
	 * name and returns null.
	 */
	public static String loadAssetTextAsString(Context context, String name)
	{
		BufferedReader in = null;
		try
		{
			StringBuilder buf = new StringBuilder();
			InputStream is = context.getAssets().open(name);
			in = new BufferedReader(new InputStreamReader(is));
			String str;
			boolean isFirst = true;
			while ((str = in.readLine()) != null)
			{
				// The first-line flag puts a newline only between lines. Example: lines "a" and
				// "b" give "a\nb".
				if (isFirst)
					isFirst = false;
				else
					buf.append('\n');
				buf.append(str);
			}
			return buf.toString();
		}
		catch (IOException e)
		{
			Log.e("D.RRShuttle", "Error opening asset " + name);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					Log.e("D.RRShuttle", "Error opening asset " + name);
				}
			}
		}
		return null;
	}

	public static String getBase64Encode(String value)
	{
		byte[] data = null;
		try
		{
			data = value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Base64.DEFAULT wraps output lines and ends with a newline. Example: "abc" encodes to
		// "YWJj\n". Callers that need a single line must trim the result.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static boolean isEmailValid(String email)
	{
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches())
		{
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Trip and run are committed together, so a reader never sees one updated without the other.
	 */
	public static void saveRunDetails(String trip, String run)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("runDetails", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(tripNumber, trip);
			edit.putString(runNumber, run);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String loadRunDetails(String runOrTrip)
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("runDetails", Context.MODE_PRIVATE);
		String value = "";
		// The selector is compared case-insensitively with the key field's value. Example:
		// "RUNNUMBER" returns the saved run. Any other selector returns an empty string, and a
		// null selector throws.
		if (runOrTrip.equalsIgnoreCase(tripNumber))
			value = preferences.getString(tripNumber, "");
		else if (runOrTrip.equalsIgnoreCase(runNumber))
			value = preferences.getString(runNumber, "");

		return value;
	}

	public static void saveReservationDetails(String reservation, String arvNumber)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("reservationDetails", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(reservationNumber, reservation);
			edit.putString(arvDevNumber, arvNumber);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String loadReservationDetails(String reservationOrdev)
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("reservationDetails", Context.MODE_PRIVATE);
		String value = "";
		if (reservationOrdev.equalsIgnoreCase(reservationNumber))
			value = preferences.getString(reservationNumber, "");
		else if (reservationOrdev.equalsIgnoreCase(arvDevNumber))
			value = preferences.getString(arvDevNumber, "");
		return value;
	}

	/**
	 * All three vehicle values are written in one commit. loadVehicleDetails reads them back one
	 * at a time by key name.
	 */
	public static void saveVehicleDetails(String vehicleId, String vehicleNameValue, String vehicleLogId)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("VehicleDetails", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(vehicleID, vehicleId);
			edit.putString(vehicleName, vehicleNameValue);
			edit.putString(vehicleLogID, vehicleLogId);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String loadVehicleDetails(String vehicleIdOrNameOrLogId)
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("VehicleDetails", Context.MODE_PRIVATE);
		String value = "";
		if (vehicleIdOrNameOrLogId.equalsIgnoreCase(vehicleID))
			value = preferences.getString(vehicleID, "");
		else if (vehicleIdOrNameOrLogId.equalsIgnoreCase(vehicleName))
			value = preferences.getString(vehicleName, "");
		else if (vehicleIdOrNameOrLogId.equalsIgnoreCase(vehicleLogID))
			value = preferences.getString(vehicleLogID, "");
		return value;
	}

	/**
	 * The parameters share names with the static key fields, so the CommonUtilities. prefix is
	 * needed to reach the keys. Without it, each value would be used as its own key.
	 */
	public static void saveHoldInHoldOutAndBreakInBreakOutStatus(String holdInStatus, String holdOutStatus,
			String breakInStatus, String breakOutStatus, String holdOutText, String breakOutText)
	{
		try
		{
			Context context = App.getContext();
			SharedPreferences preferences = context.getSharedPreferences("holdINHoldOUtAndBreakINBreakOutDetail",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(CommonUtilities.holdInStatus, holdInStatus);
			edit.putString(CommonUtilities.holdOutStatus, holdOutStatus);
			edit.putString(CommonUtilities.breakInStatus, breakInStatus);
			edit.putString(CommonUtilities.breakOutStatus, breakOutStatus);
			edit.putString(CommonUtilities.holdOutText, holdOutText);
			edit.putString(CommonUtilities.breakOutText, breakOutText);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The selector picks one of the six keys, compared case-insensitively. An unknown selector
	 * returns an empty string.
	 */
	public static String loadHoldInHoldOutAndBreakInBreakOutStatus(String holdIn_HoldOut_BreakIn_Breakoutstatus)
	{
		Context context = App.getContext();
		SharedPreferences preferences = context.getSharedPreferences("holdINHoldOUtAndBreakINBreakOutDetail",
				Context.MODE_PRIVATE);
		String value = "";
		if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.holdInStatus))
			value = preferences.getString(CommonUtilities.holdInStatus, "");
		else if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.holdOutStatus))
			value = preferences.getString(CommonUtilities.holdOutStatus, "");
		else if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.breakInStatus))
			value = preferences.getString(CommonUtilities.breakInStatus, "");
		else if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.breakOutStatus))
			value = preferences.getString(CommonUtilities.breakOutStatus, "");
		else if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.holdOutText))
			value = preferences.getString(CommonUtilities.holdOutText, "");
		else if (holdIn_HoldOut_BreakIn_Breakoutstatus.equalsIgnoreCase(CommonUtilities.breakOutText))
			value = preferences.getString(CommonUtilities.breakOutText, "");
		return value;
	}

	@SuppressLint("SimpleDateFormat")
	public static int timeCompareAfterAddedTime(String prviousDate, String currentDate)
	{
		// The event check time is in minutes, and multiplying by 60000 turns it into milliseconds.
		// Example: a stored "5" gives 300000.
		int lessTime = Integer.parseInt(loadEventRealCheckTime()) * 60000;
		int timeDiff = 0;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			Date date1 = sdf.parse(currentDate.trim());
			Date date2 = sdf.parse(prviousDate);

			// The result is the number of whole minutes by which current is past previous plus the
			// grace period. Example: previous 10:00 AM, current 10:12 AM and a grace of 5 give 7.
			// A current time of 10:03 AM gives −2.
			long differance = date1.getTime() - (date2.getTime() + (lessTime));

			// Integer division truncates toward zero, so −90 seconds becomes −1 minute and 90
			// seconds becomes 1. On a parse failure, 0 is returned.
			timeDiff = (int) (differance / (60 * 1000));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return timeDiff;
	}

	/**
	 * This does the same computation as timeCompareAfterAddedTime on the same MM/dd/yyyy hh:mm a
	 * format.
	 */
	@SuppressLint("SimpleDateFormat")
	public static int dateTimeCompareAfterAddedTime(String prviousDate, String currentDate)
	{
		int lessTime = Integer.parseInt(loadEventRealCheckTime()) * 60000;
		int timeDiff = 0;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

			Date date1 = sdf.parse(currentDate.trim());
			Date date2 = sdf.parse(prviousDate);

			long differance = date1.getTime() - (date2.getTime() + (lessTime));

			timeDiff = (int) (differance / (60 * 1000));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return timeDiff;
	}

	@SuppressLint("SimpleDateFormat")
	public static int timeCompare(String prviousDate, String currentDate)
	{
		int timeDiff = 0;
		try
		{
			// Only the time of day is parsed, so both values fall on the same default date, and
			// crossing midnight gives a negative result. Example: previous 11:50 PM, current 12:10
			// AM gives −1420 rather than 20. Locale.US makes the AM/PM text parse on any device.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);

			Date date1 = sdf.parse(currentDate.trim());
			Date date2 = sdf.parse(prviousDate);

			long differance = date1.getTime() - date2.getTime();

			timeDiff = (int) (differance / (60 * 1000));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return timeDiff;
	}

	@SuppressLint("SimpleDateFormat")
	public static String addOneDayToDate(String tripServerEndTime)
	{
		String newTimeStamp = "";
		try
		{
			// Calendar handles month and year rollover. Example: a last-of-month date moves to the
			// first of the next month.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Calendar cal = Calendar.getInstance();
			try
			{
				// SimpleDateFormat throws java.text.ParseException, which this catch does not
				// name. An unparseable date therefore reaches the outer catch, and the empty
				// string is returned.
				cal.setTime(sdf.parse(tripServerEndTime));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			cal.add(Calendar.DATE, 1);
			newTimeStamp = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return newTimeStamp;
	}

	/**
	 * Strings that do not parse are skipped. If none parse, or the list is empty, Collections.max
	 * throws NoSuchElementException.
	 */
	public static Date getMaxDateTime(ArrayList<String> dateList)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");

		for (String date : dateList)
		{
			try
			{
				dates.add(sdf.parse(date));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		Date max = Collections.max(dates);
		return max;
	}

	/**
	 * This is the same as getMaxDateTime, but picks the earliest date and throws the same way on
	 * an empty result.
	 */
	public static Date getMinDateTime(ArrayList<String> dateList)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");

		for (String date : dateList)
		{
			try
			{
				dates.add(sdf.parse(date));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Date minDateTime = Collections.min(dates);
		return minDateTime;
	}

	/**
	 * The input is in MM/dd/yyyy hh:mm:ss aa form, and the output keeps the month, day and minute
	 * time. Example: a 02:05:30 PM value comes out as "MM/dd 02:05 PM". Null or empty input
	 * returns an empty string.
	 */
	public static String getTimeFromDateTime(String dateTimeString)
	{
		String time = "";
		if (dateTimeString != null
				&& !dateTimeString.equalsIgnoreCase(""))
		{

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
			Date dateTime = null;
			try
			{
				try
				{
					dateTime = sdf.parse(dateTimeString);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd hh:mm a");
			time = sdfOutput.format(dateTime);
		}
		return time;

	}

	/**
	 * This is like getTimeFromDateTime but keeps only the clock time, as "hh:mm a".
	 */
	public static String getTimeValueFromDateTime(String dateTimeString)
	{

		String time = "";
		if (dateTimeString != null
				&& !dateTimeString.equalsIgnoreCase(""))
		{

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
			Date dateTime = null;
			try
			{
				try
				{
					dateTime = sdf.parse(dateTimeString);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			SimpleDateFormat sdfOutput = new SimpleDateFormat("hh:mm a");
			time = sdfOutput.format(dateTime);
		}
		return time;
	}

	/**
	 * The method attaches a clock time to the calendar day of date, then moves it back a day if
	 * that would put it after date's full moment. timeStamp is only checked: if it does not match
	 * the seconds pattern, the method returns time unchanged.
	 */
	public static String getEventDate(String timeStamp, String date, String time)
	{
		String newtimeString = time;
		SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		SimpleDateFormat parser_ = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		try
		{
			parser.parse(timeStamp);
			Date parsedDate = parser.parse(date);
			String formatted = sdf.format(parsedDate);
			newtimeString = formatted + " " + time;
			String timeStamp_ = formatted + " " + time;
			Date eventDateTime = parser_.parse(timeStamp_);
			// A positive diff means the event time on that day is later than the reference moment.
			// Example: date at 09:00:00 AM with time 11:30 PM gives a positive diff, so the
			// previous day's 11:30 PM is returned. With time 08:00 AM the same day is kept.
			long diff = eventDateTime.getTime() - parsedDate.getTime();

			// An event time later than the given date belongs to the previous day
			if (diff > 0)
			{
				// newtimeString already holds "day time" here, so reparsing it with parser_ gives
				// the event moment that is stepped back one day.
				Calendar cal = Calendar.getInstance();
				try
				{
					cal.setTime(parser_.parse(newtimeString));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				cal.add(Calendar.DATE, -1);
				newtimeString = parser_.format(cal.getTime());
			}
			else
			{
				newtimeString = formatted + " " + time;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return newtimeString;

	}

	/**
	 * The method returns only the minutes within the hour, zero-padded to two digits. Example:
	 * 3725000 ms is 3725 s, which is 1 h 2 min 5 s, and "02" is returned.
	 */
	public static String calculateTime(long milliSeconds)
	{
		String minutesText = "0";
		if (Build.VERSION.SDK_INT > 8)
		{
			long seconds = milliSeconds / 1000;
			// Days, hours and minutes are each taken off in turn, leaving Minutes in the range 0
			// to 59 for any non-negative input.
			long days = (int) TimeUnit.SECONDS.toDays(seconds);
			long Hours = TimeUnit.SECONDS.toHours(seconds) - TimeUnit.DAYS.toHours(days);
			long Minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.DAYS.toMinutes(days)
					- TimeUnit.HOURS.toMinutes(Hours);
			long Seconds = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.DAYS.toSeconds(days)
					- TimeUnit.HOURS.toSeconds(Hours)
					- TimeUnit.MINUTES.toSeconds(Minutes);

			int hour = (int) ((days * 24) + Hours);
			String sec_ = String.valueOf(Seconds);
			String min_ = String.valueOf(Minutes);
			String hour_ = String.valueOf(hour);
			if (Seconds < 10)
				sec_ = "0" + Seconds;
			if (Minutes < 10)
				min_ = "0" + Minutes;
			if (hour < 10)
				hour_ = "0" + hour;

			minutesText = min_;
		}
		else
		{

			// On API 8 and below, modulo arithmetic yields the same minute value. Example: 3725000
			// / 60000 = 62, and 62 % 60 = 2.
			int seconds = (int) (milliSeconds / 1000) % 60;
			int minutes = (int) ((milliSeconds / (1000 * 60)) % 60);
			int hours = (int) ((milliSeconds / (1000 * 60 * 60)) % 24);
			String sec_ = String.valueOf(seconds);
			String min_ = String.valueOf(minutes);
			String hour_ = String.valueOf(hours);
			if (seconds < 10)
				sec_ = "0" + seconds;
			if (minutes < 10)
				min_ = "0" + minutes;
			if (hours < 10)
				hour_ = "0" + hours;

			minutesText = min_;

		}
		return minutesText.toString().trim();
	}

	/**
	 * The start and end values carry seconds, while the timestamp has only minutes. The range
	 * check is exclusive at the start and inclusive at the end.
	 */
	public static boolean isDateTimeExistsBetweenTwoDates(String startTimeWithDate, String endTimeWithDate,
			String timeStampWithDate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		SimpleDateFormat sdf_ = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

		boolean result = false;
		try
		{
			Date sDate = sdf.parse(startTimeWithDate);
			Date eDate = sdf.parse(endTimeWithDate);

			Date cDate = sdf_.parse(timeStampWithDate);
			// Formatting without seconds and parsing again drops the seconds from start and end.
			// Example: a start at 10:00:30 becomes 10:00, so a 10:00 timestamp has startTimeDiff 0
			// and falls outside the range.
			sDate = sdf_.parse(sdf_.format(sDate));
			eDate = sdf_.parse(sdf_.format(eDate));

			long startTimeDiff = cDate.getTime() - sDate.getTime();

			long endTimeDiff = eDate.getTime() - cDate.getTime();

			if (startTimeDiff > 0 && endTimeDiff >= 0)
				result = true;
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The copy target is a new IMG_<millis>.jpg from getOutputMediaFile, not the destinationFile
	 * argument. That argument is returned only if an exception occurs before the new path is
	 * built. When the source is missing, the new path is still returned but no file is created.
	 */
	public static File copyFile(File sourceFile, File destinationFile, Integer eventExpenseId)
	{
		File dstFile = destinationFile;

		try
		{
			File src = new File(sourceFile + "");
			File dst = new File(getOutputMediaFile(eventExpenseId) + "");
			dstFile = dst;
			if (src.exists())
			{
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				// The data is copied in 1 KB chunks until read reports end of stream.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				Log.i("copyFile", "Copy file successful.");
			}
			else
			{
				Log.i("copyFile", "Copy file failed. Source file missing.");
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return dstFile;
	}

	/**
	 * This is the same as copyFile, but targets a new PDF_<millis>.pdf in the same per-id Images
	 * directory.
	 */
	public static File copyPDFFile(File sourceFile, File destinationFile, Integer eventExpenseId)
	{
		File dstFile = destinationFile;
		try
		{
			File src = new File(sourceFile + "");
			File dst = new File(getOutputPdfFile(eventExpenseId) + "");
			dstFile = dst;
			if (src.exists())
			{
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				Log.i("copyFile", "Copy file successful.");
			}
			else
			{
				Log.i("copyFile", "Copy file failed. Source file missing.");
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return dstFile;
	}

	/**
	 * The source bitmap is left untouched. Compare the int overload, which recycles its source.
	 */
	public static Bitmap rotateImage(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * The method creates the per-id directory but not the file, and only returns the path. Two
	 * calls in the same millisecond produce the same name.
	 */
	public static File getOutputMediaFile(int eventExpenseId)
	{
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/" + App.getContext().getPackageName() + "/files/Images/" + eventExpenseId);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists())
		{
			mediaStorageDir.mkdirs();
		}

		// Create a media file name
		File mediaFile;
		String mImageName = "IMG_" + System.currentTimeMillis() + ".jpg";
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);

		return mediaFile;
	}

	/**
	 * PDFs share the per-id Images directory with images. Only the PDF_ prefix and the .pdf
	 * extension set them apart.
	 */
	public static File getOutputPdfFile(int eventExpenseId)
	{
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				"/Android/data/" + App.getContext().getPackageName() + "/files/Images/" + eventExpenseId);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists())
		{
			mediaStorageDir.mkdirs();
		}

		// Create a media file name
		File mediaFile;
		String mImageName = "PDF_" + System.currentTimeMillis() + ".pdf";
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);

		return mediaFile;
	}

	/**
	 * The download runs on the calling thread, so this must be called off the main thread. The
	 * decoded bitmap is shown on the main thread, re-encoded as JPEG at quality 100 to filePath,
	 * and the path is recorded for the event expense through VehicleController.
	 */
	public static void downloadImageFile(final String fileName, final String filePath, final ImageView img,
			final String EventExpenseId)
	{
		try
		{
			HttpsURLConnection conn = NetCipher.getHttpsURLConnection(fileName);
			conn.setDoInput(true);
			conn.connect();

			InputStream input = conn.getInputStream();
			// decodeStream returns null for data that is not an image. The compress call below
			// then throws, so the file is not written and no path is recorded.
			final Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			conn.disconnect();
			// ImageView may only be touched on the main thread, so the update is posted to the
			// main Looper while the file write continues here.
			Handler mainHandler = new Handler(Looper.getMainLooper());

			Runnable updImgRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						img.setImageBitmap(myBitmap);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			mainHandler.post(updImgRunnable);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(bytes.toByteArray());
			fos.close();

			VehicleController vehicleCntrl = VehicleController.getInstance(App.getContext());

			// The local path is recorded only after the file has been written, so a failed write
			// leaves the stored path unchanged.
			vehicleCntrl.updateVehicleEventExpenseImageLocalPath(EventExpenseId, filePath);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * This uses a plain HttpURLConnection and saves the raw bytes to filePath. The ImageView shows
	 * a PDF icon rather than content, and the path is recorded the same way as in
	 * downloadImageFile.
	 */
	public static void downloadPdfFile(final String fileName, final String filePath, final ImageView img,
			final String EventExpenseId)
	{
		try
		{
			URL url = new URL(fileName);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// input stream to read file
			InputStream input = conn.getInputStream();
			// Output stream to write file
			OutputStream output = new FileOutputStream(filePath);
			// getting file length
			int lenghtOfFile = conn.getContentLength();
			// A 1 MiB buffer is used, but each read may return fewer bytes, and the loop writes
			// exactly count bytes each time.
			byte data[] = new byte[1024 * 1024];
			int count = 0;
			while ((count = input.read(data)) > 0)
			{
				output.write(data, 0, count);
			}
			// closing output stream
			output.close();

			Handler mainHandler = new Handler(Looper.getMainLooper());

			Runnable updImgRunnable = new Runnable()
			{
				@SuppressLint("NewApi")
				@Override
				public void run()
				{
					try
					{
						img.setImageResource(R.drawable.pdf_icon);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			mainHandler.post(updImgRunnable);

			VehicleController vehicleCntrl = VehicleController.getInstance(App.getContext());
			vehicleCntrl.updateVehicleEventExpenseImageLocalPath(EventExpenseId, filePath);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static void writeNotificationOnNotificationBar2()
	{
		// The method first clears every notification this app has posted, then posts a single
		// "synchronizing" notification under id 55. Tapping it opens SplashActivity. Exceptions
		// are swallowed without logging.
		try
		{
			((NotificationManager) App.getContext().getSystemService(App.getContext().NOTIFICATION_SERVICE))
					.cancelAll();
			NotificationManager nm = (NotificationManager) App.getContext()
					.getSystemService(
							App.getContext().NOTIFICATION_SERVICE);
			String Message = App.getContext().getResources().getString(
					R.string.synchronizing);
			CharSequence from = App.getContext().getResources().getString(
					R.string.synchronizing);
			long when = System.currentTimeMillis();
			Notification notif = new Notification(
					R.drawable.synchronize_new_blue, from, when);
			PendingIntent pending;

			from = App.getContext().getResources().getString(
					R.string.synchronizing);
			Message = App.getContext().getResources().getString(
					R.string.uploading_media);

			Intent newintent;

			newintent = new Intent(App.getContext(), SplashActivity.class);
			newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			pending = PendingIntent.getActivity(App.getContext(), 0,
					newintent, 0);

			Notification notification = new Notification.Builder(App.getContext())
					.setContentTitle(from)
					.setSmallIcon(R.drawable.synchronize_new_blue)
					.setContentIntent(pending).build();
			nm.notify(55, notification);
			notification.vibrate = new long[]
					{ 0, 100, 200, 300 };
			notification.defaults |= Notification.DEFAULT_LIGHTS;
		}
		catch (Exception e)
		{

		}

	}

	@SuppressLint("NewApi")
	public static void storeImage(Bitmap image, File pictureFile)
	{
		// A null target file means nothing is written.
		if (pictureFile == null)
		{
			return;
		}
		try
		{
			FileOutputStream fos = new FileOutputStream(pictureFile);
			// JPEG quality 80 trades size for fidelity. The bitmap itself is not recycled.
			image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();

		}
		catch (FileNotFoundException e)
		{

			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The int overload recycles source after building the rotated copy, so callers must not use
	 * the original bitmap afterwards.
	 */
	public static Bitmap rotateImage(Bitmap source, int angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
				matrix, true);
		source.recycle();
		return rotatedBitmap;
	}

	public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage)
			throws IOException
	{
		ExifInterface ei = new ExifInterface(selectedImage.getPath());
		int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		// The integer literals select the recycling int overload. Any rotation recycles img, while
		// ORIENTATION_NORMAL and other values return img itself. The EXIF data is read from the
		// Uri's file path.
		switch (orientation)
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			return rotateImage(img, 90);
		case ExifInterface.ORIENTATION_ROTATE_180:
			return rotateImage(img, 180);
		case ExifInterface.ORIENTATION_ROTATE_270:
			return rotateImage(img, 270);
		default:
			return img;
		}
	}

	/**
	 * A connected network alone is not enough. The method also needs an HTTP 200 from a real
	 * request with a 3-second connect timeout, so a captive portal or a redirect returns false. It
	 * blocks, so call it off the main thread.
	 */
	public static final Boolean isActualInternetConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null
				&& activeNetwork.isConnected())
		{
			try
			{
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc
						= (HttpURLConnection) url.openConnection();
				urlc.setConnectTimeout(3000);
				urlc.connect();

				if (urlc.getResponseCode() == 200)
				{
					return new Boolean(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;

	}

	/**
	 * Call this off the main thread. The network-on-main-thread error is a RuntimeException, which
	 * this IOException catch does not handle. Both timeouts are 1.5 s, and "Connection: close"
	 * stops the socket being kept alive after the check.
	 */
	public static boolean isInternetAccessible(Context context)
	{
		try
		{
			HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com")
					.openConnection());
			urlc.setRequestProperty("User-Agent", "Test");
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(1500);
			urlc.setReadTimeout(1500);
			urlc.connect();
			return (urlc.getResponseCode() == 200);
		}
		catch (IOException e)
		{
			Log.e("NETWORK_STATUS", "Couldn't check internet connection", e);
		}
		return false;
	}

	public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable
	{

		MediaMetadataRetriever mediaMetadataRetriever = null;

		try
		{

			mediaMetadataRetriever = new MediaMetadataRetriever();
			// The overload that takes a header map is used from API 14 onward. Older devices use
			// the plain path overload.
			if (Build.VERSION.SDK_INT >= 14)
				mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
			else
				mediaMetadataRetriever.setDataSource(videoPath);

			return mediaMetadataRetriever.getFrameAtTime();

		}

		catch (Exception e)

		{

			e.printStackTrace();

			// Any failure is rethrown as a Throwable whose message carries the original message.
			// The finally block still releases the retriever in that case.
			throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

		}

		finally

		{

			if (mediaMetadataRetriever != null)

			{

				mediaMetadataRetriever.release();

			}

		}

	}

	/**
	 * The values are concatenated without separators, so they are only readable in the debug log.
	 */
	public static void deviceInfo()
	{
		try
		{
			String manufacturer = Build.MANUFACTURER;
			String brand = Build.BRAND;
			String product = Build.PRODUCT;
			String model = Build.MODEL;
			String version = Build.VERSION.RELEASE;

			Log.d("deviceNameesss", version + model + product + brand + manufacturer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The manufacturer is not repeated when the model already starts with it, ignoring case.
	 * Example: manufacturer "maker" with model "maker one" gives "Maker one"; with model "X1" it
	 * gives "Maker X1".
	 */
	public static String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
		{
			return capitalize(model);
		}
		else
		{
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Function to capitalize so that "samsung" shows up as "Samsung"
	 */
	public static String capitalize(String s)
	{
		if (s == null || s.length() == 0)
		{
			return "";
		}
		// Only the first character changes, and the rest of the string is kept as is.
		char first = s.charAt(0);
		if (Character.isUpperCase(first))
		{
			return s;
		}
		else
		{
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	// Asks the user to enable location settings when they are not satisfied
	public static void displayLocationSettingsRequest(Context context)
	{

		try
		{
			GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
					.addApi(LocationServices.API).build();
			// connect() is asynchronous. The settings check below is queued on the client and its
			// result arrives in the callback.
			googleApiClient.connect();

			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(10000);
			locationRequest.setFastestInterval(5000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

			// setAlwaysShow(true) asks for the dialog to offer enabling location directly, with no
			// "never" option.
			builder.setAlwaysShow(true);

			PendingResult<LocationSettingsResult> result =
					LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
			// The callback handles three status codes. SUCCESS only logs. RESOLUTION_REQUIRED
			// opens the system dialog from the current activity with request code 100, and its
			// outcome is delivered to that activity's onActivityResult.
			// SETTINGS_CHANGE_UNAVAILABLE only logs.
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						case LocationSettingsStatusCodes.SUCCESS:
							// All location settings are satisfied. The client can initialize location
							// requests here.
							Log.i(TAG, "All location settings are satisfied.");
							break;
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// Location settings are not satisfied. But could be fixed by showing the user
							// a dialog.
							Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

							try {
								// Show the dialog by calling startResolutionForResult(),
								// and check the result in onActivityResult().
								status.startResolutionForResult(App.getCurrentActivity(), 100);
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
								Log.i(TAG, "PendingIntent unable to execute request.");
							}
							break;
						case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
							// Location settings are not satisfied. However, we have no way to fix the
							// settings so we won't show the dialog.
							Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
							break;
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// Save the time of when the last location was sent to server
	public static void saveLastSentLocationTime(String timeStamp)
	{
		// This uses its own "LastLocationTime" file, separate from "lastSentOnStr".
		SharedPreferences pref = App.getContext().getSharedPreferences(
				"LastLocationTime", App.getContext().MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("lastSentTime", timeStamp);
		// apply() writes asynchronously. A read on the same process right after still sees the new
		// value from memory.
		editor.apply();
	}

	// Load the time of when the last location was sent to server
	public static String getLastSentLocationTime()
	{
		SharedPreferences pref = App.getContext()
				.getSharedPreferences("LastLocationTime",
						App.getContext().MODE_PRIVATE);
		// The default "0" reads as zero for callers that parse it as a timestamp.
		String lastSentLocationTime = pref.getString("lastSentTime", "0");
		return lastSentLocationTime;
	}

	// Difference between the location timestamp and the timestamp from the server
	public static long timeStampDifference(long onLocationChangeTimeStamp, long timeStampFromServer)
	{
		// A positive result means the server time is later than the location time. Example: a
		// location stamp of 1000 and a server stamp of 4000 give 3000.
		return timeStampFromServer - onLocationChangeTimeStamp;
	}

}
