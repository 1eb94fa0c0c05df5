package com.d.rrshuttle.views;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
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

/**
 * Home screen of tiles for trips, vehicles, status, announcements, training, settings and logout.
 * It also starts, binds and drives the location updates service.
 */
public class HomeActivity1 extends Activity {

    /**
     * The tiles are static so the static dismissProgressbar can reach them.
     */
    static LinearLayout trip_layout;
    static LinearLayout logout_layout;
    static LinearLayout setting_layout;
    static LinearLayout announcement_layout;
    static LinearLayout training_layout;
    static LinearLayout announcement_child_layout;
    static LinearLayout training_child_layout;

    TextView announcement_unread_count;
    TextView training_unread_count;

    public static Activity class_instance;
    TripController tripController;
    LocationController locationController;
    public static AnimationDrawable animationDrawable;
    AlertDialog builder;
    private MyReceiver myReceiver;
    private static final String TAG = "HomeActivity1";
    static TranslateAnimation anim;
    /**
     * A single main-looper Handler shared by all show/dismiss/response methods. Each method
     * creates it lazily if it is still null, so every UI change they post runs on the main thread
     * in posting order.
     */
    public static Handler handler;

    // Used in checking for runtime permissions.
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    private LocationUpdatesService mService = null;
    private boolean mBound = false;

    public static ImageView loaderImageView;
    LoginController loginController;

    // Monitors the state of the connection to the service.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    static LinearLayout vehicle_layout;
    static LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            myReceiver = new MyReceiver();
            setContentView(R.layout.home_layout);

            // Check that the user hasn't revoked permissions by going to Settings.
            if (Utils.requestingLocationUpdates(this)) {
                if (!checkPermissions()) {
                    requestPermissions();
                }
            }
            tripController = TripController.getInstance(this);
            class_instance = this;
            loginController = LoginController.getInstance(this);
            loginController.homeActivity1 = this;
            if (android.os.Build.VERSION.SDK_INT > 9) {
                // Lets disk and network calls on this thread run without StrictMode flagging them.
                // StrictMode first exists at API 9, hence the version check.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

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
            try {
                // The unread-count notifier is only fetched when the network is up and reachable.
                // Its result comes back through showNotifierResponse, which hides the loader.
                if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                    showProgressbar();
                    loginController.getAnnouncementAndTrainingNotifier();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setting_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Settings opens without a connectivity check. Its loader is cleared by
                        // the 35 s timer or by onRestart.
                        showProgressbar();
                        Intent intent = new Intent(HomeActivity1.this, MainActivity.class);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            training_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn()) {
                            if (CommonUtilities.isInternetAccessible(App.getContext())) {
                                // Every tile is disabled before navigating, so repeated taps
                                // cannot open several screens. dismissProgressbar turns them back
                                // on, either from the 35 s timer or from onRestart.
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
                                Intent intent = new Intent(HomeActivity1.this, TrainingListActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // TimeService is started again on every onCreate.
            Intent intent = new Intent(HomeActivity1.this, TimeService.class);
            startService(intent);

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
                                Intent intent = new Intent(HomeActivity1.this, AnnouncementListActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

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
                                Intent intent = new Intent(HomeActivity1.this, VehiclesActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            logout_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The logout confirmation is only offered while online. Otherwise a toast
                        // is shown and nothing changes.
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showLogoutPopup("Logout", "Are you sure you want to Logout?");
                        } else {
                            Toast.makeText(HomeActivity1.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            status_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Unlike the other tiles, the status screen opens without a connectivity
                        // check.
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
                        Intent intent = new Intent(HomeActivity1.this, StatusActivity.class);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            trip_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            // Location updates are requested before the trip summary is run. This
                            // call depends on the service already being bound.
                            mService.requestLocationUpdates();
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
                            // After runSummary, the controller's runSummaryActivity reference is
                            // cleared.
                            if (tripController.runSummaryActivity != null) {
                                tripController.runSummaryActivity = null;
                            }

                        } else {
                            Toast.makeText(HomeActivity1.class_instance, HomeActivity1.class_instance.getResources()
                                    .getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            loaderImageView = (ImageView) findViewById(R.id.imageView1);
            loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
            // The loader stays hidden until showProgressbar runs. The animation drawable is kept
            // static for the static dismissProgressbar.
            loaderImageView.setVisibility(View.GONE);
            App.setCurrentActivity(class_instance);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try, so the location settings request is still shown even if the view setup
        // above threw.
        CommonUtilities.displayLocationSettingsRequest(App.getContext());
    }

    @Override
    protected void onRestart() {
        try {
            // Both the show and the dismiss are posted to the same main-looper handler in order,
            // so the loader is shown and then hidden on the next pass. This also re-enables the
            // tiles the leaving click disabled.
            if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                showProgressbar();
                loginController.getAnnouncementAndTrainingNotifier();
            }
            if (tripController == null) {
                tripController = TripController.getInstance(this);
            }
            // Drops the references the shared TripController holds to the screens that were opened
            // from here, now that the user is back on this one.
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
        super.onRestart();
    }

    public void showProgressbar() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        // Every showProgressbar call schedules its own 35,000 ms (35 s) dismissal,
                        // so a loader whose response never arrives still clears and the tiles come
                        // back. A timer left from an earlier call can also hide a loader shown
                        // later.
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

    /**
     * Static so controllers can call it without an instance. It goes through the static view
     * fields, which point at the views of the most recently created HomeActivity1. This is the
     * only shown place that re-enables all seven tiles after a click handler disabled them.
     */
    public static void dismissProgressbar() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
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

    public void timerDelayRemoveDialog(long time) {
        try {
            // This Handler takes the looper of the calling thread. showProgressbar calls it from a
            // runnable on the main looper, so the delayed dismissal also runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        dismissProgressbar();
                        if (!CommonUtilities.isInternetOn()) {
                            Toast.makeText(HomeActivity1.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "Success" is matched case-insensitively. On success with showAlertPopup false, this screen
     * finishes and ExitActivity opens with EXIT=true. Any other response text is shown as a toast.
     * A null response throws and is only logged.
     */
    public void showResponse(final String responseStr, final boolean showAlertPopup) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (HomeActivity1.class_instance != null) {
                            if (responseStr.equalsIgnoreCase("Success")) {
                                loginController.updateLogoutStatusInUserTable();
                                if (!showAlertPopup) {
                                    HomeActivity1.class_instance.finish();
                                    Intent i = new Intent(HomeActivity1.this, ExitActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("EXIT", true);
                                    startActivity(i);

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

    public void showLogoutResponse(final String responseStr, final boolean showAlertPopup) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                public void run() {
                    try {
                        loaderImageView.setVisibility(View.GONE);
                        animationDrawable.stop();

                        if (HomeActivity1.class_instance != null) {
                            // Same success rule as showResponse. The difference is that any
                            // MainActivity is also closed and the back stack is cleared.
                            if (responseStr.equalsIgnoreCase("Success")) {
                                loginController.updateLogoutStatusInUserTable();
                                if (!showAlertPopup) {
                                    HomeActivity1.class_instance.finish();
                                    // MainActivity may still sit in the back stack after being
                                    // opened from settings, so it is finished too.
                                    if (MainActivity.class_instance != null) {
                                        MainActivity.class_instance.finish();
                                    }
                                    // This is started from the application context rather than an
                                    // activity, which requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
                                    // empties the existing task, so no earlier screen stays behind
                                    // ExitActivity.
                                    Intent i = new Intent(App.getContext(), ExitActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    App.getContext().startActivity(i);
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
     * Counts arrive as strings. Exactly "0" (case-insensitive) hides a badge, and any other text,
     * including an empty string, is shown as the count. The loader is dismissed before the try, so
     * a null count still restores the tiles.
     */
    public void showNotifierResponse(final String announcementCount, final String trainingCount) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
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

    @SuppressLint("NewApi")
    public void showLogoutPopup(final String title, final String message) {
        try {
            LayoutInflater inflater = getLayoutInflater();

            // Inflated with a null root, so the popup layout's own root layout params are not
            // applied.
            View alertLayout = inflater.inflate(R.layout.alert_popup, null);
            Button yesbutton = (Button) alertLayout.findViewById(R.id.yes_click);
            Button nobutton = (Button) alertLayout.findViewById(R.id.no_click);
            TextView titlebarTxt = (TextView) alertLayout.findViewById(R.id.title_txt);
            TextView messageTxt = (TextView) alertLayout.findViewById(R.id.message_txt);

            titlebarTxt.setText(title);
            messageTxt.setText(message);
            yesbutton.setText("Yes");
            nobutton.setText("No");

            builder = new AlertDialog.Builder(this).create();
            builder.setView(alertLayout);
            // requestWindowFeature has to be called before the dialog is shown, so it comes before
            // builder.show().
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Tapping outside the popup closes it the same way as "No".
            builder.setCanceledOnTouchOutside(true);

            yesbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The loader is shown directly rather than through showProgressbar, so no
                        // 35-second dismissal timer is scheduled for logout. The dialog also stays
                        // open while the logout runs.
                        loaderImageView.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        loginController.logout(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a failed logout call, hide the loader and restore the tiles.
                        dismissProgressbar();
                    }
                }
            });
            nobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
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
        // Only ACCESS_FINE_LOCATION is checked. Coarse location alone counts as not granted.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Snackbar.make(
                    findViewById(R.id.home_main_layout),
                    R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(HomeActivity1.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(HomeActivity1.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        try {
            App.setCurrentActivity(class_instance);
            // Only the trip tile is re-enabled on resume. The other tiles wait for
            // dismissProgressbar.
            trip_layout.setClickable(true);
            trip_layout.setEnabled(true);
            // onStop raises this flag, so the location settings request is shown once each time
            // the screen comes back to the foreground, then the flag is cleared.
            if (AppParameters.showLocationProviderDialogue) {
                CommonUtilities.displayLocationSettingsRequest(App.getContext());
                AppParameters.showLocationProviderDialogue=false;
            }
            super.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the request was interrupted, not denied. Nothing is
            // requested or shown in that case.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                mService.requestLocationUpdates();
            } else {
                // Permission denied.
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
                                // The settings screen is built for the hard-coded package name
                                // given here.
                                Uri uri = Uri.fromParts("package",
                                        "com.d.rrshuttle", null);
                                intent.setData(uri);
                                // NEW_TASK so the system settings screen opens in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    // Shows a toast for a location carried in a received broadcast.
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra key has to match the key the sender of this broadcast uses exactly, or
            // location is null and no toast is shown.
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
            if (location != null) {
                Toast.makeText(HomeActivity1.this, Utils.getLocationText(location),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Updates are removed through the bound service first, then the service itself is stopped.
     */
    public void stopService() {
        mService.removeLocationUpdates();
        Intent intent = new Intent(App.getContext(), LocationUpdatesService.class);
        intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        stopService(intent);
    }

    public void startService() {
        Log.d("gps testing", "1111111");

        // The service is both started and bound. Starting it lets it keep running on its own
        // lifetime, and binding with BIND_AUTO_CREATE hands back the LocalBinder that fills
        // mService.
        Intent intent = new Intent(App.getContext(), LocationUpdatesService.class);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(intent);

        bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);


        // mService is only set once onServiceConnected runs, and binding is asynchronous, so this
        // request is deferred by 50,000 ms (50 s) on the main looper rather than made straight
        // after bindService.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mService.requestLocationUpdates();
            }
        }, 50000);

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the next onResume should show the location settings request again.
        AppParameters.showLocationProviderDialogue=true;
    }

}
