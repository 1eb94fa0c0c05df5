/*
 * Runs a periodic location check for a logged-in driver. Each broadcast first measures the time
 * since the last fix. onInsertion stamps that time, so a fix arriving resets the check. At 30
 * seconds or more, a message naming the likely cause is saved as the current status and logged to
 * file. Low battery ends the broadcast early. Otherwise a snapshot line is logged, a new fix is
 * requested with this receiver as the callback, and provider-disabled notifications are shown or
 * cleared. When logged out, it stops the location receiver and the alarm.
 */
package com.d.rrshuttle.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.DataHelper;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.MainActivity;
import com.brivetor.LocationListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class LocationReceiver extends BroadcastReceiver implements LocationListener.GetLocationListener {
    LocationController locationController;
    LoginController loginController;
    LocationManager locationManager;
    LocationListener locationListener;
    DataHelper dataHelper;
    String locationStatus = "";
    Context cntx;
    Integer counter = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            cntx = context;
            App.getContext().getApplicationContext();
            Log.d("latitude", "enter1111");
            // A new listener is made on each broadcast. It is given this receiver as its callback,
            // so onInsertion relies on the controllers assigned just below.
            locationListener = new LocationListener();
            if (locationController == null) {
                locationController = LocationController.getInstance(App.getContext());
            }
            if (loginController == null) {
                loginController = LoginController.getInstance(App.getContext());
            }
            counter = counter + 1;
            dataHelper = DataHelper.getInstance(App.getContext());
            boolean loggedIn = loginController.isLoggedIN();

            if (loggedIn)
            {
                // The driver's licence number is handed to LocationController on every logged-in
                // broadcast, before any other check.
                locationController.SetGPSForDriverApp(loginController.getDrivingLicenseNumber());
                LocationManager manager = (LocationManager) App.getContext().getSystemService( Context.LOCATION_SERVICE );
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // diff is the number of milliseconds since the last fix saved by onInsertion. For
                // example, a fix saved at 1,000,000 and a current time of 1,045,000 give 45,000,
                // which takes the stale branch. If the stored value is not a number, parseLong
                // throws and the outer catch ends this broadcast.
                Long diff = System.currentTimeMillis() - Long.parseLong(CommonUtilities.loadLastLocationTime());
                Log.d("latitude", String.valueOf(diff));

                // No location received for 30 seconds or more
                if(diff >= 30000)
                {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                    String formattedDate = df.format(c.getTime());
                    // The checks run in order. Both providers off comes first, then GPS on with
                    // network off, then no mobile data and no Wi-Fi. GPS off with network on falls
                    // through to the connectivity check. Each message goes both to the current
                    // status and to the log file.
                    if((!gps) && (!network))
                    {
                        CommonUtilities.saveCurrentStatus("Location not updating please enable your GPS and Network provider on "+formattedDate);
                        CommonUtilities.writeLogDataIntoFile("Location not updating please enable your GPS and Network provider on "+formattedDate);

                        Log.d("latitude", "enter001");
                    }else if((gps) && (!network))
                    {
                        CommonUtilities.saveCurrentStatus("Location not updating please enable your Network provider on "+formattedDate);
                        CommonUtilities.writeLogDataIntoFile("Location not updating please enable your Network provider on "+formattedDate);

                        Log.d("latitude", "enter002");
                    }else if(!(CommonUtilities.isMobileNetworkAvailable()) && (!CommonUtilities.isWifiAvailable())) {
                        CommonUtilities.saveCurrentStatus("Location not updating please enable your Internet connection on "+formattedDate);
                        CommonUtilities.writeLogDataIntoFile("Location not updating please enable your Internet connection on "+formattedDate);


                        Log.d("latitude", "enter003");
                    }else{
                        CommonUtilities.saveCurrentStatus("Location not updating please reboot your device on"+formattedDate);
                        CommonUtilities.writeLogDataIntoFile("Location not updating please reboot your device on"+formattedDate);
                        Log.d("latitude", "enter004");
                    }

                }else
                {
                    // A fresh fix clears any earlier warning from the current status.
                    CommonUtilities.saveCurrentStatus("");
                    Log.d("latitude", "enter006");

                }

                float batLevel = CommonUtilities.getBatteryLevel();
                // Below 10 percent, for example 9.5, the battery message overwrites the location
                // message saved above. The early return then skips the UI refresh, the snapshot,
                // the location request and the notification updates; 10.0 continues.
                if(batLevel < 10.0F) {

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                    String formattedDate = df.format(c.getTime());
                    CommonUtilities.saveCurrentStatus("Battery level is low please connect to the charger on "+formattedDate);
                    CommonUtilities.writeLogDataIntoFile("Battery level is low please connect to the charger on "+formattedDate);
                    return;
                }

                if(CommonUtilities.isAppForeground()) {
                    MainActivity.updateLocationDetails();
                }
                writeGPSLog();
                // The provider and accuracy come from LocationController, with accuracy stored as
                // text and parsed to float. The fix arrives later through onInsertion.
                locationListener.getLocation(App.getContext(), this, locationController.getProvider(), Float.parseFloat(locationController.getGPSAccuracy()),1);

                // With provider "both" (any case), GPS uses notification id 0 and network uses id
                // 1. Any other provider value only manages id 1. Each cancel uses the same id as
                // its alert, so enabling a provider removes its warning.
                if (locationController.getProvider().equalsIgnoreCase("both")) {
                    if(!gps)
                    {
                        CommonUtilities.gpsProviderDisableAlertNotification("GPS Provider disabled","Please enable your GPS providers.",0);
                    }else
                    {
                        NotificationManager gpsMgr = (NotificationManager)App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        gpsMgr.cancel(0);
                    }

                    if(!network)
                    {
                        CommonUtilities.gpsProviderDisableAlertNotification("Network Provider disabled","Please enable your Network providers.",1);
                    }else
                    {
                        // Clear the network provider notification
                        NotificationManager gpsMgr = (NotificationManager)App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        gpsMgr.cancel(1);
                    }

                }else
                {
                    if(!network) {
                        CommonUtilities.gpsProviderDisableAlertNotification("Network Provider disabled", "Please enable your Network providers.", 1);
                    }else {
                        NotificationManager gpsMgr = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        gpsMgr.cancel(1);
                    }
                }

            }else if(!loggedIn)
            {
                // Only the logged-out path calls stopLocationReceiver and alarmStop.
                CommonUtilities.stopLocationReceiver();
                CommonUtilities.alarmStop();
                Log.d("latitude", "stopped");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one comma-separated diagnostic line and appends it through writeLogDataIntoFile. The
     * line holds the time, time zone, airplane mode, connectivity, providers, free storage, app
     * version, battery, polling interval, provider and status. Any failure, such as a package
     * lookup error, is printed and no line is written.
     */
    @SuppressLint("SimpleDateFormat")
    public void writeGPSLog()
    {
        try
        {
            Calendar mCurrentTime;
            mCurrentTime = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            // The timestamp is in UTC, unlike the device-time messages in onReceive, and the
            // device time zone is logged beside it.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            final String timestamp = dateFormat.format(mCurrentTime.getTime());

            TimeZone timezone = Calendar.getInstance().getTimeZone();

            LocationManager manager = (LocationManager) App.getContext().getSystemService(App.getContext().LOCATION_SERVICE);
            Boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Boolean flightMode = CommonUtilities.isAirplaneModeOn(App.getContext());

            PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String version = pInfo.versionName;

            CommonUtilities.writeLogDataIntoFile("Time:" + timestamp + ", TimeZone:" + timezone.getDisplayName() + ", Aeroplane:" + flightMode + ", Mobile I/O data : " + CommonUtilities.isNetworkAvailable() + ", Wifi: " + CommonUtilities.isWifiAvailable() + ", GPS: " + gps + ", Network provider:" + network + ", Mobile network:"+CommonUtilities.isMobileNetworkAvailable()+", Free Space: " + CommonUtilities.FreeExtMemory() + "mb, App version:" + version + ", Battery: " + CommonUtilities.getBatteryLevel() + "%, GPS polling time: " + locationController.getGPSTimeInterval() + " current provider:" + locationController.getProvider() + ", status:" + locationStatus);
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * <h1>onInsertion</h1>
     * onInsertion is the callback method which stores the received location data
     */
    @Override
    public void onInsertion(String gpsTime, String latitude, String longitude, Double altitude, Float accuracy, String date, String speed, String provider,Float batteryLevel) {
        try {

            // Arrival time is stored rather than gpsTime, and this value is what onReceive
            // subtracts from the current time to judge staleness.
            CommonUtilities.saveLastLocationTime(String.valueOf(System.currentTimeMillis()));
            Toast.makeText(App.getContext().getApplicationContext(),"Speed : "+speed+" mp/h",Toast.LENGTH_SHORT).show();

            // The final argument is always passed as 0.0f from this callback.
            locationController.insertLocationData(gpsTime, latitude, longitude, altitude, accuracy, date, speed, provider,batteryLevel,0.0f);
            Log.d("latitude",String.valueOf(speed));

            // The fix is stored first. If the driver has logged out in the meantime, the service
            // is then stopped through a HomeActivity instance.
            if(!loginController.isLoggedIN())
            {
                HomeActivity homeActivity = new HomeActivity();
                homeActivity.stopService();
                Log.d("latitude","stopped2");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
