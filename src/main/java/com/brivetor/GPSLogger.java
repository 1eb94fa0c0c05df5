/*
 * Wraps LocationManager to obtain one location fix and hand it to a LocationResponseListener with
 * formatted coordinates, speed, UTC time and battery level. startLoggerService chooses providers
 * from the provider string, registers the shared listener and posts a timeout runnable on the
 * shared handler. The inner listener's onLocationChanged formats the fix, calls onInsertion, saves
 * the time and a pipe-separated summary through CommonUtilities, removes updates and cancels the
 * timeout. The constructor must run before startLoggerService, because it creates the
 * LocationManager and listener that the start method uses. Status messages go to the daily log
 * file.
 */
package com.brivetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Requests location updates, passes the first accepted fix to the response listener, then stops
 * updates. The LocationManager, location listener, response listener, context, handler and timeout
 * runnable are static, so every instance shares them.
 */
public class GPSLogger {
    static LocationManager locationManager;
    static android.location.LocationListener locationListener;

    /**
     * Created when the class loads, so it is bound to that thread's Looper, and the timeout
     * runnables run there.
     */
    private static Handler handler = new Handler();

    /**
     * Latest status message, also appended to the log file.
     */
    static String locationStatus = "";
    static LocationResponseListener locationResponseListener;
    /**
     * Minimum distance and time arguments for requestLocationUpdates; setMinTimeDistance sets all
     * four to 1 before each start.
     */
    static long gpsminDistanceMeters;
    static long gpsminTimeMillis;
    static long networkminDistanceMeters;
    static long networkminTimeMillis;
    /**
     * Defaults that startLoggerService overwrites with its accuracy and interval arguments.
     */
    static float gpsAccuracy = 60;
    static int locationTimeInterval = 3;
    long lastGPSTimeInMillis = 0;
    static Context context;
    /**
     * Formats latitude and longitude to at most seven decimals, e.g. 12.3456789123 → "12.3456789";
     * English symbols force a dot separator whatever the device locale.
     */
    private final DecimalFormat sevenSigDigits = new DecimalFormat("0.#######", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * One decimal for battery. The dot separator matters because the result is parsed back with
     * Float.parseFloat, e.g. 66.666… → "66.7" → 66.7f.
     */
    private final DecimalFormat oneSigDigits = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * Each start replaces this reference, so removeCallbacks can only cancel the most recently
     * posted timeout.
     */
    private static Runnable onFusedLocationProviderTimeout;
    String provider = "both";

    /**
     * Only the first instance creates the shared listener. Each new instance replaces the shared
     * context and response listener, so fixes go to the latest instance's response listener.
     */
    public GPSLogger(LocationResponseListener locationResponseListener, Context context) {
        GPSLogger.context = context;
        GPSLogger.locationResponseListener = locationResponseListener;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationListener == null) {
            locationListener = new locationListener();
        }
    }

    /**
     * "gps" uses GPS only and logs a status if 20 s pass without a fix. "both" uses GPS when
     * enabled, otherwise network, and after 30 s also requests network updates. Any other value
     * uses network when it is enabled. When the chosen provider is off nothing is requested, and
     * in "gps" mode that is logged. A null accuracy or interval throws on unboxing, and the catch
     * below only prints it.
     */
    @SuppressLint("MissingPermission")
    public void startLoggerService(Context context, String provider, Float accuracy, Integer locationTimeInt) {
        try {
            gpsAccuracy = accuracy;
            locationTimeInterval = locationTimeInt;
            this.provider = provider;
            // With 1 ms and 1 m minimums, the providers may report nearly every change.
            GPSLogger.setMinTimeDistance();

            boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            if (this.provider != null && this.provider.equalsIgnoreCase("gps")) {
                if (gpsStatus) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsminTimeMillis, gpsminDistanceMeters, locationListener);
                    onFusedLocationProviderTimeout = new Runnable() {
                        @Override
                        public void run() {
                            // GPS is on but no location arrived in time; log it
                            try {
                                locationStatus = "Gps on but location not available";

                                CommonUtilities.writeLogDataIntoFile(" status:" + locationStatus, GPSLogger.this.context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    // Runs 20000 ms later unless onLocationChanged removes it first.
                    handler.postDelayed(onFusedLocationProviderTimeout, 20000);
                } else {
                    locationStatus = "Gps provider off";

                    CommonUtilities.writeLogDataIntoFile(" status:" + locationStatus, this.context);
                }

            } else if (this.provider.equalsIgnoreCase("both")) {
                if (gpsStatus) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsminTimeMillis, gpsminDistanceMeters, locationListener);

                } else if (networkStatus) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkminTimeMillis, networkminDistanceMeters, locationListener);
                }
                // Posted even when neither provider was enabled; after 30000 ms it registers
                // network updates on the same shared listener.
                onFusedLocationProviderTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // No location arrived in time; also request network updates
                        try {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkminTimeMillis, networkminDistanceMeters, locationListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                handler.postDelayed(onFusedLocationProviderTimeout, 30000);
            } else {
                if (networkStatus) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkminTimeMillis, networkminDistanceMeters, locationListener);

                }
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception printError) {
                printError.printStackTrace();
            }
        }
    }

    public static void setMinTimeDistance() {
        try {
            networkminTimeMillis = 1;
            networkminDistanceMeters = 1;
            gpsminTimeMillis = 1;
            gpsminDistanceMeters = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each accepted fix, with latitude, longitude, speed and both times already turned
     * into strings by onLocationChanged.
     */
    public interface LocationResponseListener {
        void onInsertion(String gpsTime, String latitude, String longitude, Double elevation, Float accuracy, String date, String speed,
                         String provider, Float batteryLevel);
    }

    /**
     * Only the first GPSLogger creates this listener, so it keeps that instance's formatters,
     * while the response listener and context it reads are the static ones set by the latest
     * instance.
     */
    public class locationListener implements android.location.LocationListener {

        @SuppressLint({"SimpleDateFormat", "MissingPermission"})
        @Override
        public void onLocationChanged(Location location) {
            try {
                if (location != null) {
                    if (!location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                        if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                            if (handler != null)
                                handler.removeCallbacks(onFusedLocationProviderTimeout);//remove gps listener timeout
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkminTimeMillis, networkminDistanceMeters, locationListener);
                        }
                    }

                    long currentMillis = System.currentTimeMillis();

                    Log.d("D.LocTracker", "location test current mili sec: " + currentMillis);
                    Log.d("D.LocTracker", "location test save mili sec: " + CommonUtilities.loadLastLocationTime(context));

                    Log.d("D.LocTracker", String.valueOf(location.hasSpeed()));
                    // A fix without speed is dropped. The status is logged and the timeout
                    // cancelled, but updates stay registered, so the next fix is tried.
                    if (!location.hasSpeed()) {
                        locationStatus = "Location not inserted, last insertion time is small compare to current time";
                        try {
                            CommonUtilities.writeLogDataIntoFile(" status:" + locationStatus, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (handler != null)
                            handler.removeCallbacks(onFusedLocationProviderTimeout);//remove gps listener timeout
                        return;
                    }

                    // m/s to mph
                    String speed = String.format(Locale.ENGLISH, "%.0f", (location.getSpeed() * 2.2369));
                    // The date argument is the current wall-clock time in UTC, not the fix time;
                    // the fix time goes as epoch milliseconds in gpsTime. Speed was rounded to
                    // whole mph, e.g. 10 m/s × 2.2369 = 22.369 → "22".
                    Calendar cal = Calendar.getInstance();
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = sdf.format(cal.getTime());

                    // Latitude and longitude keep at most seven decimals, the provider argument
                    // receives the provider name, and battery is rounded to one decimal.
                    locationResponseListener.onInsertion(String.valueOf(location.getTime()), String.valueOf(sevenSigDigits.format(location.getLatitude())),
                            String.valueOf(sevenSigDigits.format(location.getLongitude())), location.getAltitude(), location.getAccuracy(), time, speed,
                            String.valueOf(location.getProvider()), Float.parseFloat(oneSigDigits.format(CommonUtilities.getBatteryLevel(context))));
                    // Saved time is the currentMillis read at the start of this callback, as a
                    // decimal string.
                    CommonUtilities.saveLastLocationTime(String.valueOf(currentMillis), context);

                    Log.d("D.LocTracker", "location test saved mili sec: " + currentMillis);

                    // Removing the shared listener stops every provider it was registered with, so
                    // one accepted fix ends the session until startLoggerService runs again.
                    locationManager.removeUpdates(locationListener);

                    // Summary is latitude|longitude|altitude|speed|battery|time, with unrounded
                    // coordinates and battery, unlike the values sent to onInsertion.
                    String currentLocation = String.valueOf(location.getLatitude()) + "|" + String.valueOf(location.getLongitude()) + "|" + String.valueOf(location.getAltitude()) + "|" + speed + "|" + String.valueOf(CommonUtilities.getBatteryLevel(context)) + "|" + time;

                    try {
                        CommonUtilities.saveLocationUpdates(currentLocation, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    locationStatus = "Location inserted";
                    try {
                        CommonUtilities.writeLogDataIntoFile(" status:" + locationStatus, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (handler != null)
                        handler.removeCallbacks(onFusedLocationProviderTimeout);//remove gps listener timeout
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            try {
                Log.d("D.LocTracker", "onProviderDisabled");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                Log.d("D.LocTracker", "onProviderEnabled");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            try {
                Log.d("D.LocTracker", "onStatusChanged");
                String showStatus = "";
                // Only these three LocationProvider constants map to text; any other status logs
                // an empty string.
                if (status == LocationProvider.AVAILABLE)
                    showStatus = "fix";
                if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
                    showStatus = "no fix";
                if (status == LocationProvider.OUT_OF_SERVICE)
                    showStatus = "No Service";
                Log.d("D.LocTracker", showStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
