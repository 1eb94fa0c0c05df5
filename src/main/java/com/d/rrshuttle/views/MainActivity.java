/*
 * Shows the latest tracked location readings and lets the driver log out or leave the screen.
 * onCreate binds the readings to static TextViews, so the static updateLocationDetails can refill
 * them from any thread by posting to the shared main-looper handler. It does nothing until
 * onCreate has run. Logout first checks reachability in the background, then shows the loader and
 * calls loginController.logout(false). showResponse later hides the loader and either closes the
 * app's screens and opens ExitActivity, pops an alert, or toasts the server text. showMessagePopup
 * builds that alert and keeps it in builder, so a later response can dismiss it first.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;

import java.text.DecimalFormat;

public class MainActivity extends Activity {

    /**
     * Static so updateLocationDetails, which is static, can reach them. They stay null until
     * onCreate binds them, and updateLocationDetails checks latitude_str for that.
     */
    public static TextView altitude_str, track_time_str, current_status_str, queue_size_str, speed_str, battery_str,
            latitude_str, longitude_str,last_sent_on_str;
    /**
     * Prints at most two fractional digits and drops trailing zeros, so 3.50 becomes "3.5" and 4.0
     * becomes "4".
     */
    public final static DecimalFormat twoSigDigits = new DecimalFormat("0.##");
    public static AnimationDrawable animationDrawable;
    /**
     * Main-looper handler created lazily and shared by showResponse and updateLocationDetails, so
     * their view updates run on the UI thread whatever thread calls them.
     */
    public static Handler handler;
    public static ImageView loaderImageView;
    /**
     * Lets anonymous listeners and other screens finish this activity. It is reassigned on every
     * onCreate.
     */
    public static Activity class_instance;
    /**
     * Holds the last alert from showMessagePopup, so showResponse can dismiss it before showing
     * another one.
     */
    AlertDialog builder;

    static LocationController locationController;
    LoginController loginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            class_instance = this;

            // On these API levels the thread policy is relaxed to permit all operations on the
            // calling thread.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            final Button logout_btn = (Button) findViewById(R.id.logout_btn);
            final Button back_btn = (Button) findViewById(R.id.back_btn);

            // Both controllers are singletons and are handed this activity. This lets them call
            // back into it, for example showResponse after a logout.
            loginController = LoginController.getInstance(MainActivity.this);
            loginController.mainActivity = this;

            locationController = LocationController.getInstance(MainActivity.this);
            locationController.mainActivity = this;

            latitude_str = (TextView) findViewById(R.id.latitude_str);
            longitude_str = (TextView) findViewById(R.id.longitude_str);
            speed_str = (TextView) findViewById(R.id.speed_str);
            altitude_str = (TextView) findViewById(R.id.altitude_str);
            battery_str = (TextView) findViewById(R.id.battery_str);
            track_time_str = (TextView) findViewById(R.id.track_time_str);
            current_status_str = (TextView) findViewById(R.id.current_status_str);
            queue_size_str = (TextView) findViewById(R.id.queue_size_str);
            last_sent_on_str = (TextView) findViewById(R.id.last_sent_on_str);

            // The loader's background is the loaderimage animation, so it is cast to
            // AnimationDrawable to start and stop it. It stays hidden until a logout begins.
            loaderImageView = (ImageView) findViewById(R.id.imageView1);
            loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
            loaderImageView.setVisibility(View.GONE);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   try {
                       // Only finishes this screen and does not log out.
                       class_instance.finish();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            });

            logout_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reachability check goes over the network, so it runs off the UI thread.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Both checks must pass: the first presumably looks at connectivity
                            // state and the second at whether the network can actually be reached.
                            return CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext());
                        }

                        @Override
                        protected void onPostExecute(Boolean reachable) {
                            try {
                                // The loader is started before logout so it is visible during the
                                // request. showResponse hides it again.
                                if (reachable) {
                                    loaderImageView.setVisibility(View.VISIBLE);
                                    animationDrawable.start();
                                    loginController.logout(false);
                                } else {
                                    Toast.makeText(MainActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }
            });

            App.setCurrentActivity(class_instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the logout outcome. "Success" (any case) updates the local user table, then the
     * showAlertPopup flag picks the next step: false closes the app's screens, true explains the
     * forced logout in a popup. Any other string is toasted as it is. All work is posted to the
     * main thread so that callers off the UI thread can use it.
     */
    public void showResponse(final String responseStr, final boolean showAlertPopup) {
        try {

            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loader is hidden before the result is checked, so it stops even when
                        // the response is an error.
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Skipped when no instance has been recorded, so a late response does
                        // nothing.
                        if (class_instance != null) {
                            if (responseStr.equalsIgnoreCase("Success")) {
                                loginController.updateLogoutStatusInUserTable();
                                if (!showAlertPopup) {
                                    // Both known activities are finished before the launch, and
                                    // ExitActivity starts with NEW_TASK and CLEAR_TASK. Starting
                                    // from the application context needs NEW_TASK, and CLEAR_TASK
                                    // drops whatever remains in the task.
                                    class_instance.finish();
                                    if (WebViewActivity.class_instance != null) {
                                        WebViewActivity.class_instance.finish();
                                    }
                                    Intent startMain = new Intent(App.getContext(), ExitActivity.class);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    App.getContext().startActivity(startMain);
                                } else {

                                    // Dismisses any alert still on screen, so two popups do not
                                    // stack.
                                    if (builder != null && builder.isShowing()) {
                                        builder.dismiss();
                                    }

                                    showMessagePopup("Alert", "Another user logged in or clocked out by Dispatcher");
                                }
                            } else {
                                Toast.makeText(App.getContext(), responseStr, Toast.LENGTH_LONG).show();
                            }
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
    protected void onResume() {
        try {
            // Refills the readings on every return to the screen, then records this as the current
            // activity before the framework resume.
            updateLocationDetails();
            App.setCurrentActivity(class_instance);
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved location record, which is pipe-separated as
     * latitude|longitude|altitude|speed|battery|time, and fills the readings. For example
     * "12.5|77.6|900.456|3.1|80|t" shows altitude "900.46 m", speed "3.10 mph" and battery "80%".
     * It only runs while the app is in the foreground and the record is not empty.
     */
    public static void updateLocationDetails() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (CommonUtilities.isAppForeground() && !CommonUtilities.loadLocationUpdates().equalsIgnoreCase("")) {
                            // The bar is escaped because split takes a regular expression, in
                            // which a bare | means alternation.
                            String[] location = CommonUtilities.loadLocationUpdates().split("\\|");
                            if (latitude_str != null) {
                                latitude_str.setText(location[0]);
                                longitude_str.setText(location[1]);
                                try {
                                    // Altitude and speed are parsed in their own try blocks, so a
                                    // bad number in one field still lets the remaining fields
                                    // update.
                                    altitude_str.setText(((String.format("%.2f",Float.parseFloat(location[2])) + " m")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    speed_str.setText(((String.format("%.2f",Double.parseDouble(location[3]))) + " mph"));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Log.d("gps_string",location[0]);
                                battery_str.setText(location[4] + "%");
                                track_time_str.setText(CommonUtilities.getDate(location[5]));
                                // The queue size is the count of locations the controller
                                // currently holds.
                                queue_size_str.setText(locationController.getGPSLocationCountData() + " Location(s)");
                                last_sent_on_str.setText(CommonUtilities.loadLastLocationSentOn());
                                current_status_str.setText(CommonUtilities.loadCurrentStatus() + " " + CommonUtilities.loadServerSyncingCurrentStatus());
                            }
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

    /**
     * Shows a dialog built from the single-button layout with OK as the label and stores it in
     * builder. OK finishes this screen and WebViewActivity, then opens ExitActivity with the EXIT
     * extra. The second button only dismisses the dialog and finishes this screen.
     */
    @SuppressLint("NewApi")
    public void showMessagePopup(String title, String message) {
        try {
            LayoutInflater dialog_inflater = getLayoutInflater();
            View dialog_layout = dialog_inflater.inflate(R.layout.alert_popup_single_button, null);

            Button yes_click_btn = (Button) dialog_layout.findViewById(R.id.yes_click);
            Button no_click_btn = (Button) dialog_layout.findViewById(R.id.no_click);
            TextView title_txt = (TextView) dialog_layout.findViewById(R.id.title_txt);
            TextView message_txt = (TextView) dialog_layout.findViewById(R.id.message_txt);

            title_txt.setText(title);
            message_txt.setText(message);
            yes_click_btn.setText("OK");

            builder = new AlertDialog.Builder(MainActivity.this).create();
            builder.setView(dialog_layout);
            // Must run before show: the title bar is removed so only the inflated layout appears,
            // and the transparent window background lets the layout draw its own shape.
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setCancelable(true);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            builder.show();

            yes_click_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                        class_instance.finish();

                        if (WebViewActivity.class_instance != null) {
                            WebViewActivity.class_instance.finish();
                        }

                        Intent in = new Intent(App.getContext(), ExitActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.putExtra("EXIT", true);
                        App.getContext().startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            no_click_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                        class_instance.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
