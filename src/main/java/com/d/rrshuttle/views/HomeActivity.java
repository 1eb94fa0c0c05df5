/*
 * Runs the home screen: a set of tile layouts that open the trip, vehicle, status, training,
 * announcement and settings screens, plus a logout tile. onCreate links this activity to the Trip,
 * Login and Location controller singletons, starts TimeService, re-checks fine-location permission
 * and, when the network is reachable, shows a loader while it fetches unread announcement and
 * training counts. Most tiles disable every tile and show an animated loader before they launch a
 * screen, and dismissProgressbar later hides the loader and turns the tiles back on. The response
 * methods post their work to one shared main-looper handler, so they can be called from a
 * background thread. The tiles, loader views and handler are static fields set in onCreate, which
 * must run before any static method uses them.
 */
package com.d.rrshuttle.views;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LocationController;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.TripController;
import com.google.android.material.snackbar.Snackbar;

public class HomeActivity extends Activity{

    /**
     * Set to the most recent HomeActivity in onCreate; used as a Toast context, passed to
     * App.setCurrentActivity, and finished after a successful logout.
     */
    public static Activity class_instance;
    /**
     * Each method that touches views creates this if it is null, always on the main looper, so the
     * first caller gets a main-thread handler even when it runs on a worker thread.
     */
    public static Handler handler;
    /**
     * These are static so that the static dismissProgressbar can turn the tiles back on; they
     * refer to the views inflated by the latest onCreate.
     */
    static LinearLayout trip_layout, vehicle_layout, logout_layout, setting_layout, status_layout;
    /**
     * Controller singletons fetched in onCreate; each one is given a homeActivity reference back
     * to this screen.
     */
    LoginController loginController;
    LocationController locationController;
    TripController tripController;

    static LinearLayout announcement_layout, training_layout, training_child_layout, announcement_child_layout;
    /**
     * Unread-count badges: showNotifierResponse hides a badge when its count is "0" and shows it
     * with the count text otherwise.
     */
    TextView announcement_unread_count, training_unread_count;
    static TranslateAnimation anim;
    /**
     * The loader drawable and its view are shown by showProgressbar and hidden by
     * dismissProgressbar and the response methods; they are null until onCreate assigns them.
     */
    public static AnimationDrawable animationDrawable;
    public static ImageView loaderImageView;

    /**
     * onRequestPermissionsResult only acts on results that carry this code, so results for any
     * other request are ignored.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private MyReceiver myReceiver;
    /**
     * Set and cleared by mServiceConnection; mService is checked for null before location updates
     * are requested after a grant.
     */
    private LocationUpdatesService mService = null;
    private boolean mBound = false;
    private static final String TAG = "HomeActivity";
    AlertDialog builder;

    /**
     * The cast to LocalBinder only works when the bound service runs in this process and returns
     * that binder type; mBound follows the connection state.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    /**
     * Setup order: permission check, controller wiring, thread policy, TimeService, view lookup,
     * count fetch, click listeners, loader, current-activity registration. An exception partway
     * through is printed and the remaining setup skipped, but the location-settings request after
     * the try still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            myReceiver = new MyReceiver();
            setContentView(R.layout.home_layout);

            // Check that the user hasn't revoked permissions by going to Settings.
            if (Utils.requestingLocationUpdates(this)) {
                // If updates were being requested but fine location is no longer granted,
                // requestPermissions asks again, showing a rationale first when the system says
                // one is due.
                if (!checkPermissions()) {
                    requestPermissions();
                }
            }

            // Each controller gets a reference back to this instance, and class_instance is set
            // here, before any listener or response method can run.
            tripController = TripController.getInstance(HomeActivity.this);
            tripController.homeActivity = HomeActivity.this;
            class_instance = HomeActivity.this;
            loginController = LoginController.getInstance(HomeActivity.this);
            locationController = LocationController.getInstance(HomeActivity.this);
            loginController.homeActivity = HomeActivity.this;
            locationController.homeActivity = HomeActivity.this;

            // A permit-all thread policy stops StrictMode from flagging disk or network work done
            // on the main thread by the code this activity calls; the guard limits it to API
            // levels above 9.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // TimeService is started on every onCreate, before any view is looked up.
            startService();
            trip_layout = (LinearLayout) findViewById(R.id.trip_layout);
            vehicle_layout = (LinearLayout) findViewById(R.id.vehicle_layout);
            status_layout = (LinearLayout) findViewById(R.id.status_layout);
            logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
            setting_layout = (LinearLayout) findViewById(R.id.setting_layout);

            announcement_layout = (LinearLayout) findViewById(R.id.announcement_layout);
            training_layout = (LinearLayout) findViewById(R.id.training_layout);

            announcement_unread_count = (TextView) findViewById(R.id.announcement_unread_count);
            training_unread_count = (TextView) findViewById(R.id.training_unread_count);

            announcement_child_layout = (LinearLayout) findViewById(R.id.announcement_child_layout);
            training_child_layout = (LinearLayout) findViewById(R.id.training_child_layout);

            // Counts are fetched only when both connectivity checks pass. The loader shown here is
            // hidden by dismissProgressbar, for example through showNotifierResponse or the
            // 35-second timer that showProgressbar arms.
            try {

                if (CommonUtilities.isInternetOn()) {
                    if (CommonUtilities.isInternetAccessible(App.getContext())) {
                        showProgressbar();
                        loginController.getAnnouncementAndTrainingNotifier();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The settings tile does no network check and disables no tiles; its loader stays
            // until the timer or another dismissProgressbar call hides it.
            setting_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showProgressbar();
                        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Needs both a network connection and reachable internet. All seven tiles are disabled
            // first, so a second tap cannot launch another screen; they stay disabled until
            // dismissProgressbar runs, for example in onRestart when the user comes back. Either
            // failed check shows the same toast.
            training_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                trip_layout.setClickable(false);
                                trip_layout.setEnabled(false);
                                status_layout.setClickable(false);
                                status_layout.setEnabled(false);
                                vehicle_layout.setClickable(false);
                                vehicle_layout.setEnabled(false);
                                training_layout.setClickable(false);
                                training_layout.setEnabled(false);
                                announcement_layout.setClickable(false);
                                announcement_layout.setEnabled(false);
                                logout_layout.setClickable(false);
                                logout_layout.setEnabled(false);
                                setting_layout.setClickable(false);
                                setting_layout.setEnabled(false);
                                showProgressbar();
                                Intent intent = new Intent(HomeActivity.this, TrainingListActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Follows the training tile's pattern: both checks, all tiles disabled, loader shown,
            // then AnnouncementListActivity is started.
            announcement_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                trip_layout.setClickable(false);
                                trip_layout.setEnabled(false);
                                status_layout.setClickable(false);
                                status_layout.setEnabled(false);
                                vehicle_layout.setClickable(false);
                                vehicle_layout.setEnabled(false);
                                training_layout.setClickable(false);
                                training_layout.setEnabled(false);
                                announcement_layout.setClickable(false);
                                announcement_layout.setEnabled(false);
                                logout_layout.setClickable(false);
                                logout_layout.setEnabled(false);
                                setting_layout.setClickable(false);
                                setting_layout.setEnabled(false);
                                showProgressbar();
                                Intent intent = new Intent(HomeActivity.this, AnnouncementListActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same pattern, launching VehiclesActivity.
            vehicle_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                trip_layout.setClickable(false);
                                trip_layout.setEnabled(false);
                                status_layout.setClickable(false);
                                status_layout.setEnabled(false);
                                vehicle_layout.setClickable(false);
                                vehicle_layout.setEnabled(false);
                                training_layout.setClickable(false);
                                training_layout.setEnabled(false);
                                announcement_layout.setClickable(false);
                                announcement_layout.setEnabled(false);
                                logout_layout.setClickable(false);
                                logout_layout.setEnabled(false);
                                setting_layout.setClickable(false);
                                setting_layout.setEnabled(false);
                                showProgressbar();
                                Intent intent = new Intent(HomeActivity.this, VehiclesActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Passing both checks only opens a confirmation popup; the logout call itself is made
            // by that popup's Yes button.
            logout_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                showLogoutPopup("Logout", "Are you sure you want to Logout?");
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Unlike the other launching tiles, status does no connectivity check before it
            // disables the tiles and opens StatusActivity.
            status_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        trip_layout.setClickable(false);
                        trip_layout.setEnabled(false);
                        status_layout.setClickable(false);
                        status_layout.setEnabled(false);
                        vehicle_layout.setClickable(false);
                        vehicle_layout.setEnabled(false);
                        training_layout.setClickable(false);
                        training_layout.setEnabled(false);
                        announcement_layout.setClickable(false);
                        announcement_layout.setEnabled(false);
                        logout_layout.setClickable(false);
                        logout_layout.setEnabled(false);
                        setting_layout.setClickable(false);
                        setting_layout.setEnabled(false);
                        showProgressbar();
                        Intent intent = new Intent(HomeActivity.this, StatusActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The trip tile starts no activity here: it hands off to tripController.runSummary,
            // then drops any runSummaryActivity reference the controller still holds. Its failure
            // toasts use class_instance as the context and the short duration.
            trip_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                trip_layout.setClickable(false);
                                trip_layout.setEnabled(false);
                                status_layout.setClickable(false);
                                status_layout.setEnabled(false);
                                vehicle_layout.setClickable(false);
                                vehicle_layout.setEnabled(false);
                                training_layout.setClickable(false);
                                training_layout.setEnabled(false);
                                announcement_layout.setClickable(false);
                                announcement_layout.setEnabled(false);
                                logout_layout.setClickable(false);
                                logout_layout.setEnabled(false);
                                setting_layout.setClickable(false);
                                setting_layout.setEnabled(false);
                                showProgressbar();
                                tripController.runSummary();
                                if (tripController.runSummaryActivity != null) {
                                    tripController.runSummaryActivity = null;
                                }
                            } else {
                                Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The loaderimage background is cast to AnimationDrawable, so that drawable must be an
            // animation list; otherwise the cast throws and the outer catch skips the remaining
            // setup.
            loaderImageView = (ImageView) findViewById(R.id.imageView1);
            loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
            loaderImageView.setVisibility(View.GONE);

            // Registers this screen as the app's current activity; onResume does this again each
            // time the screen comes to the front.
            App.setCurrentActivity(class_instance);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try, so the location-settings prompt is still requested if setup
        // failed.
        CommonUtilities.displayLocationSettingsRequest(App.getContext());
    }

    /**
     * Runs when the user comes back from a screen this one launched. It refetches the counts,
     * clears the controller's references to the trip screens, and dismisses the loader. Because
     * showProgressbar and dismissProgressbar both post to the same handler, the show runnable runs
     * first and the dismiss runs after it, so the tiles end up enabled right away, while the
     * 35-second timer stays armed.
     */
    @Override
    protected void onRestart() {
        try {
            if (CommonUtilities.isInternetOn()) {
                if (CommonUtilities.isInternetAccessible(App.getContext())) {
                    showProgressbar();
                    loginController.getAnnouncementAndTrainingNotifier();
                }
            }
            // tripController is null if onCreate threw before it was assigned, so it is fetched
            // again here.
            if (tripController == null) {
                tripController = TripController.getInstance(HomeActivity.this);
            }
            if (tripController.runSummaryActivity != null) {
                tripController.runSummaryActivity = null;
            }
            if (tripController.runDetailsActivity != null) {
                tripController.runDetailsActivity = null;
            }
            if (tripController.reservationDetailsActivity != null) {
                tripController.reservationDetailsActivity = null;
            }
            dismissProgressbar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // super.onRestart is called after the try, so it runs whether or not the work above fails.
        super.onRestart();
    }

    /**
     * Posts to the main looper, so it works from any thread. Each call arms its own 35000 ms
     * auto-dismiss and earlier timers are never cancelled: calls at 0 s and 20 s hide the loader
     * at 35 s and again at 55 s, so the second loader can disappear after only 15 s.
     */
    public void showProgressbar() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        timerDelayRemoveDialog(35000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Remove RunningIndicator
    public static void dismissProgressbar() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();
                        trip_layout.setClickable(true);
                        trip_layout.setEnabled(true);
                        status_layout.setClickable(true);
                        status_layout.setEnabled(true);
                        vehicle_layout.setClickable(true);
                        vehicle_layout.setEnabled(true);
                        training_layout.setClickable(true);
                        announcement_layout.setEnabled(true);
                        announcement_layout.setClickable(true);
                        training_layout.setEnabled(true);
                        logout_layout.setClickable(true);
                        logout_layout.setEnabled(true);
                        setting_layout.setClickable(true);
                        setting_layout.setEnabled(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper; showProgressbar calls this from inside a
     * main-thread runnable, so the delayed dismiss also runs on the main thread. The toast appears
     * only if the device is offline when the delay ends.
     */
    public void timerDelayRemoveDialog(long time) {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        dismissProgressbar();
                        if (!CommonUtilities.isInternetOn()) {
                            Toast.makeText(HomeActivity.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loader, then handles the response. On "Success" in any letter case it marks the
     * user logged out and, unless showAlertPopup is set, finishes the screen and starts
     * ExitActivity with CLEAR_TOP and an EXIT extra. Any other text is shown as a toast. The two
     * try blocks let the response be handled even if hiding the loader throws. A null responseStr
     * throws inside the second try, so nothing is shown.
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
                        // The loader is hidden directly rather than through dismissProgressbar, so
                        // the tiles stay disabled.
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (class_instance != null) {
                            if (responseStr.equalsIgnoreCase("Success")) {
                                loginController.updateLogoutStatusInUserTable();
                                if (!showAlertPopup) {
                                    class_instance.finish();
                                    Intent intent = new Intent(HomeActivity.this, ExitActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("EXIT", true);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(App.getContext(), responseStr, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like showResponse, but on success it also finishes MainActivity.class_instance if one
     * exists, and it starts ExitActivity from the application context instead of this activity. A
     * single try covers both steps, so a failure while hiding the loader skips the response
     * handling.
     */
    public void showLogoutResponse(final String responseStr, final boolean showAlertPopup) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();
                        if (class_instance != null) {
                            if (responseStr.equalsIgnoreCase("Success")) {
                                loginController.updateLogoutStatusInUserTable();
                                if (!showAlertPopup) {
                                    class_instance.finish();
                                    if (MainActivity.class_instance != null) {
                                        MainActivity.class_instance.finish();
                                    }
                                    Intent intent = new Intent(App.getContext(), ExitActivity.class);
                                    // NEW_TASK is required when starting from a non-activity
                                    // context; with CLEAR_TASK, the existing task is cleared
                                    // before ExitActivity starts.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep ExitActivity off
                                    // the back stack and out of the recents list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    App.getContext().startActivity(intent);
                                }
                            } else {
                                Toast.makeText(App.getContext(), responseStr, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The counts arrive as strings. "0" hides a badge and any other text is shown as given: for
     * ("3", "0") the announcement badge shows 3 and the training badge is hidden.
     * dismissProgressbar posts again from inside this runnable, so the tiles come back on the next
     * turn of the loop. A null count throws after that dismiss is queued, and the badges stay
     * unchanged.
     */
    public void showNotifierResponse(final String announcementCount, final String trainingCount) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressbar();
                    try {
                        if (!announcementCount.equalsIgnoreCase("0")) {
                            announcement_unread_count.setText(announcementCount);
                            announcement_unread_count.setVisibility(View.VISIBLE);
                        }
                        if (!trainingCount.equalsIgnoreCase("0")) {
                            training_unread_count.setText(trainingCount);
                            training_unread_count.setVisibility(View.VISIBLE);
                        }
                        if (trainingCount.equalsIgnoreCase("0")) {
                            training_unread_count.setVisibility(View.GONE);
                        }
                        if (announcementCount.equalsIgnoreCase("0")) {
                            announcement_unread_count.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a transparent, untitled dialog from alert_popup that closes on an outside touch. Yes
     * shows the loader and calls loginController.logout(false) without closing the dialog; No only
     * closes it.
     */
    @SuppressLint("NewApi")
    public void showLogoutPopup(String title, String message) {
        try {
            final View viewLayOut = getLayoutInflater().inflate(R.layout.alert_popup, null);
            final Button okButton = viewLayOut.findViewById(R.id.yes_click);
            final Button cancelBtn = viewLayOut.findViewById(R.id.no_click);
            final TextView title_txt = viewLayOut.findViewById(R.id.title_txt);
            final TextView message_txt = viewLayOut.findViewById(R.id.message_txt);

            title_txt.setText(title);
            message_txt.setText(message);
            okButton.setText("Yes");
            cancelBtn.setText("No");
            // Stored in the builder field so the No listener can dismiss this same dialog.
            builder = new AlertDialog.Builder(HomeActivity.this).create();
            builder.setView(viewLayOut);
            // Must be called before show(), because a window feature cannot be requested once the
            // dialog's content is installed.
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.setCanceledOnTouchOutside(true);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The loader is shown directly instead of through showProgressbar, so no
                        // 35-second timer is armed; only a response method or dismissProgressbar
                        // hides it. It also runs on the main thread, since click listeners do.
                        loaderImageView.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        loginController.logout(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // On failure, the loader shown above is hidden and the tiles are turned
                        // back on.
                        dismissProgressbar();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION);
    }

    /**
     * Requests only ACCESS_FINE_LOCATION under code 34, and the answer arrives in
     * onRequestPermissionsResult. The rationale flag is true only after an earlier denial; in that
     * case the request waits until the user taps OK on the indefinite snackbar.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user if the request was denied previously.
        if (shouldProvideRationale) {
            Snackbar.make(
                    findViewById(R.id.home_main_layout),
                    R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            // Request permission.
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Marks this screen as current again and turns the trip tile back on; the other tiles are left
     * as they are until dismissProgressbar runs. super.onResume is inside the try.
     */
    @Override
    protected void onResume() {
        try {
            App.setCurrentActivity(class_instance);
            trip_layout.setClickable(true);
            trip_layout.setEnabled(true);
            // onStop sets this flag, so each return from the stopped state shows the
            // location-settings request once; clearing it here stops repeat onResume calls without
            // an onStop in between from showing it again.
            if (AppParameters.showLocationProviderDialogue) {
                CommonUtilities.displayLocationSettingsRequest(App.getContext());
                AppParameters.showLocationProviderDialogue = false;
            }
            super.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only grantResults[0] is read, because the request asks for a single permission. After a
     * grant, location updates start only if the service is already connected, and nothing happens
     * while mService is null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                if (mService != null) {
                    mService.requestLocationUpdates();
                }
            } else {
                // Permission denied: offer a way to the app settings screen.
                Snackbar.make(
                        findViewById(R.id.home_main_layout),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings screen opened is the app-details page of the
                                // package named in this string.
                                Uri uri = Uri.fromParts("package",
                                        "com.d.rrshuttle", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Context.stopService with an intent built from the application context; it stops the
     * TimeService that startService launched.
     */
    public void stopService() {
        stopService(new Intent(App.getContext(), TimeService.class));
    }

    /**
     * The no-argument overload sits beside Context.startService(Intent) and starts TimeService
     * through an intent built from the application context.
     */
    public void startService() {
        Log.d("gps testing", "1111111");


        startService(new Intent(App.getContext(), TimeService.class));


    }

    /**
     * Reads a Location stored under the given extra key and shows it as a short toast formatted by
     * Utils.getLocationText; a broadcast without that extra shows nothing.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
            if (location != null) {
                Toast.makeText(HomeActivity.this, Utils.getLocationText(location),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the flag that makes the next onResume show the location-settings request.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppParameters.showLocationProviderDialogue = true;
    }

    /**
     * Back on the home screen ends the app: finishAffinity finishes this activity and those below
     * it with the same affinity, then System.exit(0) ends the process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
        System.exit(0);
    }
}
