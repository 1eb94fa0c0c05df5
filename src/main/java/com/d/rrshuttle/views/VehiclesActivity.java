/*
 * Shows the vehicle that is currently saved, its in/out time, and entries for changing the
 * vehicle, opening events, opening expenses and going back. onCreate reads the saved vehicle
 * details through CommonUtilities and asks VehicleController for in/out times, which the
 * controller leaves in its own fields for this class to read. It then wires the click handlers,
 * shows the loader and calls callVehicleList. The controller keeps a reference to this activity,
 * and updateAssignedVehicle and the static dismissProgressbar are public so other code can refresh
 * the screen and hide the loader. The layouts, loader, handler and class_instance are static so
 * the static dismissProgressbar can reach them, and they always point at the most recently created
 * instance.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.VehicleController;

public class VehiclesActivity extends Activity {


    /** The back, events, assigned vehicle and expenses layouts.*/
    static LinearLayout back_img_layout, events_layout, assigned_vehicle_layout, expenses_layout;

    /** The in/out time, assigned vehicle, change vehicle and title texts.*/
    TextView in_out_time_txt,assigned_vehicle_txt,vehicle_change_txt,title_txt;

    /** The static image view.*/
    public static ImageView loaderImageView;
    /** The Animation drawable.*/
    public static AnimationDrawable animationDrawable;
    /** The handler.*/
    public static Handler handler;
    /** The VehicleController.*/
    VehicleController vehicleController;
    /** Instance of the current Activity.*/
    public static Activity class_instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.vehicle_layout);
            // The shared controller is handed this activity through vehiclesActivity, and
            // class_instance is stored next so App.setCurrentActivity can be given it later.
            vehicleController = VehicleController.getInstance(this);
            vehicleController.vehiclesActivity =this;
            class_instance =this;
            title_txt = (TextView) findViewById(R.id.title_txt);
            in_out_time_txt = (TextView) findViewById(R.id.in_out_time_txt);
            // The lookup is keyed by the saved vehicle log ID and fills vehicleInTime and
            // vehicleOutTime, which the lines below read straight after.
            vehicleController.getVehicleInOutTime(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID));
            //set the in out time within title

            title_txt.setText(""+CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
            // The range is shown only when an in time exists, as " (<in>-<out>)" with both parts
            // reduced by getTimeFromDateTime. When there is no in time the text is cleared, so an
            // earlier value does not stay on screen.
            if(vehicleController.vehicleInTime !=null && !vehicleController.vehicleInTime.equalsIgnoreCase("")){
                in_out_time_txt.setText(" ("+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleInTime)+"-"+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleOutTime) +")");
            }else{
                in_out_time_txt.setText("");
            }

            back_img_layout=(LinearLayout)findViewById(R.id.back_img_layout);
            events_layout=(LinearLayout)findViewById(R.id.events_layout);
            assigned_vehicle_layout=(LinearLayout)findViewById(R.id.assigned_vehicle_layout);
            assigned_vehicle_txt = (TextView) findViewById(R.id.assigned_vehicle_txt);
            vehicle_change_txt = (TextView) findViewById(R.id.vehicle_change_txt);
            //set the vehicle name
            assigned_vehicle_txt.setText(""+CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
            vehicle_change_txt.setText(" (Change Vehicle)");
            //initialize the loader

            loaderImageView = (ImageView) findViewById(R.id.imageView1);
            // The loader's background is set first so getBackground can be cast to the
            // AnimationDrawable that showProgressbar starts and dismissProgressbar stops. It stays
            // hidden until then.
            loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
            loaderImageView.setVisibility(View.GONE);

            assigned_vehicle_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The row stays disabled until onRestart or dismissProgressbar enables it
                        // again.
                        assigned_vehicle_layout.setEnabled(false);
                        assigned_vehicle_layout.setClickable(false);
                    Intent intent = new Intent(VehiclesActivity.this, VehicleListActivity.class);
                    // The controller's current vehicleName goes along under "vehicle_name_key".
                    intent.putExtra("vehicle_name_key", vehicleController.vehicleName);
                    startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            expenses_layout=(LinearLayout)findViewById(R.id.expenses_layout);
            expenses_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Both the on check and the access check must pass. If either fails, a
                        // long toast appears and the row stays enabled, so it can be tapped again.
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            expenses_layout.setEnabled(false);
                            expenses_layout.setClickable(false);
                            Intent intent = new Intent(VehiclesActivity.this, ExpenseListActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(VehiclesActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            back_img_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try{
                    // Back only closes this screen and does nothing else.
                    VehiclesActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            events_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try{
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            events_layout.setEnabled(false);
                            events_layout.setClickable(false);
                    Intent intent = new Intent(VehiclesActivity.this, EventsActivity.class);
                            // The in and out times come from the most recent getVehicleInOutTime
                            // lookup and can be null when no log was found.
                            intent.putExtra("vehicleInTime",vehicleController.vehicleInTime);
                            intent.putExtra("vehicleOutTime",vehicleController.vehicleOutTime);
                    startActivity(intent);
                    } else {
                        // Unlike the expenses row, this branch shows the message as a short toast.
                        Toast.makeText(VehiclesActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                    }
                    } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            });
            // showProgressbar posts its work to the main looper, so the loader appears only after
            // onCreate returns, which is after callVehicleList has already been called.
            showProgressbar();
            vehicleController.callVehicleList();
            App.setCurrentActivity(class_instance);

            // remove old attachments
            try {
                // The day threshold from loadRemoveAttachmentBeforeDay decides which attachments
                // count as old. The IDs and path land in controller fields, and deletion runs only
                // when the ID string is non-empty. The inner try means a failure here is logged on
                // its own.
                vehicleController.getOldAttachmentIDs(CommonUtilities.loadRemoveAttachmentBeforeDay());
                if(vehicleController.oldAttachmentIDS !=null && !vehicleController.oldAttachmentIDS.equalsIgnoreCase("")){
                    vehicleController.deleteAttachment(vehicleController.oldAttachmentIDS,vehicleController.oldAttachmentPath);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates are posted to the main looper, so this can be called from any thread. The shared
     * handler is created the first time it is needed.
     */
    public void updateAssignedVehicle(){
        try {
            //show the assigned vehicle name
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // getAssignedVehicle fills vehicleID, vehicleName and vehicleLogID.
                        // getVehicleList("") fills three parallel lists, where the same index
                        // refers to the same vehicle.
                        vehicleController.getAssignedVehicle();
                        vehicleController.getVehicleList("");

                        // The assigned vehicle is saved first, and the branches below may
                        // overwrite it.
                        CommonUtilities.saveVehicleDetails(vehicleController.vehicleID,vehicleController.vehicleName,vehicleController.vehicleLogID);
                    // With more than one vehicle, a non-empty assigned name is shown. Otherwise
                    // the first list entry is shown and saved. For example, three vehicles and an
                    // assigned name of "" show and save entry 0. Only this branch makes the
                    // change-vehicle row visible.
                    if(vehicleController.vehicleIDList.size() >1) {

                            if (!vehicleController.vehicleName.equalsIgnoreCase(""))
                            {
                                assigned_vehicle_txt.setText(vehicleController.vehicleName);
                                vehicle_change_txt.setText(" (Change Vehicle)");
                            }
                        else{

                                assigned_vehicle_txt.setText(vehicleController.vehicleNameList.get(0));
                                vehicle_change_txt.setText(" (Change Vehicle)");
                                CommonUtilities.saveVehicleDetails(vehicleController.vehicleIDList.get(0),vehicleController.vehicleNameList.get(0),vehicleController.vehicleLogIDList.get(0));

                            }


                        assigned_vehicle_layout.setVisibility(View.VISIBLE);
                    }else if(vehicleController.vehicleIDList.size() == 1) {
                            // With a single vehicle, that vehicle replaces whatever was saved
                            // above. With none, the saved details stay as they are.
                            CommonUtilities.saveVehicleDetails(vehicleController.vehicleIDList.get(0),vehicleController.vehicleNameList.get(0),vehicleController.vehicleLogIDList.get(0));

                    }
                        // The title and time are refreshed after the branches above, so they show
                        // whatever ended up saved rather than the raw assigned vehicle.
                        dismissProgressbar();
                        //set the in out time within title
                        vehicleController.getVehicleInOutTime(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID));
                        // The title repeats the saved vehicle name and is followed by the same
                        // in/out formatting as in onCreate.
                        title_txt.setText(""+CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
                        if(vehicleController.vehicleInTime !=null && !vehicleController.vehicleInTime.equalsIgnoreCase("")){
                            in_out_time_txt.setText(" ("+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleInTime)+"-"+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleOutTime) +")");
                        }else{
                            in_out_time_txt.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {


            // On return from another screen, the name, title and times are read again from the
            // saved details.
            assigned_vehicle_txt.setText(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
            vehicle_change_txt.setText(" (Change Vehicle)");
            // This lookup has its own try, so if it fails the title is still refreshed, using the
            // times the controller already held.
            try
            {vehicleController.getVehicleInOutTime(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID));}catch(Exception e)
            {
                e.printStackTrace();
            }

            //set the in out time within title
            title_txt.setText(""+CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
            if(vehicleController.vehicleInTime !=null && !vehicleController.vehicleInTime.equalsIgnoreCase("")){
                in_out_time_txt.setText(" ("+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleInTime)+"-"+CommonUtilities.getTimeFromDateTime(vehicleController.vehicleOutTime) +")");
            }else{
                in_out_time_txt.setText("");
            }
            // The app's current activity is pointed back at this screen.
            App.setCurrentActivity(class_instance);

            // Each restart starts one more upload task, which runs in the background.
            new uploadImageAsyncTask().execute(App.getContext());

            //enable the layouts again :: they are disabled on click to avoid multiple access at a time
            assigned_vehicle_layout.setEnabled(true);
            // expenses_layout is re-enabled here, the only place in this class where that happens.
            assigned_vehicle_layout.setClickable(true);
            events_layout.setEnabled(true);
            events_layout.setClickable(true);
            expenses_layout.setEnabled(true);
            expenses_layout.setClickable(true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** To enable the progress dialogue.*/
    public void showProgressbar(){
        // The loader is shown and back, change vehicle and events are disabled, but expenses is
        // left as it is. A 45-second timer is also set as a fallback that hides the loader if
        // nothing else does.
        try
            {
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                try {
                loaderImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // 45000 ms is 45 seconds. Every call schedules its own timer, and earlier timers
                // are not cancelled.
                timerDelayRemoveDialog(45000L);
                back_img_layout.setEnabled(false);
                back_img_layout.setClickable(false);
                assigned_vehicle_layout.setEnabled(false);
                assigned_vehicle_layout.setClickable(false);
                events_layout.setEnabled(false);
                events_layout.setClickable(false);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                }
            });
            }catch (Exception e) {
                e.printStackTrace();
            }
    }

    /** To disable the progress dialogue.*/
    public static void dismissProgressbar(){
        // This undoes showProgressbar on the main looper and also hides the home screen's loader
        // through HomeActivity.dismissProgressbar. Because it is static, it works on the views
        // held in the static fields.
        try {
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {

                @Override
                public void run() {
                try{
                    loaderImageView.setVisibility(View.GONE);
                    animationDrawable.stop();
                    HomeActivity.dismissProgressbar();
                    back_img_layout.setEnabled(true);
                    back_img_layout.setClickable(true);
                    assigned_vehicle_layout.setEnabled(true);
                    assigned_vehicle_layout.setClickable(true);
                    events_layout.setEnabled(true);
                    events_layout.setClickable(true);
                    }catch (Exception e) {
                    e.printStackTrace();
                    // This is called again in the catch, so the home loader is still hidden if an
                    // earlier step in the try threw.
                    HomeActivity.dismissProgressbar();
                    }
                   }
        });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the image that getUnUploadedEventExpenseIMageDetails reports, using the filePath,
     * imageID, eventID and operationalRefrenceID it leaves in the controller.
     */
    class uploadImageAsyncTask extends AsyncTask<Context, Void, String> {


        @Override
        protected String doInBackground(Context... context) {
            try {
                vehicleController.getUnUploadedEventExpenseIMageDetails();
                // Nothing is uploaded when there is no operational reference ID. When eventID is
                // "25", imageUpload gets 1 as its second argument, and 0 for any other ID.
                if (vehicleController.operationalRefrenceID != null && !vehicleController.operationalRefrenceID.equalsIgnoreCase("")) {
                    if (vehicleController.eventID.equalsIgnoreCase("25")) {
                        vehicleController.imageUpload(vehicleController.filePath, 1, vehicleController.operationalRefrenceID, vehicleController.imageID);
                    } else {
                        vehicleController.imageUpload(vehicleController.filePath, 0, vehicleController.operationalRefrenceID, vehicleController.imageID);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressbar();
            }
            // The result is always null, and onPostExecute does nothing with it besides passing it
            // to super.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The only extra work here is hiding the loader if the call to super throws.
            try{
            super.onPreExecute();
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressbar();
        }}

        @Override
        protected void onPostExecute(String none) {
            try{
            super.onPostExecute(none);
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressbar();
        }}

    }

    /** To remove the progress dialogue.
     *
     * @param time :: the delay in milliseconds i.e 15000 = 15 Seconds */
    public void timerDelayRemoveDialog(long time) {
        // new Handler() binds to the calling thread's looper. showProgressbar calls this from a
        // runnable on the main looper, so the delayed work runs on the main thread.
        try {

                new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                try {
                // When the timer fires the loader is hidden whatever state it is in, and a long
                // toast appears only if isInternetOn reports no connection.
                dismissProgressbar();
                // Checking the internet access
                if (!CommonUtilities.isInternetOn()) {
                Toast.makeText(VehiclesActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
                }
                } catch (Exception e) {
                e.printStackTrace();
                }
                }
                }, time);

        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop sets the flag, so the next resume shows the location settings request once and
        // then clears the flag.
        if(AppParameters.showLocationProviderDialogue){
            CommonUtilities.displayLocationSettingsRequest(App.getContext());
            AppParameters.showLocationProviderDialogue =false;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
       AppParameters.showLocationProviderDialogue =true;
    }

}
