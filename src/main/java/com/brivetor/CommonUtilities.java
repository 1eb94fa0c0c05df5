/*
 * Static helpers for the location logger: device-state checks (free external storage, mobile
 * operator, battery, airplane mode, Wi-Fi), two SharedPreferences string stores and a daily
 * append-only log file. The class keeps no state of its own. Each save method writes a preferences
 * file that its matching load method reads back. The save methods, the Wi-Fi check and the log
 * writer catch exceptions and only print the stack trace, so callers never see those failures.
 */
package com.brivetor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtilities {

    /**
     * Returns free external storage in whole megabytes: block size times available blocks, divided
     * by 1024 × 1024 with integer division. Both factors are cast to long before multiplying so
     * the product does not overflow int; e.g. 4096-byte blocks × 262144 free blocks = 1073741824
     * bytes → 1024 MB.
     */
    public static Long FreeExtMemory() {
        StatFs extStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long extBytesAvailable = (long) extStatFs.getBlockSize()
                * (long) extStatFs.getAvailableBlocks();
        long mbAvailable = extBytesAvailable / (1024 * 1024);

        return mbAvailable;
    }

    /**
     * True when the telephony service reports an operator code that is non-blank after trimming;
     * an empty code gives false.
     */
    public static boolean isMobileNetworkAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator().trim();

        if (networkOperator != null && !networkOperator.equalsIgnoreCase("")) {
            return true;
        } else
            return false;
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
     * latest intent without registering anything. The percentage is level / scale × 100, e.g.
     * level 45 on scale 50 → 90.0.
     */
    public static float getBatteryLevel(Context context) {
        float batteryLevel = 50;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50% when the level or scale is unknown
        if (level == -1 || scale == -1) {
            return 50.0f;
        }

        batteryLevel = ((float) level / (float) scale) * 100.0f;
        return batteryLevel;

    }

    /**
     * Stores the time under key "location" in the private preferences file of the same name;
     * commit writes synchronously before returning.
     */
    public static void saveLastLocationTime(String lastLocationTime, Context context) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences("location",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("location", lastLocationTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadLastLocationTime(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("location",
                Context.MODE_PRIVATE);
        // Gives "0" when no time has been saved yet.
        return myPrefs.getString("location", "0");
    }

    /**
     * Keeps only the latest summary string under key "locationStr" in its own preferences file,
     * replacing any earlier value.
     */
    public static void saveLocationUpdates(String locationStr, Context context) {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences("locationStr",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("locationStr", locationStr);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadLocationUpdates(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("locationStr",
                Context.MODE_PRIVATE);
        return myPrefs.getString("locationStr", "");
    }

    /**
     * API 17 moved the airplane-mode flag from Settings.System to Settings.Global, so the SDK
     * level selects the table; a missing value reads as 0, meaning off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        } else {
            return android.provider.Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * True only when some network is active and connected and the Wi-Fi network info reports
     * connected or connecting; every other case, an exception included, leaves the false default.
     */
    public static boolean isWifiAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Check for network connections
            if (networkInfo != null && networkInfo.isConnected()) {
                // if connected with internet

                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                connected = info.isConnectedOrConnecting();
            } else {

                Log.d("NETWORK_STATUS", "WIFI_MOBILE_IS_NOT_THERE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;

    }


    /**
     * Appends one entry to a per-day file named month-day-year.txt under
     * Android/data/<package>/files/log on external storage, creating the folder and file when
     * absent. Each entry is the Date string, a dash and the data, then two line breaks, so entries
     * are separated by a blank line.
     */
    public static void writeLogDataIntoFile(String data, Context context) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            String currentDateandTime = df.format(c.getTime());
            String fileName = currentDateandTime + ".txt";
            File folder = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/files" + "/log");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File filepath = new File(folder + "/" + fileName);

            if (!filepath.exists()) {
                try {
                    filepath.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedWriter buf;
            try {
                // Append mode keeps the entries already written that day.
                buf = new BufferedWriter(new FileWriter(filepath, true));
                // append text at the end of file
                buf.append(new Date().toString() + "-" + data);
                buf.newLine();
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
