/*
 * When the broadcast arrives and the driver is logged in, it fetches the LocationController
 * instance and appends "Device restart" to the log file. When logged out, nothing is done.
 */
package com.d.rrshuttle.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;

/**
 * <h1>StartupReceiver</h1>
 * StartupReceiver logs a device restart when the driver is logged in.
 * <p>
 */


public class StartupReceiver extends BroadcastReceiver {
    LocationController locationController;
    LoginController loginController;
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            loginController = LoginController.getInstance(App.getContext());
            try
            {
                // An exception from the login check or the log write is logged by the inner catch,
                // so the outer catch only sees failures in getInstance.
                if(loginController.isLoggedIN() == true) {
                    locationController = LocationController.getInstance(App.getContext());
                    CommonUtilities.writeLogDataIntoFile("Device restart");
                    Log.i("latituder","Start");
                }
            }catch(Exception e)
            {
                Log.i( "StartupReceiver","Exception : "+e );

            }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

}
