/*
 * Edits up to five break rows, each a start time, an end time and a derived length in minutes, and
 * sends the new rows to StatusController as URL-encoded XML-style text. Tapping a time field opens
 * a time picker seeded from the field. The picker refuses a time that the utility comparison
 * places after now, then recomputes the row's minutes; long-pressing a field clears it. Every
 * minute count comes from times dated on LoginController's schedule date, with the end moved to
 * the next day when validateStarttimeAndEndTimeForNextDay sets the shared static nextDayCheck
 * flag, so that call must come right before any read of the flag. updateBreaksInput refills the
 * rows from the controller's stored break strings, or from values saved across recreation, and
 * locks each row that already has an end. Delete, submit and refresh all toggle one shared loader
 * through runnables posted to the main looper.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.CustomTimePickerDialog;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.StatusController;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for up to five breaks, each a start and end time with a computed length in minutes. The
 * formats of the English AM/PM text take Locale.US; the 24-hour ones are built without a Locale,
 * which is why that lint check is suppressed.
 */
@SuppressLint("SimpleDateFormat")
public class MultipleBreakActivity extends Activity {

    /**
     * Static, so the loader methods always toggle the button of the most recently initialised
     * instance; showProgressbar disables it while a request runs and dismissProgressbar enables it
     * again.
     */
    static Button submit_btn;
    /**
     * Handler on the main looper used to post view work. updateBreaksInput always replaces it;
     * showProgressbar, dismissProgressbar and showResponse create it only when it is still null.
     * Being static, it is shared by every instance of this screen.
     */
    public static Handler handler;
    /**
     * Loader image whose background is the animation kept in animationDrawable. Both are static
     * and are reassigned by each initializeVariables call, so they point at the views of the
     * latest instance.
     */
    public static ImageView loaderImageView;
    /**
     * Latest created instance. Toasts use it as their Context, and onCreate and onResume register
     * it with App as the current activity.
     */
    public static Activity class_instance;
    public static AnimationDrawable animationDrawable;
    /**
     * Start and end fields hold 12-hour text such as 10:05 PM, and duration fields hold a whole
     * number of minutes or nothing. Row N uses the fields numbered N, and the delete layout and
     * dispatch id with the same number.
     */
    TextView start_break_1_edit_txt, end_break_1_edit_txt, start_break_2_edit_txt, end_break_2_edit_txt;
    TextView start_break_3_edit_txt, end_break_3_edit_txt, start_break_4_edit_txt, end_break_4_edit_txt;
    TextView start_break_5_edit_txt, end_break_5_edit_txt, duration_5_edit_txt, duration_3_edit_txt;
    TextView duration_4_edit_txt, duration_1_edit_txt, duration_2_edit_txt;
    /**
     * Hour, minute and meridiem last reported by the picker in tiemPicker1, read again when its OK
     * button is pressed.
     */
    int hh;
    String mm, am_pm;
    /**
     * Times copied in by onRestoreInstanceState. For a row, updateBreaksInput uses them only when
     * the status controller has no value for that slot, and an empty string means nothing was
     * saved.
     */
    String startBreak1 = "", endBreak1 = "";
    String startBreak2 = "";
    String startBreak3 = "";
    String startBreak4 = "";
    String startBreak5 = "";
    String endBreak2 = "";
    String endBreak3 = "";
    String endBreak4 = "";
    String endBreak5 = "";
    /**
     * Singletons fetched in initializeVariables. loginController supplies the schedule date that
     * every duration and every payload date is built on. statusController holds the stored breaks
     * and dispatch ids and performs the delete and submit requests.
     */
    LoginController loginController;
    StatusController statusController;
    /**
     * Minutes last computed by the first row's start picker or by tiemPicker1; the other pickers
     * and updateBreaksInput keep their counts in locals of the same or a similar name.
     */
    int Mins;
    /**
     * Delete controls; updateBreaksInput hides them all, then shows one only for a row that has an
     * end time.
     */
    LinearLayout delete_break_1_layout, delete_break_2_layout, delete_break_3_layout, delete_break_4_layout;
    LinearLayout delete_break_5_layout;
    /**
     * Complete rows, meaning both times non-empty, in row order. They are rebuilt on each submit
     * press, and index i of startBreakList pairs with index i of endBreakList;
     * validateBreakTimeOverLap walks both lists.
     */
    ArrayList<String> startBreakList;
    ArrayList<String> endBreakList;
    /**
     * 1 when the last validateStarttimeAndEndTimeForNextDay call found that the end falls on the
     * day after the schedule date, otherwise 0. It is static and every call overwrites it, so each
     * reader has to call that method for its own pair just before reading it.
     */
    static int nextDayCheck = 0;

    /**
     * Sets up the screen once: the layout first, then the views and listeners, then registration
     * as the current activity. A failure anywhere is only printed, so the screen keeps whatever
     * part was set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Must come before initializeVariables, whose findViewById calls return null without a
            // layout.
            setContentView(R.layout.multiple_break_layout);
            MultipleBreakActivity.class_instance = this;
            initializeVariables();
            // Registers this instance as the app's current activity; onResume repeats this each
            // time the screen returns to the front.
            App.setCurrentActivity(MultipleBreakActivity.class_instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, links this instance to the status controller, wires all listeners and
     * finally loads the stored breaks with updateBreaksInput. One try block covers the whole
     * setup, so an exception part-way leaves the later listeners unset.
     */
    private void initializeVariables() {
        try {
            // Fetched before any listener is attached, so every handler below finds both
            // controllers already set.
            statusController = StatusController.getInstance(MultipleBreakActivity.this);
            loginController = LoginController.getInstance(MultipleBreakActivity.this);

            MultipleBreakActivity.class_instance = this;
            // The status controller keeps a reference to this screen. It is set on each creation,
            // so it always points at the newest instance.
            statusController.multipleBreakActivity = MultipleBreakActivity.this;
            MultipleBreakActivity.loaderImageView = (ImageView) findViewById(R.id.imageView1);
            // The loader's frames come from this drawable resource. Casting the background to
            // AnimationDrawable gives the handle that start and stop use, and the image stays
            // hidden until showProgressbar runs.
            MultipleBreakActivity.loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            MultipleBreakActivity.animationDrawable = (AnimationDrawable) MultipleBreakActivity.loaderImageView.getBackground();
            MultipleBreakActivity.loaderImageView.setVisibility(View.GONE);

            LinearLayout back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);

            // Each ID has to exist in multiple_break_layout. A missing one leaves a null field,
            // and the first listener call on it throws and ends this setup early in the catch.
            duration_1_edit_txt = (TextView) findViewById(R.id.duration_1_edit_txt);
            duration_2_edit_txt = (TextView) findViewById(R.id.duration_2_edit_txt);
            duration_3_edit_txt = (TextView) findViewById(R.id.duration_3_edit_txt);
            duration_4_edit_txt = (TextView) findViewById(R.id.duration_4_edit_txt);
            duration_5_edit_txt = (TextView) findViewById(R.id.duration_5_edit_txt);

            start_break_1_edit_txt = (TextView) findViewById(R.id.start_break_1_edit_txt);
            start_break_2_edit_txt = (TextView) findViewById(R.id.start_break_2_edit_txt);
            start_break_3_edit_txt = (TextView) findViewById(R.id.start_break_3_edit_txt);
            start_break_4_edit_txt = (TextView) findViewById(R.id.start_break_4_edit_txt);
            start_break_5_edit_txt = (TextView) findViewById(R.id.start_break_5_edit_txt);
            end_break_1_edit_txt = (TextView) findViewById(R.id.end_break_1_edit_txt);
            end_break_2_edit_txt = (TextView) findViewById(R.id.end_break_2_edit_txt);
            end_break_3_edit_txt = (TextView) findViewById(R.id.end_break_3_edit_txt);
            end_break_4_edit_txt = (TextView) findViewById(R.id.end_break_4_edit_txt);
            end_break_5_edit_txt = (TextView) findViewById(R.id.end_break_5_edit_txt);
            // Visibility is set later in updateBreaksInput, not here.
            delete_break_1_layout = (LinearLayout) findViewById(R.id.delete_break_1_layout);
            delete_break_2_layout = (LinearLayout) findViewById(R.id.delete_break_2_layout);
            delete_break_3_layout = (LinearLayout) findViewById(R.id.delete_break_3_layout);
            delete_break_4_layout = (LinearLayout) findViewById(R.id.delete_break_4_layout);
            delete_break_5_layout = (LinearLayout) findViewById(R.id.delete_break_5_layout);

            // Each delete control asks the status controller to delete that row's break by its
            // dispatch id. The loader is shown first and stays until dismissProgressbar runs or
            // the 30-second timer in showProgressbar hides it.
            delete_break_1_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Both checks must pass, the connection check and the reachability check
                        // given the application context; otherwise only the network toast appears
                        // and nothing is sent.
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showProgressbar();
                            // dispatchid1 is read when the control is pressed, so it reflects the
                            // controller's value at that moment, not at screen creation.
                            statusController.deleteMealBreak(statusController.dispatchid1);
                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same as the first delete control, using the second row's dispatch id.
            delete_break_2_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showProgressbar();
                            statusController.deleteMealBreak(statusController.dispatchid2);
                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same as the first delete control, using the third row's dispatch id.
            delete_break_3_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showProgressbar();
                            statusController.deleteMealBreak(statusController.dispatchid3);
                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same as the first delete control, using the fourth row's dispatch id.
            delete_break_4_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showProgressbar();
                            statusController.deleteMealBreak(statusController.dispatchid4);
                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same as the first delete control, using the fifth row's dispatch id.
            delete_break_5_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            showProgressbar();
                            statusController.deleteMealBreak(statusController.dispatchid5);
                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A long press clears the field and the row's minutes. Returning true consumes the
            // press, so the click listener that opens the picker does not fire as well. Only the
            // screen changes; submit reads the fields, so a cleared row simply drops out of the
            // lists.
            start_break_1_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    start_break_1_edit_txt.setText("");
                    duration_1_edit_txt.setText("");
                    return true;
                }
            });

            // Clearing either end of a row blanks the same duration field, since minutes need both
            // times.
            end_break_1_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    end_break_1_edit_txt.setText("");
                    duration_1_edit_txt.setText("");
                    return true;
                }
            });

            // Second row, start field: same clearing as the first row.
            start_break_2_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    start_break_2_edit_txt.setText("");
                    duration_2_edit_txt.setText("");
                    return true;
                }
            });

            // Second row, end field: also blanks the second row's minutes.
            end_break_2_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    end_break_2_edit_txt.setText("");
                    duration_2_edit_txt.setText("");
                    return true;
                }
            });

            // Third row, start field: same clearing as the first row.
            start_break_3_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    start_break_3_edit_txt.setText("");
                    duration_3_edit_txt.setText("");
                    return true;
                }
            });

            // Third row, end field: also blanks the third row's minutes.
            end_break_3_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    end_break_3_edit_txt.setText("");
                    duration_3_edit_txt.setText("");
                    return true;
                }
            });

            // Fourth row, start field: same clearing as the first row.
            start_break_4_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    start_break_4_edit_txt.setText("");
                    duration_4_edit_txt.setText("");
                    return true;
                }
            });

            // Fourth row, end field: also blanks the fourth row's minutes.
            end_break_4_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    end_break_4_edit_txt.setText("");
                    duration_4_edit_txt.setText("");
                    return true;
                }
            });

            // Fifth row, start field: same clearing as the first row.
            start_break_5_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    start_break_5_edit_txt.setText("");
                    duration_5_edit_txt.setText("");
                    return true;
                }
            });

            // Fifth row, end field: also blanks the fifth row's minutes.
            end_break_5_edit_txt.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    end_break_5_edit_txt.setText("");
                    duration_5_edit_txt.setText("");
                    return true;
                }
            });

            // Opens a time picker for the first row's start. It starts at the current time, or at
            // the field's own time when it has one, so reopening the picker shows the earlier
            // choice. The chosen time is checked against now, written to the field and, when an
            // end exists, turned into minutes.
            start_break_1_edit_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        int thour = 0;
                        int tmin = 0;
                        // The device's current hour (0 to 23) and minute, the picker's starting
                        // point when the field is empty.
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        // The text before the first colon is empty only when the field is empty or
                        // begins with a colon, so this branch runs once a time has been set.
                        if (!start_break_1_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            // Converts the 12-hour text to 24-hour through a Date: 02:15 PM parses
                            // and formats as 14:15, giving hour 14 and minute 15. Text that does
                            // not match hh:mm a throws ParseException, and because this happens
                            // before the picker is built, the catch below means no picker opens.
                            Date date = displayFormat.parse(start_break_1_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            // HH:mm output holds no space, so the extra split keeps the whole
                            // minute text.
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;
                        }

                        CustomTimePickerDialog mTimePicker;

                        // The picker opens at thour:tmin. onTimeSet receives the chosen time in
                        // 24-hour form, hour 0 to 23, through TimePickerDialog's listener
                        // interface.
                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "", hourPadding = "";

                                    // Maps 24-hour to 12-hour. 0 becomes 12 AM, 1 to 11 stay AM,
                                    // 12 stays 12 PM, and 13 to 23 lose 12 and become PM; for
                                    // example 21 gives 9 PM. The leading space in each suffix
                                    // separates it from the minutes.
                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    // min is just the zero prefix written before the minute
                                    // number, so minute 5 becomes 05 and minute 30 stays 30.
                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    // Zero prefix for single-digit hours, so the compared text
                                    // always has two hour digits, for example 09:05 PM.
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    } else {
                                        hourPadding = "";
                                    }

                                    // Built without the hour prefix, which is added at the
                                    // comparison and in the field text below.
                                    String currentTime = Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    // A negative result from timeCompare is taken as a time after
                                    // now and refused with a toast, and the field keeps its old
                                    // text. Only time-of-day text is passed, with no date
                                    // attached.
                                    int diff = CommonUtilities.timeCompare(hourPadding + currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // This field keeps the padded hour, for example 09:05 PM,
                                        // while the start fields of rows 2 to 5 show 9:05 PM; both
                                        // shapes parse with hh:mm.
                                        start_break_1_edit_txt.setText(hourPadding + hour + ":" + min + selectedMinute + ampm);

                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        // With no end yet there is nothing to measure, so only the
                                        // start is stored; the end field's picker computes the
                                        // minutes once the end is chosen.
                                        if (end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            // The start is dated on the schedule date. This and
                                            // every other parse here need that date as MM/dd/yyyy
                                            // to match the format; a mismatch throws
                                            // ParseException into the catch below, after the field
                                            // text has already changed.
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            // Called here for the nextDayCheck flag it sets for
                                            // this pair; its boolean result is not used, and any
                                            // toast it shows still appears.
                                            validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(), end_break_1_edit_txt.getText().toString().trim());

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                // Dating the end on the next day lets a break cross
                                                // midnight: start 11:30 PM and end 12:15 AM give 45
                                                // minutes.
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_1_edit_txt.getText().toString().trim());
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_1_edit_txt.getText().toString().trim());
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            // Milliseconds divided by 60,000. Both times are whole
                                            // minutes, so the division is exact: 10:00 AM to 10:45
                                            // AM is 2,700,000 ms, which is 45 minutes.
                                            Mins = (int) (durationMillis / (1000 * 60));
                                            duration_1_edit_txt.setText(String.valueOf(Mins));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Second row's start picker. It follows the same steps as the first row's, except that
            // the field shows the hour without padding and the minutes go into a local variable.
            start_break_2_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!start_break_2_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(start_break_2_edit_txt.getText().toString().trim());
                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            // Minute text from HH:mm is always two digits, for example 05, which
                            // parses to 5.
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    // The hour prefix is part of currentTime itself here, so the
                                    // text sent to timeCompare has the same shape as the first
                                    // row's.
                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Stored without the hour prefix: 9:05 PM. Parsing with hh
                                        // still reads a single digit.
                                        start_break_2_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);

                                            validateStarttimeAndEndTimeForNextDay(start_break_2_edit_txt.getText().toString().trim(), end_break_2_edit_txt.getText().toString().trim());
                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_2_edit_txt.getText().toString().trim());
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_2_edit_txt.getText().toString().trim());
                                            }

                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            // A local count; the Mins field keeps whatever the
                                            // first row's picker last set.
                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_2_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Third row's start picker, with the same steps and text shape as the second row's.
            start_break_3_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!start_break_3_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(start_break_3_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }


                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Unpadded like the second row, for example 9:05 PM.
                                        start_break_3_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);

                                            validateStarttimeAndEndTimeForNextDay(start_break_3_edit_txt.getText().toString().trim(), end_break_3_edit_txt.getText().toString().trim());
                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_3_edit_txt.getText().toString().trim());
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_3_edit_txt.getText().toString().trim());
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_3_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fourth row's start picker, with the same steps and text shape as the second row's.
            start_break_4_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!start_break_4_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(start_break_4_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Minutes follow only when the fourth row's end is already
                                        // set.
                                        start_break_4_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);

                                            validateStarttimeAndEndTimeForNextDay(start_break_4_edit_txt.getText().toString().trim(), end_break_4_edit_txt.getText().toString().trim());

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_4_edit_txt.getText().toString().trim());
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_4_edit_txt.getText().toString().trim());
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_4_edit_txt.setText(String.valueOf(mins));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fifth row's start picker, with the same steps and text shape as the second row's.
            start_break_5_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!start_break_5_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(start_break_5_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The end field is checked next; without an end, only this
                                        // start is kept.
                                        start_break_5_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);

                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);

                                            validateStarttimeAndEndTimeForNextDay(start_break_5_edit_txt.getText().toString().trim(), end_break_5_edit_txt.getText().toString().trim());

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_5_edit_txt.getText().toString().trim());
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_5_edit_txt.getText().toString().trim());
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_5_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Opens the picker for the first row's end, seeded from its own text in the same way
            // as the start picker. Once a time is accepted, minutes are recomputed only when the
            // start is set, mirroring the start picker with the roles swapped.
            end_break_1_edit_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        // An empty end field starts the picker at the current time, otherwise at
                        // the stored end converted to 24-hour form.
                        if (!end_break_1_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(end_break_1_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;
                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }


                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // End times are also checked against now, so an end later
                                        // than the current time is refused. The field text has no
                                        // hour prefix.
                                        end_break_1_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);

                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        // Without a start, only the end is stored; the start
                                        // picker measures the row later.
                                        if (start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            // The start comes from the field text, and the end is
                                            // built from the values just picked, which match the
                                            // text just written.
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_1_edit_txt.getText().toString().trim());
                                            // Sets nextDayCheck for this pair before the end is
                                            // dated; its result is not used.
                                            validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(), hour + ":" + min + selectedMinute + ampm);

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                // Example: start 10:00 PM and end 2:00 AM put the
                                                // end on the next day, and the row shows 240.
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + hour + ":" + min + selectedMinute + ampm);
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_1_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Second row's end picker, with the same steps as the first row's end picker.
            end_break_2_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!end_break_2_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(end_break_2_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Same unpadded form as the start fields of rows 2 to 5.
                                        end_break_2_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            // Needs a start that parses with the schedule date;
                                            // otherwise the catch below leaves the old minutes on
                                            // screen.
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_2_edit_txt.getText().toString().trim());
                                            validateStarttimeAndEndTimeForNextDay(start_break_2_edit_txt.getText().toString().trim(), hour + ":" + min + selectedMinute + ampm);

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + hour + ":" + min + selectedMinute + ampm);
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_2_edit_txt.setText(String.valueOf(mins));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Third row's end picker, with the same steps as the first row's end picker.
            end_break_3_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!end_break_3_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(end_break_3_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {
                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The end is written before the minutes are computed, so a
                                        // parse failure below still leaves the new end on screen.
                                        end_break_3_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_3_edit_txt.getText().toString().trim());
                                            validateStarttimeAndEndTimeForNextDay(start_break_3_edit_txt.getText().toString().trim(), hour + ":" + min + selectedMinute + ampm);
                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + hour + ":" + min + selectedMinute + ampm);
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_3_edit_txt.setText(String.valueOf(mins));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fourth row's end picker, with the same steps as the first row's end picker.
            end_break_4_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!end_break_4_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(end_break_4_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Accepted end text for the fourth row; the minutes follow
                                        // only when the start field is set.
                                        end_break_4_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_4_edit_txt.getText().toString().trim());
                                            validateStarttimeAndEndTimeForNextDay(start_break_4_edit_txt.getText().toString().trim(), hour + ":" + min + selectedMinute + ampm);

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {

                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + hour + ":" + min + selectedMinute + ampm);
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_4_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fifth row's end picker, with the same steps as the first row's end picker.
            end_break_5_edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int thour = 0;
                        int tmin = 0;
                        Calendar mcurrentTime = Calendar.getInstance();
                        thour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        tmin = mcurrentTime.get(Calendar.MINUTE);

                        if (!end_break_5_edit_txt.getText().toString().trim().split(":")[0].toString().equalsIgnoreCase("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date date = displayFormat.parse(end_break_5_edit_txt.getText().toString().trim());

                            String time = sdf.format(date);
                            int hour = Integer.parseInt(time.split(":")[0].trim());
                            int min = Integer.parseInt(time.split(":")[1].trim().split(" ")[0]);
                            thour = hour;
                            tmin = min;

                        }

                        CustomTimePickerDialog mTimePicker;

                        mTimePicker = new CustomTimePickerDialog(MultipleBreakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {

                                    int hour = selectedHour;
                                    String ampm = "";
                                    String min = "";

                                    if (hour >= 12) {
                                        ampm = " PM";
                                        if (hour >= 13 && hour < 24) {
                                            hour -= 12;
                                        } else {
                                            hour = 12;
                                        }
                                    } else {
                                        ampm = " AM";
                                        if (hour == 0) {
                                            hour = 12;
                                        }
                                    }

                                    if (selectedMinute < 10) {
                                        min = "0";
                                    } else {
                                        min = "";
                                    }

                                    String hourPadding = "";
                                    if (hour < 10) {
                                        hourPadding = "0";
                                    }

                                    String currentTime = hourPadding + Integer.valueOf(hour).toString() + ":" + min + Integer.valueOf(selectedMinute).toString() + ampm;

                                    int diff = CommonUtilities.timeCompare(currentTime, CommonUtilities.getCurrentTime());
                                    if (diff < 0) {
                                        Toast.makeText(MultipleBreakActivity.this, "Future time can not be select", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Accepted end text for the fifth row; the minutes follow
                                        // only when the start field is set.
                                        end_break_5_edit_txt.setText(hour + ":" + min + selectedMinute + ampm);
                                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                                        if (start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                        } else {
                                            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_5_edit_txt.getText().toString().trim());
                                            validateStarttimeAndEndTimeForNextDay(start_break_5_edit_txt.getText().toString().trim(), hour + ":" + min + selectedMinute + ampm);

                                            Date endDate = new Date();
                                            if (nextDayCheck == 1) {
                                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + hour + ":" + min + selectedMinute + ampm);
                                            } else {
                                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + hour + ":" + min + selectedMinute + ampm);
                                            }
                                            long durationMillis = endDate.getTime() - startDate.getTime();

                                            int mins = (int) (durationMillis / (1000 * 60));
                                            duration_5_edit_txt.setText(String.valueOf(mins));

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, thour, tmin, false);

                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Closes the screen; nothing entered here is sent.
            back_img_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        MultipleBreakActivity.this.finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Assigned to the static field, which the loader methods enable and disable.
            submit_btn = (Button) findViewById(R.id.submit_btn);
            // Validates the complete rows, builds a payload of Break elements for rows that have
            // no dispatch id yet, and sends it URL-encoded through setMultipleBreaks. A failed
            // time or overlap check returns at once. Half-filled rows, duplicates and an empty
            // payload are handled further down.
            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // New lists on each press, so rows cleared since the last press drop out.
                        startBreakList = new ArrayList<String>();
                        endBreakList = new ArrayList<String>();
                        String breakTimeString = "";
                        // Checked before any time validation. Without a network, only the network
                        // toast appears.
                        if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
                            // A row counts only with both times set; a half-filled row stays out
                            // of the lists and is reported by the blank checks below.
                            if (!start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                startBreakList.add(start_break_1_edit_txt.getText().toString().trim());
                                endBreakList.add(end_break_1_edit_txt.getText().toString().trim());

                            }

                            if (!start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                startBreakList.add(start_break_2_edit_txt.getText().toString().trim());
                                endBreakList.add(end_break_2_edit_txt.getText().toString().trim());
                            }
                            if (!start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                startBreakList.add(start_break_3_edit_txt.getText().toString().trim());
                                endBreakList.add(end_break_3_edit_txt.getText().toString().trim());

                            }
                            if (!start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                startBreakList.add(start_break_4_edit_txt.getText().toString().trim());
                                endBreakList.add(end_break_4_edit_txt.getText().toString().trim());

                            }
                            if (!start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                                startBreakList.add(start_break_5_edit_txt.getText().toString().trim());
                                endBreakList.add(end_break_5_edit_txt.getText().toString().trim());

                            }

                            // Each complete row below takes the next position, in the order it was collected.
                            int breakPosition = 0;
                            // Rows are checked in order 1 to 5, and the first failure stops the
                            // whole press, so later rows are not checked and nothing is sent.
                            if (!start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Integer indexInt = Integer.valueOf(breakPosition++);
                                // Sets nextDayCheck for this row and refuses a zero-minute break
                                // or an end before the start, each with its own toast.
                                if (!validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(), end_break_1_edit_txt.getText().toString().trim())) {
                                    return;
                                }
                                // Compares this row with the other complete rows. On success the
                                // overlap check puts nextDayCheck back to this row's value, which
                                // the end date below depends on.
                                if (!validateBreakTimeOverLap(start_break_1_edit_txt.getText().toString().trim(), end_break_1_edit_txt.getText().toString().trim(), indexInt)) {

                                    return;
                                }
                                String endBreakDate = "";
                                // Example: a break from 11:00 PM to 1:00 AM gets a start dated on
                                // the schedule date and an end dated on the following day.
                                if (nextDayCheck == 1) {
                                    endBreakDate = CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_1_edit_txt.getText().toString().trim();
                                } else {
                                    endBreakDate = loginController.getDriverScheduleDate() + " " + end_break_1_edit_txt.getText().toString().trim();
                                }
                                // Both date-times keep the MM/dd/yyyy hh:mm a shape the pickers
                                // produce: the schedule date, a space, then a time such as 10:05
                                // PM.
                                String startBreakDate = loginController.getDriverScheduleDate() + " " + start_break_1_edit_txt.getText().toString().trim();
                                // Rows with a dispatch id are still validated and take part in the
                                // overlap check, but they add nothing to the payload. Each new row
                                // adds two Break elements: its start with Eventid 6, then its end
                                // with Eventid 7.
                                if (statusController.dispatchid1 == null || statusController.dispatchid1.equalsIgnoreCase("")) {
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + startBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "6";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                    // The end element follows directly, with the same shape as the
                                    // start element.
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + endBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "7";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                }

                            }

                            if (!start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                // Same checks and output as break 1, with this break's position
                                // among the collected breaks passed to the overlap check.
                                Integer indexInt = Integer.valueOf(breakPosition++);
                                if (!validateStarttimeAndEndTimeForNextDay(start_break_2_edit_txt.getText().toString().trim(), end_break_2_edit_txt.getText().toString().trim())) {
                                    return;
                                }
                                if (!validateBreakTimeOverLap(start_break_2_edit_txt.getText().toString().trim(), end_break_2_edit_txt.getText().toString().trim(), indexInt)) {
                                    return;
                                }
                                String endBreakDate = "";
                                if (nextDayCheck == 1) {
                                    endBreakDate = CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_2_edit_txt.getText().toString().trim();
                                } else {
                                    endBreakDate = loginController.getDriverScheduleDate() + " " + end_break_2_edit_txt.getText().toString().trim();
                                }
                                String startBreakDate = loginController.getDriverScheduleDate() + " " + start_break_2_edit_txt.getText().toString().trim();
                                // Same payload rule as the first row, checked against dispatchid2.
                                if (statusController.dispatchid2 == null || statusController.dispatchid2.equalsIgnoreCase("")) {
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + startBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "6";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + endBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "7";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                }

                            }

                            if (!start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                // Same checks and output as break 1, with this break's position.
                                Integer indexInt = Integer.valueOf(breakPosition++);
                                if (!validateStarttimeAndEndTimeForNextDay(start_break_3_edit_txt.getText().toString().trim(), end_break_3_edit_txt.getText().toString().trim())) {
                                    return;
                                }
                                if (!validateBreakTimeOverLap(start_break_3_edit_txt.getText().toString().trim(), end_break_3_edit_txt.getText().toString().trim(), indexInt)) {
                                    return;
                                }
                                String endBreakDate = "";
                                if (nextDayCheck == 1) {
                                    endBreakDate = CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_3_edit_txt.getText().toString().trim();
                                } else {
                                    endBreakDate = loginController.getDriverScheduleDate() + " " + end_break_3_edit_txt.getText().toString().trim();
                                }
                                String startBreakDate = loginController.getDriverScheduleDate() + " " + start_break_3_edit_txt.getText().toString().trim();
                                if (statusController.dispatchid3 == null || statusController.dispatchid3.equalsIgnoreCase("")) {
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + startBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "6";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + endBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "7";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                }

                            }


                            if (!start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                // Same checks and output as break 1, with this break's position.
                                Integer indexInt = Integer.valueOf(breakPosition++);
                                if (!validateStarttimeAndEndTimeForNextDay(start_break_4_edit_txt.getText().toString().trim(), end_break_4_edit_txt.getText().toString().trim())) {
                                    return;
                                }
                                if (!validateBreakTimeOverLap(start_break_4_edit_txt.getText().toString().trim(), end_break_4_edit_txt.getText().toString().trim(), indexInt)) {
                                    return;
                                }
                                String endBreakDate = "";
                                if (nextDayCheck == 1) {
                                    endBreakDate = CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_4_edit_txt.getText().toString().trim();
                                } else {
                                    endBreakDate = loginController.getDriverScheduleDate() + " " + end_break_4_edit_txt.getText().toString().trim();
                                }
                                String startBreakDate = loginController.getDriverScheduleDate() + " " + start_break_4_edit_txt.getText().toString().trim();
                                if (statusController.dispatchid4 == null || statusController.dispatchid4.equalsIgnoreCase("")) {
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + startBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "6";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + endBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "7";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                }
                            }

                            if (!start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                // Same checks and output as break 1, with this break's position.
                                Integer indexInt = Integer.valueOf(breakPosition++);
                                if (!validateStarttimeAndEndTimeForNextDay(start_break_5_edit_txt.getText().toString().trim(), end_break_5_edit_txt.getText().toString().trim())) {
                                    return;
                                }
                                if (!validateBreakTimeOverLap(start_break_5_edit_txt.getText().toString().trim(), end_break_5_edit_txt.getText().toString().trim(), indexInt)) {
                                    return;
                                }
                                String endBreakDate = "";
                                if (nextDayCheck == 1) {
                                    endBreakDate = CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_5_edit_txt.getText().toString().trim();
                                } else {
                                    endBreakDate = loginController.getDriverScheduleDate() + " " + end_break_5_edit_txt.getText().toString().trim();
                                }
                                String startBreakDate = loginController.getDriverScheduleDate() + " " + start_break_5_edit_txt.getText().toString().trim();
                                if (statusController.dispatchid5 == null || statusController.dispatchid5.equalsIgnoreCase("")) {
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + startBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "6";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                    breakTimeString = breakTimeString + "<Break>";
                                    breakTimeString = breakTimeString + "<BreakTime>";
                                    breakTimeString = breakTimeString + endBreakDate;
                                    breakTimeString = breakTimeString + "</BreakTime>";
                                    breakTimeString = breakTimeString + "<Eventid>";
                                    breakTimeString = breakTimeString + "7";
                                    breakTimeString = breakTimeString + "</Eventid>";
                                    breakTimeString = breakTimeString + "</Break>";
                                }
                            }

                            // Reports a half-filled row. Only the first such row, counting from
                            // row 1, gets a toast; these rows were already left out of the lists
                            // above.
                            if (!start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            }
                            // Last index of a repeated start time and of a repeated end time; equal indexes mean a duplicate break
                            int startIndex = 0;
                            int endIndex = 1;
                            // Collections.frequency compares with equals, so only exactly equal
                            // texts count as the same time. Example: starts 10:00 AM, 1:00 PM,
                            // 10:00 AM give startIndex 2, the last index of a repeated value.
                            for (int i = 0; i < startBreakList.size(); i++) {
                                if (Collections.frequency(startBreakList, startBreakList.get(i)) > 1) {
                                    Log.d("start duplicate value", "index " + i + ", " + Collections.frequency(startBreakList, startBreakList.get(i)));
                                    startIndex = i;
                                }
                            }

                            // With ends 10:30 AM, 2:00 PM, 10:30 AM, endIndex is also 2, the two
                            // indexes agree, and the similar-break toast appears. With no repeats,
                            // the starting values 0 and 1 stay different.
                            for (int i = 0; i < endBreakList.size(); i++) {
                                if (Collections.frequency(endBreakList, endBreakList.get(i)) > 1) {
                                    Log.d("end duplicate value", "index " + i + ", " + Collections.frequency(endBreakList, endBreakList.get(i)));
                                    endIndex = i;
                                }
                            }

                            // Only this chain can lead to the send. The blank checks repeat those
                            // above, so a half-filled row anywhere blocks the send, and the send
                            // happens only in the last branch.
                            if (startIndex == endIndex) {
                                Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.break_similar_error), Toast.LENGTH_SHORT).show();
                            } else if (!start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_2_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_3_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_4_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (!start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "End break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (start_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("") && !end_break_5_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(MultipleBreakActivity.class_instance, "Start break can not be left blank", Toast.LENGTH_SHORT).show();
                            } else if (breakTimeString.contains("Break")) {
                                showProgressbar();
                                // URLEncoder with UTF-8 escapes the angle brackets, slashes and
                                // colons and turns spaces into plus signs, so the text can travel
                                // as a form or query value.
                                breakTimeString = URLEncoder.encode(breakTimeString, "UTF-8");
                                // The loader stays up until dismissProgressbar runs or the
                                // 30-second timer from showProgressbar ends it.
                                statusController.setMultipleBreaks(breakTimeString);
                            }


                        } else {
                            Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Fills the rows once every listener is set. The work is posted, so it runs after
            // onCreate returns.
            updateBreaksInput();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this screen as current and, when the shared flag asks for it, requests location
     * settings once.
     */
    @Override
    protected void onResume() {
        try {
            // Registered before super.onResume, so the app points at this screen each time it
            // returns to the front.
            App.setCurrentActivity(MultipleBreakActivity.class_instance);
            super.onResume();
            // onStop sets this shared flag. The first resume after that asks for location settings
            // and clears the flag, so the request is not repeated until the screen stops again.
            if (AppParameters.showLocationProviderDialogue) {
                CommonUtilities.displayLocationSettingsRequest(App.getContext());
                AppParameters.showLocationProviderDialogue = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-arms the location settings request for the next onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppParameters.showLocationProviderDialogue = true;
    }

    /**
     * Rebuilds every row from stored data. It first blanks and unlocks all rows, then fills each
     * start and end from the status controller's breakStartN and breakEndN, falling back to the
     * restored values. Each row with an end is locked and shown with its minutes. The work is
     * posted to the main looper so it can be called from any thread, and it ends by hiding the
     * loader.
     */
    public void updateBreaksInput() {
        try {

            // A new main-looper handler on each call; it also becomes the one the progress methods
            // use afterwards.
            handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Date startDate;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                        // Starts from a blank, editable state so that a row removed from the
                        // stored data does not linger on screen.
                        start_break_1_edit_txt.setText("");
                        start_break_2_edit_txt.setText("");
                        start_break_3_edit_txt.setText("");
                        start_break_4_edit_txt.setText("");
                        start_break_5_edit_txt.setText("");
                        end_break_1_edit_txt.setText("");
                        end_break_2_edit_txt.setText("");
                        end_break_3_edit_txt.setText("");
                        end_break_4_edit_txt.setText("");
                        end_break_5_edit_txt.setText("");
                        duration_1_edit_txt.setText("");
                        duration_2_edit_txt.setText("");
                        duration_3_edit_txt.setText("");
                        duration_4_edit_txt.setText("");
                        duration_5_edit_txt.setText("");
                        // Invisible rather than gone, so the row layout keeps its size.
                        delete_break_1_layout.setVisibility(View.INVISIBLE);
                        delete_break_2_layout.setVisibility(View.INVISIBLE);
                        delete_break_3_layout.setVisibility(View.INVISIBLE);
                        delete_break_4_layout.setVisibility(View.INVISIBLE);
                        delete_break_5_layout.setVisibility(View.INVISIBLE);

                        // Unlocks every row; only rows with an end are locked again below.
                        start_break_1_edit_txt.setEnabled(true);
                        end_break_1_edit_txt.setEnabled(true);
                        start_break_2_edit_txt.setEnabled(true);
                        end_break_2_edit_txt.setEnabled(true);
                        start_break_3_edit_txt.setEnabled(true);
                        end_break_3_edit_txt.setEnabled(true);
                        start_break_4_edit_txt.setEnabled(true);
                        end_break_4_edit_txt.setEnabled(true);
                        start_break_5_edit_txt.setEnabled(true);
                        end_break_5_edit_txt.setEnabled(true);

                        start_break_1_edit_txt.setClickable(true);
                        end_break_1_edit_txt.setClickable(true);
                        start_break_2_edit_txt.setClickable(true);
                        end_break_2_edit_txt.setClickable(true);
                        start_break_3_edit_txt.setClickable(true);
                        end_break_3_edit_txt.setClickable(true);
                        start_break_4_edit_txt.setClickable(true);
                        end_break_4_edit_txt.setClickable(true);
                        start_break_5_edit_txt.setClickable(true);
                        end_break_5_edit_txt.setClickable(true);

                        // Controller strings are split on single spaces, and tokens 1 and 2 are
                        // kept: a value of date, time and AM/PM yields text such as 10:05 PM. A
                        // value with fewer than three tokens throws, which ends the refresh in the
                        // catch below and hides the loader.
                        if (statusController.breakStart1 != null && !statusController.breakStart1.equalsIgnoreCase("")) {
                            start_break_1_edit_txt.setText(statusController.breakStart1.trim().split(" ")[1] + " " + statusController.breakStart1.trim().split(" ")[2]);
                        } else {
                            // Fallback from onRestoreInstanceState. Such a start is locked only if
                            // the row's end is also set.
                            if (startBreak1 != null && !startBreak1.equalsIgnoreCase("")) {
                                start_break_1_edit_txt.setText(startBreak1);
                            }
                        }

                        if (statusController.breakStart2 != null && !statusController.breakStart2.equalsIgnoreCase("")) {
                            start_break_2_edit_txt.setText(statusController.breakStart2.trim().split(" ")[1] + " " + statusController.breakStart2.trim().split(" ")[2]);
                        } else {
                            if (startBreak2 != null && !startBreak2.equalsIgnoreCase("")) {
                                start_break_2_edit_txt.setText(startBreak2);
                            }
                        }

                        if (statusController.breakStart3 != null && !statusController.breakStart3.equalsIgnoreCase("")) {

                            start_break_3_edit_txt.setText(statusController.breakStart3.trim().split(" ")[1] + " " + statusController.breakStart3.trim().split(" ")[2]);
                        } else {
                            if (startBreak3 != null && !startBreak3.equalsIgnoreCase("")) {
                                start_break_3_edit_txt.setText(startBreak3);
                            }
                        }

                        if (statusController.breakStart4 != null && !statusController.breakStart4.equalsIgnoreCase("")) {

                            start_break_4_edit_txt.setText(statusController.breakStart4.trim().split(" ")[1] + " " + statusController.breakStart4.trim().split(" ")[2]);
                        } else {
                            if (startBreak4 != null && !startBreak4.equalsIgnoreCase("")) {
                                start_break_4_edit_txt.setText(startBreak4);
                            }
                        }


                        if (statusController.breakStart5 != null && !statusController.breakStart5.equalsIgnoreCase("")) {

                            start_break_5_edit_txt.setText(statusController.breakStart5.trim().split(" ")[1] + " " + statusController.breakStart5.trim().split(" ")[2]);
                        } else {
                            if (startBreak5 != null && !startBreak5.equalsIgnoreCase("")) {
                                start_break_5_edit_txt.setText(startBreak5);
                            }
                        }

                        // A row with an end is treated as saved. Its delete control appears, and
                        // both fields are disabled and not clickable, so neither the pickers nor
                        // long-press clearing respond for that row.
                        if (statusController.breakEnd1 != null && !statusController.breakEnd1.equalsIgnoreCase("")) {
                            end_break_1_edit_txt.setText(statusController.breakEnd1.trim().split(" ")[1] + " " + statusController.breakEnd1.trim().split(" ")[2]);
                            delete_break_1_layout.setVisibility(View.VISIBLE);
                            end_break_1_edit_txt.setClickable(false);
                            start_break_1_edit_txt.setClickable(false);
                            start_break_1_edit_txt.setEnabled(false);
                            end_break_1_edit_txt.setEnabled(false);

                            // The start is read back from the field just filled. A row with an end
                            // but no start fails to parse here and ends the refresh through the
                            // catch below.
                            startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_1_edit_txt.getText().toString().trim());

                            // Sets nextDayCheck for the stored pair. Its result is not used, so an
                            // invalid pair shows its toast and still gets minutes computed.
                            validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(),
                                    statusController.breakEnd1.trim().split(" ")[1] + " " + statusController.breakEnd1.trim().split(" ")[2]);

                            Date endDate = new Date();
                            if (nextDayCheck == 1) {
                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + statusController.breakEnd1.trim().split(" ")[1] + " " + statusController.breakEnd1.trim().split(" ")[2]);
                            } else {
                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + statusController.breakEnd1.trim().split(" ")[1] + " " + statusController.breakEnd1.trim().split(" ")[2]);
                            }
                            long diff = endDate.getTime() - startDate.getTime();

                            // A local with the same name as the field; the Mins field is not
                            // changed here.
                            int Mins = (int) (diff / (1000 * 60));
                            duration_1_edit_txt.setText(String.valueOf(Mins));

                        } else {
                            // A restored end is handled like a stored one: the row is locked, its
                            // delete control is shown and its minutes are computed.
                            if (endBreak1 != null && !endBreak1.equalsIgnoreCase("")) {

                                end_break_1_edit_txt.setText(endBreak1);
                                delete_break_1_layout.setVisibility(View.VISIBLE);
                                end_break_1_edit_txt.setClickable(false);
                                start_break_1_edit_txt.setClickable(false);
                                start_break_1_edit_txt.setEnabled(false);
                                end_break_1_edit_txt.setEnabled(false);

                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_1_edit_txt.getText().toString().trim());

                                validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(), endBreak1);

                                Date endDate = new Date();
                                if (nextDayCheck == 1) {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreak1);
                                } else {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreak1);
                                }
                                long diff = endDate.getTime() - startDate.getTime();

                                int Mins = (int) (diff / (1000 * 60));
                                duration_1_edit_txt.setText(String.valueOf(Mins));

                            }
                        }

                        // Second row: same filling, locking and minutes as the first row.
                        if (statusController.breakEnd2 != null && !statusController.breakEnd2.equalsIgnoreCase("")) {
                            end_break_2_edit_txt.setText(statusController.breakEnd2.trim().split(" ")[1] + " " + statusController.breakEnd2.trim().split(" ")[2]);
                            delete_break_2_layout.setVisibility(View.VISIBLE);
                            end_break_2_edit_txt.setClickable(false);
                            start_break_2_edit_txt.setClickable(false);
                            start_break_2_edit_txt.setEnabled(false);
                            end_break_2_edit_txt.setEnabled(false);

                            startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_2_edit_txt.getText().toString().trim());

                            validateStarttimeAndEndTimeForNextDay(start_break_2_edit_txt.getText().toString().trim(),
                                    statusController.breakEnd2.trim().split(" ")[1] + " " + statusController.breakEnd2.trim().split(" ")[2]);

                            Date endDate = new Date();
                            if (nextDayCheck == 1) {
                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + statusController.breakEnd2.trim().split(" ")[1] + " " + statusController.breakEnd2.trim().split(" ")[2]);
                            } else {
                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + statusController.breakEnd2.trim().split(" ")[1] + " " + statusController.breakEnd2.trim().split(" ")[2]);
                            }
                            long diff = endDate.getTime() - startDate.getTime();

                            int Mins = (int) (diff / (1000 * 60));
                            duration_2_edit_txt.setText(String.valueOf(Mins));

                        } else {
                            if (endBreak2 != null && !endBreak2.equalsIgnoreCase("")) {
                                end_break_2_edit_txt.setText(endBreak2);
                                delete_break_2_layout.setVisibility(View.VISIBLE);
                                end_break_2_edit_txt.setClickable(false);
                                start_break_2_edit_txt.setClickable(false);
                                start_break_2_edit_txt.setEnabled(false);
                                end_break_2_edit_txt.setEnabled(false);

                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_2_edit_txt.getText().toString().trim());
                                validateStarttimeAndEndTimeForNextDay(start_break_2_edit_txt.getText().toString().trim(),
                                        endBreak2);
                                Date endDate = new Date();
                                if (nextDayCheck == 1) {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreak2);
                                } else {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreak2);
                                }
                                long diff = endDate.getTime() - startDate.getTime();

                                int Mins = (int) (diff / (1000 * 60));
                                duration_2_edit_txt.setText(String.valueOf(Mins));
                            }
                        }

                        // Third row: same filling, locking and minutes as the first row.
                        if (statusController.breakEnd3 != null && !statusController.breakEnd3.equalsIgnoreCase("")) {
                            end_break_3_edit_txt.setText(statusController.breakEnd3.trim().split(" ")[1] + " " + statusController.breakEnd3.trim().split(" ")[2]);
                            delete_break_3_layout.setVisibility(View.VISIBLE);

                            end_break_3_edit_txt.setClickable(false);
                            start_break_3_edit_txt.setClickable(false);
                            start_break_3_edit_txt.setEnabled(false);
                            end_break_3_edit_txt.setEnabled(false);

                            startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_3_edit_txt.getText().toString().trim());

                            validateStarttimeAndEndTimeForNextDay(start_break_3_edit_txt.getText().toString().trim(),
                                    statusController.breakEnd3.trim().split(" ")[1] + " " + statusController.breakEnd3.trim().split(" ")[2]);
                            Date endDate = new Date();

                            if (nextDayCheck == 1) {
                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + statusController.breakEnd3.trim().split(" ")[1] + " " + statusController.breakEnd3.trim().split(" ")[2]);
                            } else {
                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + statusController.breakEnd3.trim().split(" ")[1] + " " + statusController.breakEnd3.trim().split(" ")[2]);
                            }
                            long diff = endDate.getTime() - startDate.getTime();

                            int Mins = (int) (diff / (1000 * 60));
                            duration_3_edit_txt.setText(String.valueOf(Mins));

                        } else {

                            if (endBreak3 != null && !endBreak3.equalsIgnoreCase("")) {
                                end_break_3_edit_txt.setText(endBreak3);
                                delete_break_3_layout.setVisibility(View.VISIBLE);
                                end_break_3_edit_txt.setClickable(false);
                                start_break_3_edit_txt.setClickable(false);
                                start_break_3_edit_txt.setEnabled(false);
                                end_break_3_edit_txt.setEnabled(false);

                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_3_edit_txt.getText().toString().trim());
                                validateStarttimeAndEndTimeForNextDay(start_break_3_edit_txt.getText().toString().trim(),
                                        endBreak3);
                                Date endDate = new Date();
                                if (nextDayCheck == 1) {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreak3);
                                } else {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreak3);
                                }
                                long diff = endDate.getTime() - startDate.getTime();

                                int Mins = (int) (diff / (1000 * 60));
                                duration_3_edit_txt.setText(String.valueOf(Mins));

                            }

                        }

                        // Fourth row: same filling, locking and minutes as the first row.
                        if (statusController.breakEnd4 != null && !statusController.breakEnd4.equalsIgnoreCase("")) {
                            end_break_4_edit_txt.setText(statusController.breakEnd4.trim().split(" ")[1] + " " + statusController.breakEnd4.trim().split(" ")[2]);
                            delete_break_4_layout.setVisibility(View.VISIBLE);

                            end_break_4_edit_txt.setClickable(false);
                            start_break_4_edit_txt.setClickable(false);
                            start_break_4_edit_txt.setEnabled(false);
                            end_break_4_edit_txt.setEnabled(false);

                            startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_4_edit_txt.getText().toString().trim());

                            validateStarttimeAndEndTimeForNextDay(start_break_4_edit_txt.getText().toString().trim(),
                                    statusController.breakEnd4.trim().split(" ")[1] + " " + statusController.breakEnd4.trim().split(" ")[2]);
                            Date endDate = new Date();

                            if (nextDayCheck == 1) {
                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + statusController.breakEnd4.trim().split(" ")[1] + " " + statusController.breakEnd4.trim().split(" ")[2]);
                            } else {
                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + statusController.breakEnd4.trim().split(" ")[1] + " " + statusController.breakEnd4.trim().split(" ")[2]);
                            }
                            long diff = endDate.getTime() - startDate.getTime();

                            int Mins = (int) (diff / (1000 * 60));
                            duration_4_edit_txt.setText(String.valueOf(Mins));

                        } else {
                            if (endBreak4!=null & !endBreak4.equalsIgnoreCase("")) {
                                end_break_4_edit_txt.setText(endBreak4);
                                delete_break_4_layout.setVisibility(View.VISIBLE);
                                end_break_4_edit_txt.setClickable(false);
                                start_break_4_edit_txt.setClickable(false);
                                start_break_4_edit_txt.setEnabled(false);
                                end_break_4_edit_txt.setEnabled(false);

                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_4_edit_txt.getText().toString().trim());
                                validateStarttimeAndEndTimeForNextDay(start_break_4_edit_txt.getText().toString().trim(),
                                        endBreak4);
                                Date endDate = new Date();
                                if (nextDayCheck == 1) {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreak4);
                                } else {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreak4);
                                }
                                long diff = endDate.getTime() - startDate.getTime();

                                int Mins = (int) (diff / (1000 * 60));
                                duration_4_edit_txt.setText(String.valueOf(Mins));

                            }
                        }

                        // Fifth row: same filling, locking and minutes as the first row.
                        if (statusController.breakEnd5 != null && !statusController.breakEnd5.equalsIgnoreCase("")) {
                            end_break_5_edit_txt.setText(statusController.breakEnd5.trim().split(" ")[1] + " " + statusController.breakEnd5.trim().split(" ")[2]);
                            delete_break_5_layout.setVisibility(View.VISIBLE);

                            end_break_5_edit_txt.setClickable(false);
                            start_break_5_edit_txt.setClickable(false);
                            start_break_5_edit_txt.setEnabled(false);
                            end_break_5_edit_txt.setEnabled(false);

                            startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_5_edit_txt.getText().toString().trim());

                            validateStarttimeAndEndTimeForNextDay(start_break_5_edit_txt.getText().toString().trim(),
                                    statusController.breakEnd5.trim().split(" ")[1] + " " + statusController.breakEnd5.trim().split(" ")[2]);
                            Date endDate = new Date();
                            if (nextDayCheck == 1) {
                                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + statusController.breakEnd5.trim().split(" ")[1] + " " + statusController.breakEnd5.trim().split(" ")[2]);
                            } else {
                                endDate = format.parse(loginController.getDriverScheduleDate() + " " + statusController.breakEnd5.trim().split(" ")[1] + " " + statusController.breakEnd5.trim().split(" ")[2]);
                            }
                            long diff = endDate.getTime() - startDate.getTime();

                            int Mins = (int) (diff / (1000 * 60));
                            duration_5_edit_txt.setText(String.valueOf(Mins));

                        } else {
                            if (endBreak5 != null && !endBreak5.equalsIgnoreCase("")) {

                                end_break_5_edit_txt.setText(endBreak5);
                                delete_break_5_layout.setVisibility(View.VISIBLE);
                                end_break_5_edit_txt.setClickable(false);
                                start_break_5_edit_txt.setClickable(false);
                                start_break_5_edit_txt.setEnabled(false);
                                end_break_5_edit_txt.setEnabled(false);

                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + start_break_5_edit_txt.getText().toString().trim());
                                validateStarttimeAndEndTimeForNextDay(start_break_5_edit_txt.getText().toString().trim(),
                                        endBreak5);
                                Date endDate = new Date();
                                if (nextDayCheck == 1) {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreak5);
                                } else {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreak5);
                                }
                                long diff = endDate.getTime() - startDate.getTime();

                                int Mins = (int) (diff / (1000 * 60));
                                duration_5_edit_txt.setText(String.valueOf(Mins));

                            }
                        }
                        // Hides the loader after a successful refresh, and also in the catch when
                        // the refresh fails, so submit is usable again either way.
                        dismissProgressbar();
                    } catch (Exception e) {
                        dismissProgressbar();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressbar();
        }
    }

    /**
     * Shows and animates the loader and disables submit, posted to the main looper so any thread
     * can call it. Each call also starts a 30-second timer that hides the loader again whether or
     * not anything else does.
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
                        MultipleBreakActivity.loaderImageView.setVisibility(View.VISIBLE);
                        MultipleBreakActivity.animationDrawable.start();
                        // Called inside the posted runnable, so the Handler created there is bound
                        // to the main thread's looper; 30000 ms is 30 seconds.
                        timerDelayRemoveDialog(30000);
                        // Disabled while loading, which blocks a second submit until
                        // dismissProgressbar enables it again.
                        submit_btn.setClickable(false);
                        submit_btn.setEnabled(false);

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
     * After time milliseconds it hides the loader, and shows the network toast if the device is
     * offline at that moment. new Handler() binds to the calling thread's looper, so the caller
     * needs a looper thread; showProgressbar calls it from the main thread. Earlier timers are not
     * cancelled, so each call fires once on its own.
     */
    public void timerDelayRemoveDialog(long time) {
        try {
            new Handler().postDelayed(new Runnable() {

                public void run() {

                    try {
                        dismissProgressbar();
                        // Only the connection check is made here, not the reachability check used
                        // before sending.
                        if (!CommonUtilities.isInternetOn()) {
                            Toast.makeText(MultipleBreakActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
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

    /**
     * Undoes showProgressbar on the main looper: hides and stops the loader and enables submit.
     * With nothing showing, the call has no visible effect.
     */
    public void dismissProgressbar() {

        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {

                    try {

                        MultipleBreakActivity.loaderImageView.setVisibility(View.GONE);
                        MultipleBreakActivity.animationDrawable.stop();
                        submit_btn.setClickable(true);
                        submit_btn.setEnabled(true);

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
     * Shows the given text as a long toast, posted to the main looper so the call works from any
     * thread.
     */
    public void showResponse(final String response) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        Toast.makeText(MultipleBreakActivity.this, response, Toast.LENGTH_LONG).show();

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
     * Checks one break against the collected breaks. It returns false, with a toast, when the
     * break lasts zero minutes, or when it starts or ends strictly inside another break. Example:
     * 10:00–10:45 AM against 10:30–11:00 AM is refused. It reads nextDayCheck to date this break's
     * end, so validateStarttimeAndEndTimeForNextDay must run for the same pair first. The loop
     * recomputes the flag for each other break, so it is set back to this break's value after it.
     */
    private boolean validateBreakTimeOverLap(String startTime, String endTime, Integer position) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
        boolean timeValid = true;
        // Saved before the loop so it can be put back, because the loop's call for each other
        // break overwrites the flag.
        int ownNextDayCheck = nextDayCheck;
        try {
            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + startTime);

            Date endDate = new Date();
            if (nextDayCheck == 1) {
                endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endTime);
            } else {
                endDate = format.parse(loginController.getDriverScheduleDate() + " " + endTime);
            }

            long diff = endDate.getTime() - startDate.getTime();

            long Mins = (diff / (1000 * 60));
            // A zero-minute break is refused before any comparison is made.
            if (Mins == 0) {
                timeValid = false;
                Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.zero_minute_break_error), Toast.LENGTH_SHORT).show();
                return timeValid;
            }

            for (int i = 0; i < startBreakList.size(); i++) {

                // Skips this break's own entry; position must equal its index in startBreakList,
                // which the submit handler's counter keeps in step.
                if (i != position.intValue()) {
                    if (!startBreakList.get(i).equalsIgnoreCase("")) {

                        // Run for the other pair only to get its nextDayCheck. Its result is
                        // ignored, and any toast it shows still appears.
                        validateStarttimeAndEndTimeForNextDay(startBreakList.get(i).trim(), endBreakList.get(i).trim());

                        Date otherStartDate = format.parse(loginController.getDriverScheduleDate() + " " + startBreakList.get(i));
                        Date otherEndDate = new Date();
                        if (nextDayCheck == 1) {
                            otherEndDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + endBreakList.get(i).trim());
                        } else {
                            otherEndDate = format.parse(loginController.getDriverScheduleDate() + " " + endBreakList.get(i).trim());
                        }

                        // Three cases refuse the pair: this start lies strictly inside the other
                        // break; this end lies strictly inside it; or this end is before the other
                        // start and after the other end, which can hold only when that break's end
                        // is dated before its start. Touching breaks pass: 10:00–10:30 AM and
                        // 10:30–11:00 AM meet at 10:30, and no case holds. Identical breaks also
                        // pass here.
                        if (((otherStartDate.compareTo(startDate) < 0) && (otherEndDate.compareTo(startDate) > 0))
                                || ((endDate.compareTo(otherStartDate) > 0) && (endDate.compareTo(otherEndDate) < 0))
                                || ((endDate.compareTo(otherStartDate) < 0) && (endDate.compareTo(otherEndDate) > 0))) {
                            timeValid = false;
                            Toast.makeText(MultipleBreakActivity.class_instance,
                                    MultipleBreakActivity.class_instance.getResources().getString(R.string.breaks_are_overlaping),
                                    Toast.LENGTH_SHORT).show();
                            // Returning here skips the restore below. The submit handler stops on
                            // false, so it does not read the flag afterwards.
                            return timeValid;
                        }
                    }
                }


            }

        } catch (Exception e) {
            // A parse failure leaves timeValid at its current value, true at that point, so an
            // unreadable time does not block the submit here.
            e.printStackTrace();
        }
        nextDayCheck = ownNextDayCheck;
        return timeValid;


    }

    /**
     * Judges one start and end pair, both 12-hour texts dated on the schedule date, and records in
     * nextDayCheck whether the end belongs to the next day. It returns false with a toast for a
     * zero-minute break, or for an end before the start outside the night case. Every end date and
     * duration in this class relies on a call to it made just before.
     */
    public boolean validateStarttimeAndEndTimeForNextDay(String startTime, String endTime) {
        // Locale.US, so the "AM" and "PM" text built in this class parses whatever the device's
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
        // Reset first, so a false result or a parse failure always leaves 0.
        nextDayCheck = 0;
        try {
            Date startDate = format.parse(loginController.getDriverScheduleDate() + " " + startTime);
            Date endDate = format.parse(loginController.getDriverScheduleDate() + " " + endTime);
            // Both limits are times on the schedule date. The night case needs the start strictly
            // after 3:00 PM and the end strictly before 9:00 AM.
            Date nightStartLimit = format.parse(loginController.getDriverScheduleDate() + " 3:00 PM");
            Date nightEndLimit = format.parse(loginController.getDriverScheduleDate() + " 9:00 AM");

            long diff = endDate.getTime() - startDate.getTime();

            long Mins = (diff / (1000 * 60));
            // Checked before the night case, so 11:00 PM to 11:00 PM counts as zero minutes, not
            // 24 hours.
            if (Mins == 0) {
                Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.zero_minute_break_error), Toast.LENGTH_SHORT).show();
                return false;
            }

            // A break starting after 3 PM and ending before 9 AM ends on the next day
            if (nightStartLimit.compareTo(startDate) < 0 && endDate.compareTo(nightEndLimit) < 0) {
                nextDayCheck = 1;
                return true;
            }
            // Reached only outside the night case. Example: 2:00 PM to 1:00 AM fails because 2:00
            // PM is not after 3:00 PM. 3:00 PM exactly to 8:00 AM fails too, since the limit is
            // strict.
            if (endDate.compareTo(startDate) < 0) {
                Toast.makeText(MultipleBreakActivity.class_instance, MultipleBreakActivity.class_instance.getResources().getString(R.string.start_braeak_end_break_comparition_error), Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            // After a parse failure the method returns true with the flag left at 0.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles. The
     * activity is kept and onCreate does not run again; here only the layout is set again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            setContentView(R.layout.multiple_break_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the ten time texts, trimmed, under fixed keys that onRestoreInstanceState reads.
     * Durations and row locks are not saved, because updateBreaksInput derives both from the
     * times.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putString("end_break_1", end_break_1_edit_txt.getText().toString().trim());
            savedInstanceState.putString("end_break_2", end_break_2_edit_txt.getText().toString().trim());
            savedInstanceState.putString("end_break_3", end_break_3_edit_txt.getText().toString().trim());
            savedInstanceState.putString("end_break_4", end_break_4_edit_txt.getText().toString().trim());
            savedInstanceState.putString("end_break_5", end_break_5_edit_txt.getText().toString().trim());
            savedInstanceState.putString("start_break_1", start_break_1_edit_txt.getText().toString().trim());
            savedInstanceState.putString("start_break_2", start_break_2_edit_txt.getText().toString().trim());
            savedInstanceState.putString("start_break_3", start_break_3_edit_txt.getText().toString().trim());
            savedInstanceState.putString("start_break_4", start_break_4_edit_txt.getText().toString().trim());
            savedInstanceState.putString("start_break_5", start_break_5_edit_txt.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the saved texts into the startBreakN and endBreakN fields before calling the
     * superclass. updateBreaksInput uses them for any slot the status controller leaves empty.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // The keys are the ones onSaveInstanceState writes.
                startBreak1 = savedInstanceState.getString("start_break_1").trim();
                startBreak2 = savedInstanceState.getString("start_break_2").trim();
                startBreak3 = savedInstanceState.getString("start_break_3").trim();
                startBreak4 = savedInstanceState.getString("start_break_4").trim();
                startBreak5 = savedInstanceState.getString("start_break_5").trim();

                endBreak1 = savedInstanceState.getString("end_break_1").trim();
                endBreak2 = savedInstanceState.getString("end_break_2").trim();
                endBreak3 = savedInstanceState.getString("end_break_3").trim();
                endBreak4 = savedInstanceState.getString("end_break_4").trim();
                endBreak5 = savedInstanceState.getString("end_break_5").trim();
            }
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a TimePicker for the first row's start. The field is filled with the
     * current time at once and then follows every change of the picker. The OK button checks the
     * picked values against now and, when an end exists, recomputes the first row's minutes into
     * Mins.
     */
    private void tiemPicker1() {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View content = inflater.inflate(R.layout.timepicker_layout, null);
            AlertDialog.Builder TimeOfDayBuilder = new AlertDialog.Builder(this);
            TimeOfDayBuilder.setView(content);
            final TimePicker tp = (TimePicker) content.findViewById(R.id.timePicker1);

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int seconds = c.get(Calendar.SECOND);
            boolean isPm = (hour >= 12);

            // An existing start seeds the picker: getAmPm turns 02:05 PM into 14:5, and its parts
            // parse as hour 14 and minute 5.
            if (!start_break_1_edit_txt.getText().toString().equalsIgnoreCase("")) {

                String amPm = getAmPm(start_break_1_edit_txt.getText().toString());
                String[] ampm = amPm.split("\\s+");
                String[] nationalTime = ampm[0].split(":");
                String mHours = nationalTime[0];
                String mMinutes = nationalTime[1];
                Log.d("ampmmm", mHours + mMinutes);

                // setHour and setMinute exist from API 23 (M); older versions use the deprecated
                // setCurrentHour and setCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tp.setHour(Integer.parseInt(mHours));
                    tp.setMinute(Integer.parseInt(mMinutes));
                } else {
                    tp.setCurrentHour(Integer.parseInt(mHours));
                    tp.setCurrentMinute(Integer.parseInt(mMinutes));
                }
            }

            if (start_break_1_edit_txt.getText().toString().equalsIgnoreCase("")) {
                // Example: at 00:07 the field shows 12:07 AM, and at 13:45 it shows 01:45 PM. hour
                // % 12 maps 1–11 and 13–23, while 0 and 12 both become 12.
                start_break_1_edit_txt.setText(String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12, minute, isPm ? "PM" : "AM"));
            }

            tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                    // Every change rewrites the field in the same padded form and stores the
                    // picked values for the OK button.
                    boolean isPm = hourOfDay >= 12;
                    start_break_1_edit_txt.setText(String.format("%02d:%02d %s", (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12, minute, isPm ? "PM" : "AM"));
                    hh = hourOfDay;
                    mm = String.valueOf(minute);
                    am_pm = "AM";
                }
            });
            // setCancelable(false) keeps the dialog open on back presses and outside taps, so the
            // OK button is the way to close it.
            TimeOfDayBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    int diff = CommonUtilities.timeCompare(hh + ":" + mm + am_pm, CommonUtilities.getCurrentTime());
                    if (diff < 0) {
                        Toast.makeText(MultipleBreakActivity.this, "Please select valid time", Toast.LENGTH_LONG).show();
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
                        // As in the picker listeners, minutes are computed only when the row
                        // already has an end.
                        if (end_break_1_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {

                        } else {
                            Date startDate = null;
                            try {
                                startDate = format.parse(loginController.getDriverScheduleDate() + " " + hh + ":" + mm + " " + am_pm);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            validateStarttimeAndEndTimeForNextDay(start_break_1_edit_txt.getText().toString().trim(), end_break_1_edit_txt.getText().toString().trim());

                            Date endDate = new Date();
                            if (nextDayCheck == 1) {
                                try {
                                    endDate = format.parse(CommonUtilities.addOneDayToDate(loginController.getDriverScheduleDate()) + " " + end_break_1_edit_txt.getText().toString().trim());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    endDate = format.parse(loginController.getDriverScheduleDate() + " " + end_break_1_edit_txt.getText().toString().trim());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            long durationMillis = endDate.getTime() - startDate.getTime();

                            Mins = (int) (durationMillis / (1000 * 60));
                            duration_1_edit_txt.setText(String.valueOf(Mins));

                        }
                    }


                }
            });

            AlertDialog td = TimeOfDayBuilder.create();
            td.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts 12-hour text such as 02:05 PM to the 24-hour hour and minute joined by a colon,
     * without zero padding, here 14:5. Despite the name, the result has no AM/PM part.
     */
    public String getAmPm(String time) {
        Integer hour = null, minute = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            Date date = null;
            try {
                date = displayFormat.parse(time);
                // Prints both forms to standard output, for example 02:05 PM = 14:05.
                System.out.println(displayFormat.format(date) + " = "
                        + sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // HH:mm output always has exactly one colon, so arr holds the hour and minute texts.
            String[] arr = sdf.format(date).split(":");
            String hourText = arr[0];
            String minuteText = arr[1];
            System.out.println("value11>>>>" + hourText);
            System.out.println("value22>>>>" + minuteText);

            hour = Integer.parseInt(hourText);
            minute = Integer.parseInt(minuteText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return hour + ":" + minute;
    }


}
