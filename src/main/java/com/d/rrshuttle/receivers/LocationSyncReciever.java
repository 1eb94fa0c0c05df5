/*
 * Each broadcast stores "1" as the seconds count and calls
 * CommonUtilities.StartalarmSyncDataReciever with the received context and a one-second value.
 */
package com.d.rrshuttle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LocationController;

public class LocationSyncReciever extends BroadcastReceiver {
    LocationController locationController;
    Context cntx;
    @Override
    public void onReceive(Context cntx, Intent intent) {
        Log.d("repeat111", "22");
        // If getInstance throws before seconds is set, the final log line prints "null".
        Integer seconds = null;

        try {
            if (locationController == null) {
                locationController = LocationController.getInstance(App.getContext());
            }
            seconds = 60;
            seconds = 1;

            // The stored count and the interval passed to the alarm call are both 1.
            CommonUtilities.saveSecondsCount(String.valueOf(1));
            CommonUtilities.StartalarmSyncDataReciever(cntx, seconds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("secondsvalue",String.valueOf(seconds));
    }

}
