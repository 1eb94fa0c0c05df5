/*
 * Adapts GPSLogger's response callback to a caller-supplied GetLocationListener. getLocation
 * starts a logger with this object as its response listener. Each fix the logger reports is
 * forwarded unchanged to the stored listener.
 */
package com.brivetor;

import android.content.Context;

public class LocationListener implements GPSLogger.LocationResponseListener {
    public GetLocationListener listener;

    GPSLogger gpsLogger;

    public interface GetLocationListener {
        void onInsertion(String gpsTime, String latitude, String longitude, Double elevation, Float accuracy, String date, String speed, String provider, Float batteryLevel);

    }

    public void getLocation(Context context, GetLocationListener listener, String provider, Float accuracy, int locationTimeInt) {
        try {
            // Each call builds a new GPSLogger, and fixes reach the response listener of the latest
            // one.
            gpsLogger = new GPSLogger(this, context);
            gpsLogger.startLoggerService(context, provider, accuracy, locationTimeInt);
            // Stored after the logger starts; onInsertion forwards only while this field is
            // non-null.
            this.listener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInsertion(String gpsTime, String latitude, String longitude, Double elevation, Float accuracy, String date, String speed, String provider, Float batteryLevel) {
        try {
            if (listener != null) {
                listener.onInsertion(gpsTime, latitude, longitude, elevation, accuracy, date, speed, provider, batteryLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
