/*
 * Sends a break-out status when StatusController's broadcast arrives and the device is online. The
 * stored break-in flag must read "false" and the stored break-out flag must read "true" (any
 * letter case) before anything is sent. Coordinates come from the last stored location and fall
 * back to "0","0" when none is stored. When offline, nothing is sent and
 * CommonUtilities.startBreakOutReceiver is called with 1 instead.
 */
package com.d.rrshuttle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.StatusController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <h1>BreakOutReceiver</h1>
 * BreakOutReceiver is used to Set the Status for BreakOut (From client Side)
 * <p>
 */


public class BreakOutReceiver extends BroadcastReceiver {
    StatusController statusController;
    LoginController loginController;
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            // The controller is fetched again on every broadcast, so the field holds the instance
            // from the latest call.
            statusController = StatusController.getInstance(context);
            try
            {
                // Both the connection check and the reachability check must be true; if either
                // fails, control goes to the else branch, which calls startBreakOutReceiver.
                if(CommonUtilities.isInternetOn()  == true && CommonUtilities.isInternetAccessible(App.getContext()) == true) {

                    boolean isBreakInOff = (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakInStatus).equalsIgnoreCase("false"));

                    // Only send the break-out when break-in is not active and break-out is pending
                    if(isBreakInOff && CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakOutStatus).equalsIgnoreCase("true"))
                    {
                        // 24-hour time to the minute in the device's time zone, shared by all
                        // three send paths below.
                        String statusDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(Calendar.getInstance().getTime());
                        if (!CommonUtilities.loadLocationUpdates().equalsIgnoreCase("")) {
                            // The stored location has the form "latitude|longitude". The pipe is
                            // escaped because split takes a regex, so "12.5|77.6" gives
                            // ["12.5","77.6"]. A string without a pipe makes latLang[1] throw, and
                            // the inner catch then logs it and nothing is sent.
                            String[] latLang = CommonUtilities.loadLocationUpdates().split("\\|");
                            if(latLang[0] != null)
                            {
                                statusController.breakOutGeo(latLang[0],latLang[1],statusDate);
                                Log.d("xmlstring11", "13 clicked");

                            }else
                            {
                                statusController.breakOutGeo("0","0",statusDate);
                                Log.d("xmlstring11", "13 clicked");

                            }

                        }
                        else
                        {
                            Log.d("xmlstring11", "13 clicked");
                            // No stored location, so zero coordinates are sent rather than
                            // skipping the break-out.
                            statusController.breakOutGeo("0","0",statusDate);

                        }
                    }
                }else
                {
                    CommonUtilities.startBreakOutReceiver(1);
                }
            }catch(Exception e)
            {
                // Any failure in the checks or the send is only logged here, so onReceive returns
                // normally.
                Log.i( "StartupReceiver","Exception : "+e );

            }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

}
