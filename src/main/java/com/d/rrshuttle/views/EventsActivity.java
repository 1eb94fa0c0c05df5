/*
 * Shows one vehicle's event log for the driver's scheduled date and the buttons that record
 * pre-trip, post-trip, gate and incident events for it. Each button reads
 * vehicleController.eventIdList to decide whether its event is already logged or its earlier step
 * is missing, checks connectivity, and opens TripStartEndGateInOutActivity with the event's
 * extras. Loading runs on an AsyncTask that asks the shared VehicleController for the events and
 * fills its parallel lists, which updateEventLog then turns into rows and button states. Every
 * UI-changing public method posts to one main-looper Handler, so it can be called from any thread.
 * showProgressbar locks the screen and arms a 45-second unlock timer, and dismissProgressbar
 * unlocks it.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.VehicleController;

import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends Activity {
	LoginController loginController;
	VehicleController vehicleController;
	/**
	 * Label views whose text and colour updateEventLog changes: grey #b1b1b1 marks an event
	 * already logged, and white #ffffff marks one still open.
	 */
	TextView start_post_trip, end_post_trip, end_pre_trip_txt,
			start_pre_trip_txt, gate_out_txt, gate_in_txt;
	LinearLayout incident_layout, start_pre_trip_layout, end_pre_trip_layout,
			start_post_trip_layout, end_post_trip_layout, event_log_layout,
			gate_in_layout, gate_out_layout, event_log_transparent_layout,back_img_layout;
	/**
	 * Static and reassigned in each onCreate, so it refers to the most recently created instance;
	 * toasts and App.setCurrentActivity go through it.
	 */
	public static Activity class_instance;
	/**
	 * Static so the posted runnables can reach the spinner; it stays GONE until showProgressbar
	 * makes it visible.
	 */
	public static ImageView loaderImageView;
	public static AnimationDrawable animationDrawable;
	/**
	 * Created lazily on the main looper by whichever poster runs first, and then shared by all
	 * instances because it is static.
	 */
	public static Handler handler;
	/** Holds the pending fallback timer, so a newer load's timer replaces it. */
	Handler timerHandler;
	Integer dispatcherID=-1;
	/**
	 * Reassigned for each row built in updateEventLog, so after a refresh it holds the last row
	 * added.
	 */
	LinearLayout main_layout;
	String latitude = "";
	String longitude = "";
	/**
	 * Both come from the launching intent's extras and are null when there are none; they go into
	 * every intent this screen starts and into the event query.
	 */
	String vehicleInTime,vehicleOutTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup shares one try, so an exception at any step skips every later step and
		// is only printed.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_events);
			// getInstance hands back the shared controller; storing this activity on it gives the
			// controller a way back to this screen.
			vehicleController = VehicleController.getInstance(this);
			vehicleController.eventsActivity = this;
			class_instance = this;
			loginController = LoginController.getInstance(this);
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			// The background must be set before getBackground is called, because the
			// AnimationDrawable cast depends on that resource having been compiled to frame
			// animation.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			// Get the background, which has been compiled to an AnimationDrawable object.
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);

			event_log_layout = (LinearLayout) findViewById(R.id.event_log_layout);
			event_log_transparent_layout = (LinearLayout) findViewById(R.id.event_log_transparent_layout);


			TextView txt_date = (TextView) findViewById(R.id.title_txt);
			// The title is the schedule date followed by the getDayFromDate result for the same
			// date, in parentheses.
			txt_date.setText(loginController.getDriverScheduleDate() + " ("
					+ CommonUtilities.getDayFromDate(loginController.getDriverScheduleDate()) + ")");
			incident_layout = (LinearLayout) findViewById(R.id.incident_layout);


			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			// The back layout is one of the views showProgressbar disables, so the screen cannot
			// be left while a load is locking it.
			back_img_layout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			// Incident reports have no earlier step to check and no logged-once rule, so
			// connectivity is the only condition before event 21 opens.
			incident_layout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() &&
								CommonUtilities.isInternetAccessible(App.getContext())) {
							// Disabling the layout before startActivity stops a second tap from
							// opening the screen twice. It is enabled again on return, when
							// onRestart runs updateEventLog, which ends by calling
							// dismissProgressbar.
							incident_layout.setEnabled(false);
							incident_layout.setClickable(false);
							Intent repIntent = new Intent(EventsActivity.this,
									TripStartEndGateInOutActivity.class);
							repIntent.putExtra("event_key", "Incident Report");
							repIntent.putExtra("isEdit", "0");
							repIntent.putExtra("eventID", "21");
							repIntent.putExtra("vehicleInTime", vehicleInTime);
							repIntent.putExtra("vehicleOutTime", vehicleOutTime);
							// For a new event this extra carries the current epoch milliseconds.
							// When a logged row is edited it carries that row's dispatch id
							// instead.
							repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
									.valueOf(System.currentTimeMillis()));
							startActivity(repIntent);
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.internet_unavailable_error),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			gate_in_layout = (LinearLayout) findViewById(R.id.gate_in_layout);
			gate_out_layout = (LinearLayout) findViewById(R.id.gate_out_layout);
			start_pre_trip_layout = (LinearLayout) findViewById(R.id.start_pre_trip_layout);
			end_pre_trip_layout = (LinearLayout) findViewById(R.id.end_pre_trip_layout);
			start_post_trip_layout = (LinearLayout) findViewById(R.id.start_post_trip_layout);
			end_post_trip_layout = (LinearLayout) findViewById(R.id.end_post_trip_layout);

			end_post_trip = (TextView) findViewById(R.id.end_post_trip);
			start_post_trip = (TextView) findViewById(R.id.start_post_trip);

			end_pre_trip_txt = (TextView) findViewById(R.id.end_pre_trip_txt);
			start_pre_trip_txt = (TextView) findViewById(R.id.start_pre_trip_txt);
			gate_out_txt = (TextView) findViewById(R.id.gate_out_txt);
			gate_in_txt = (TextView) findViewById(R.id.gate_in_txt);

			// Gate-In can be recorded only once. When Gate-Out (20) is already logged it opens
			// directly; otherwise the driver must confirm through showAlertPopup.
			gate_in_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						// The test searches the list's text form, such as "[20, 15]", for the
						// substring "19", not the individual entries.
						if (!vehicleController.eventIdList.toString().contains("19")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								if (vehicleController.eventIdList.toString().contains("20")) {
									gate_in_layout.setEnabled(false);
									gate_in_layout.setClickable(false);

									Intent repIntent = new Intent(EventsActivity.this,
											TripStartEndGateInOutActivity.class);
									repIntent.putExtra("event_key", "Gate-In");
									repIntent.putExtra("isEdit", "0");
									repIntent.putExtra("eventID", "19");
									repIntent.putExtra("vehicleInTime", vehicleInTime);
									repIntent.putExtra("vehicleOutTime", vehicleOutTime);
									repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
											.valueOf(System.currentTimeMillis()));
									startActivity(repIntent);
								} else {
									// On this path the layout is never disabled. The popup's No
									// button enables gate_in_layout again anyway, which leaves it
									// unchanged.
									showAlertPopup("Alert", "You have not done Gate-Out, do you still want to continue?", "19", "Gate-In");
								}
							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
							// Greys the label at the moment of the refused tap, to match the look
							// updateEventLog gives logged events.
							gate_in_txt.setTextColor(Color.parseColor("#b1b1b1"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Gate-Out has no earlier step, so once it is not yet logged the only other condition
			// is connectivity.
			gate_out_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (!vehicleController.eventIdList.toString().contains("20")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								gate_out_layout.setEnabled(false);
								gate_out_layout.setClickable(false);
								Intent repIntent = new Intent(EventsActivity.this,
										TripStartEndGateInOutActivity.class);
								repIntent.putExtra("event_key", "Gate-Out");
								repIntent.putExtra("isEdit", "0");
								repIntent.putExtra("eventID", "20");
								repIntent.putExtra("vehicleInTime", vehicleInTime);
								repIntent.putExtra("vehicleOutTime", vehicleOutTime);
								repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
										.valueOf(System.currentTimeMillis()));
								startActivity(repIntent);
							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// End post trip (18) expects start post trip (17) in the log first; if it is not
			// there, the driver confirms through showAlertPopup with eventID 18.
			end_post_trip_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (!vehicleController.eventIdList.toString().contains("18")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								if (vehicleController.eventIdList.toString().contains("17")) {
									end_post_trip_layout.setEnabled(false);
									end_post_trip_layout.setClickable(false);
									Intent repIntent = new Intent(EventsActivity.this,
											TripStartEndGateInOutActivity.class);
									repIntent.putExtra("event_key", "End post trip");
									repIntent.putExtra("isEdit", "0");
									repIntent.putExtra("eventID", "18");
									repIntent.putExtra("vehicleInTime", vehicleInTime);
									repIntent.putExtra("vehicleOutTime", vehicleOutTime);
									repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
											.valueOf(System.currentTimeMillis()));
									startActivity(repIntent);
								} else {
									showAlertPopup("Alert", "You have not started post trip, do you still want to continue?", "18", "End Post Trip");
								}

							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// End pre trip (16) follows the same pattern and expects start pre trip (15) to be
			// logged before it opens without a prompt.
			end_pre_trip_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (!vehicleController.eventIdList.toString().contains("16")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								if (vehicleController.eventIdList.toString().contains("15")) {
									end_pre_trip_layout.setEnabled(false);
									end_pre_trip_layout.setClickable(false);
									Intent repIntent = new Intent(EventsActivity.this,
											TripStartEndGateInOutActivity.class);
									repIntent.putExtra("event_key", "End pre trip");
									repIntent.putExtra("isEdit", "0");
									repIntent.putExtra("eventID", "16");
									repIntent.putExtra("vehicleInTime", vehicleInTime);
									repIntent.putExtra("vehicleOutTime", vehicleOutTime);
									repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
											.valueOf(System.currentTimeMillis()));
									startActivity(repIntent);
								} else {
									showAlertPopup("Alert", "You have not started pre trip, do you still want to continue?", "16", "End Pre Trip");
								}
							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Starts event 15. The intent sends "End Pre Trip" as both event_key and button_name,
			// and this layout is not disabled before the launch.
			start_pre_trip_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (!vehicleController.eventIdList.toString().contains("15")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								Intent repIntent = new Intent(EventsActivity.this,
										TripStartEndGateInOutActivity.class);
								repIntent.putExtra("event_key", "End Pre Trip");
								repIntent.putExtra("isEdit", "0");
								repIntent.putExtra("eventID", "15");
								repIntent.putExtra("button_name", "End Pre Trip");
								repIntent.putExtra("vehicleInTime", vehicleInTime);
								repIntent.putExtra("vehicleOutTime", vehicleOutTime);
								repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
										.valueOf(System.currentTimeMillis()));
								startActivity(repIntent);
							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Starts event 17. It sends "End Post Trip" as both event_key and button_name and
			// disables its layout before launching.
			start_post_trip_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (!vehicleController.eventIdList.toString().contains("17")) {
							if (CommonUtilities.isInternetOn() &&
									CommonUtilities.isInternetAccessible(App.getContext())) {
								start_post_trip_layout.setEnabled(false);
								start_post_trip_layout.setClickable(false);
								Intent repIntent = new Intent(EventsActivity.this,
										TripStartEndGateInOutActivity.class);
								repIntent.putExtra("event_key", "End Post Trip");
								repIntent.putExtra("isEdit", "0");
								repIntent.putExtra("eventID", "17");
								repIntent.putExtra("button_name", "End Post Trip");
								repIntent.putExtra("vehicleInTime", vehicleInTime);
								repIntent.putExtra("vehicleOutTime", vehicleOutTime);
								repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
										.valueOf(System.currentTimeMillis()));
								startActivity(repIntent);
							} else {
								Toast.makeText(EventsActivity.this,
										getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(EventsActivity.this,
									getResources().getString(R.string.can_not_perform_error), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The screen is locked before loading, so no button acts on an empty eventIdList. The
			// lock lasts until updateEventLog or the 45-second timer releases it.
			showProgressbar();
			// The extras must be read before the task starts, because its background thread reads
			// vehicleInTime and vehicleOutTime.
			if (getIntent().getExtras() != null) {
				vehicleInTime = getIntent().getExtras().getString("vehicleInTime");
				vehicleOutTime = getIntent().getExtras().getString("vehicleOutTime");
			}
			new updateVariableAsyncTask().execute(App.getContext());

			App.setCurrentActivity(class_instance);
			try {

				// getOldAttachmentIDs fills oldAttachmentIDS and oldAttachmentPath on the
				// controller. The delete runs only when the ID string is neither null nor empty,
				// and it has its own try so a failure here is printed and then ignored.
				vehicleController.getOldAttachmentIDs(CommonUtilities.loadRemoveAttachmentBeforeDay());
				if (vehicleController.oldAttachmentIDS != null && !vehicleController.oldAttachmentIDS.equalsIgnoreCase("")) {
					vehicleController.deleteAttachment(vehicleController.oldAttachmentIDS, vehicleController.oldAttachmentPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void showAlertPopup(String title, String message, final String eventID, final String event_key) {

		try {
			View diaView = getLayoutInflater().inflate(R.layout.alert_popup, null);
			final Button yes_click = (Button) diaView.findViewById(R.id.yes_click);
			final Button no_click = (Button) diaView.findViewById(R.id.no_click);
			final TextView title_txt = (TextView) diaView.findViewById(R.id.title_txt);
			final TextView message_txt = (TextView) diaView.findViewById(R.id.message_txt);
			title_txt.setText(title);
			message_txt.setText(message);
			yes_click.setText("Yes");
			no_click.setText("No");

			final AlertDialog dialog = new AlertDialog.Builder(EventsActivity.this).create();
			dialog.setView(diaView);
			// requestWindowFeature has to be called before show, because a window feature cannot
			// be requested once the dialog's content exists.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// A tap outside closes the dialog without running either listener, so the No branch's
			// re-enabling is skipped on that path.
			dialog.setCanceledOnTouchOutside(true);

			yes_click.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() &&
								CommonUtilities.isInternetAccessible(App.getContext())) {

							Intent repIntent = new Intent(EventsActivity.this,
									TripStartEndGateInOutActivity.class);
							repIntent.putExtra("event_key", event_key);
							repIntent.putExtra("isEdit", "0");
							repIntent.putExtra("eventID", eventID);
							repIntent.putExtra("vehicleInTime", vehicleInTime);
							repIntent.putExtra("vehicleOutTime", vehicleOutTime);
							repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", String
									.valueOf(System.currentTimeMillis()));
							startActivity(repIntent);
						} else {
							Toast.makeText(class_instance,
									class_instance.getResources().getString(R.string.internet_unavailable_error),
									Toast.LENGTH_SHORT).show();
						}
						// The dialog closes whether the screen was launched or only the offline
						// toast was shown.
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}
				}
			});
			no_click.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Only these three IDs have a matching layout to restore; any other
						// eventID simply closes the dialog.
						if (eventID.equalsIgnoreCase("16")) {
							end_pre_trip_layout.setEnabled(true);
							end_pre_trip_layout.setClickable(true);
						} else if (eventID.equalsIgnoreCase("18")) {
							end_post_trip_layout.setEnabled(true);
							end_post_trip_layout.setClickable(true);
						} else if (eventID.equalsIgnoreCase("19")) {
							gate_in_layout.setEnabled(true);
							gate_in_layout.setClickable(true);
						}
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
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
						start_pre_trip_layout.setEnabled(false);
						start_pre_trip_layout.setClickable(false);
						start_post_trip_layout.setEnabled(false);
						start_post_trip_layout.setClickable(false);
						end_post_trip_layout.setEnabled(false);
						end_post_trip_layout.setClickable(false);
						end_pre_trip_layout.setEnabled(false);
						end_pre_trip_layout.setClickable(false);
						gate_in_layout.setEnabled(false);
						gate_in_layout.setClickable(false);
						gate_out_layout.setEnabled(false);
						gate_out_layout.setClickable(false);
						event_log_layout.setEnabled(false);
						event_log_layout.setClickable(false);
						incident_layout.setEnabled(false);
						incident_layout.setClickable(false);
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						// The recursive call reaches the rows inside event_log_layout, which
						// disabling the container alone would not do.
						setViewAndChildrenEnabled(event_log_layout, false);

						// 45000 ms is 45 seconds. This is a fallback that unlocks the screen if
						// nothing else calls dismissProgressbar first. Every showProgressbar call
						// replaces the timer an earlier call queued.
						timerDelayRemoveDialog(45000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void showOnDeleteEventsResponse(String message) {
		// The message argument is not used. The screen is unlocked and the log is then reloaded,
		// and that reload's onPreExecute locks it again until the new data is drawn.
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						new updateVariableAsyncTask().execute(App.getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void dismissProgressbar() {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try {
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();

						start_pre_trip_layout.setEnabled(true);
						start_pre_trip_layout.setClickable(true);
						start_post_trip_layout.setEnabled(true);
						start_post_trip_layout.setClickable(true);
						end_post_trip_layout.setEnabled(true);
						end_post_trip_layout.setClickable(true);
						end_pre_trip_layout.setEnabled(true);
						end_pre_trip_layout.setClickable(true);
						gate_in_layout.setEnabled(true);
						gate_in_layout.setClickable(true);
						gate_out_layout.setEnabled(true);
						gate_out_layout.setClickable(true);
						incident_layout.setEnabled(true);
						incident_layout.setClickable(true);
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						setViewAndChildrenEnabled(event_log_layout, true);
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
	 * Keeps at most one pending unlock. The earlier timer's queue is cleared before a new one is
	 * armed, so when a load starts at 0 s and another at 30 s, the only unlock comes at 75 s.
	 */
	public void timerDelayRemoveDialog(long time) {
		try {
			if (timerHandler != null)
				timerHandler.removeCallbacksAndMessages(null);
			// new Handler() binds to the calling thread's looper. It is called from
			// showProgressbar's runnable, which runs on the main looper.
			timerHandler = new Handler();
			timerHandler.postDelayed(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						// The toast appears only when isInternetOn reports no network when the
						// timer fires; the screen is unlocked either way.
						if (!CommonUtilities.isInternetOn()) {
							Toast.makeText(
									EventsActivity.this,
									class_instance.getResources().getString(
											R.string.internet_unavailable_error),
									Toast.LENGTH_LONG).show();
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

	@SuppressLint("NewApi")
	public void updateEventLog() {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {

					try {
						// Clearing first keeps repeated refreshes, from onCreate's load and each
						// onRestart, from stacking duplicate rows.
						event_log_layout.removeAllViews();
						LayoutInflater inflater = (LayoutInflater) App
								.getContext().getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);

						// With a null eventIdList nothing below runs, dismissProgressbar included,
						// so the lock then lasts until the 45-second timer.
						if (vehicleController.eventIdList != null) {
							for (int count = 0; count < vehicleController.eventIdList
									.size(); count++) {
								View times_row_view = new View(App.getContext());
								ViewGroup parent = (ViewGroup) times_row_view
										.getParent();
								if (parent != null) {
									parent.removeView(times_row_view);
								}
								final View times_row = inflater.inflate(
										R.layout.event_log_list_item_layout,
										null, false);
								main_layout = (LinearLayout) times_row
										.findViewById(R.id.main_layout);
								main_layout.clearAnimation();

								final TextView event_name_str = (TextView) times_row
										.findViewById(R.id.event_name_str);
								final TextView event_time_str = (TextView) times_row
										.findViewById(R.id.event_time_str);
								TextView event_remark_str = (TextView) times_row
										.findViewById(R.id.event_remark_str);
								// Tag layout: remark, dispatch id, event id, event name, time, cleaner, mechanic, incident type
								final List<String> tempList = new ArrayList<String>();
								// Each list is read at the same index, so remarkList,
								// eventDispatchid, eventNameList, createdOnList, iscleanerList,
								// ismechanicList and eventIncidenttypeidList must each have at
								// least as many entries as eventIdList. A shorter one throws, and
								// the catch below unlocks the screen with the log only partly
								// drawn.
								tempList.add(vehicleController.remarkList.get(count));
								tempList.add(vehicleController.eventDispatchid.get(count));
								tempList.add(vehicleController.eventIdList.get(count));
								tempList.add(vehicleController.eventNameList.get(count));
								// The tag keeps the getTimeValueFromDateTime form for the edit
								// screen, while the row displays the getTimeFromDateTime form set
								// a few lines below.
								tempList.add(CommonUtilities.getTimeValueFromDateTime(vehicleController.createdOnList.get(count)));
								tempList.add(vehicleController.iscleanerList.get(count));
								tempList.add(vehicleController.ismechanicList.get(count));
								tempList.add(vehicleController.eventIncidenttypeidList.get(count));

								main_layout.setTag(tempList);

								event_name_str.setText(vehicleController.eventNameList.get(count));
								event_time_str.setText(CommonUtilities.getTimeFromDateTime(vehicleController.createdOnList.get(count)));
								event_remark_str.setText(vehicleController.remarkList.get(count));
								// Fixing the remark at two lines gives every row the same height
								// whatever its remark length.
								event_remark_str.setLines(2);

								event_log_layout.addView(main_layout);

								main_layout.setOnLongClickListener(new OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										// Returning true consumes the long press, so the row's
										// click listener does not also open the editor.
										if (CommonUtilities.isInternetOn() &&
												CommonUtilities.isInternetAccessible(App.getContext())) {
											// Index 1 of the tag is the dispatch id, which the
											// delete popup parses as an integer.
											showEventsDeleteMessagePopup("Delete", "Do you want to delete?", ((List<String>) v.getTag()).get(1).toString());
										} else {
											Toast.makeText(EventsActivity.this,
													getResources().getString(R.string.internet_unavailable_error),
													Toast.LENGTH_SHORT).show();
										}

										return true;
									}
								});

								main_layout.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										try {
											event_log_layout.setEnabled(false);
											event_log_layout.setClickable(false);
											Animation startAnimation =
													AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
											startAnimation.setRepeatCount(0);
											startAnimation.setRepeatMode(0);

											Intent repIntent = new Intent(EventsActivity.this,
													TripStartEndGateInOutActivity.class);
											repIntent.putExtra("isEdit", "1");
											// The tag indexes map as follows: 1 is the dispatch
											// id, 3 the name, 2 the event id, 0 the remark, 4 the
											// time, 6 the mechanic flag, 5 the cleaner flag and 7
											// the incident type.
											repIntent.putExtra("dispatcherID", ((List<String>) v.getTag()).get(1).toString());
											repIntent.putExtra("event_key", ((List<String>) v.getTag()).get(3).toString());
											repIntent.putExtra("eventID", ((List<String>) v.getTag()).get(2).toString());
											repIntent.putExtra("remark", ((List<String>) v.getTag()).get(0).toString());

											repIntent.putExtra("createdOn", ((List<String>) v.getTag()).get(4).toString());
											repIntent.putExtra("isMechanic", ((List<String>) v.getTag()).get(6).toString());
											repIntent.putExtra("isCleaner", ((List<String>) v.getTag()).get(5).toString());
											repIntent.putExtra("incidentID", ((List<String>) v.getTag()).get(7).toString());
											repIntent.putExtra("vehicleInTime", vehicleInTime);
											repIntent.putExtra("vehicleOutTime", vehicleOutTime);
											repIntent.putExtra("currentTimeMiliSecondWithDispatchLogID", ((List<String>) v.getTag()).get(1).toString());
											startActivity(repIntent);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
							}
							// 15/16: start/end pre trip, 17/18: start/end post trip, 19/20: gate-in/gate-out
							if (vehicleController.eventIdList.toString().contains(
									"15")) {
								// With 15 logged, the start-pre-trip label reads "End Pre Trip".
								// The colour is left as it is.
								start_pre_trip_txt.setText("End Pre Trip");
								dismissProgressbar();
							} else {
								start_pre_trip_txt
										.setTextColor(Color.parseColor("#ffffff"));
								dismissProgressbar();
							}
							if (vehicleController.eventIdList.toString().contains(
									"16")) {
								// With 16 logged as well, the pre-trip pair is finished: both
								// labels read "Start Pre Trip" and turn grey, and the end layout
								// is disabled. For example, [15] shows "End Pre Trip", while [15,
								// 16] shows a grey "Start Pre Trip".
								end_pre_trip_layout
										.setEnabled(false);
								end_pre_trip_layout
										.setClickable(false);
								end_pre_trip_txt
										.setTextColor(Color
												.parseColor("#b1b1b1"));
								start_pre_trip_txt
										.setText("Start Pre Trip");
								end_pre_trip_txt
										.setText("Start Pre Trip");
								start_pre_trip_txt
										.setTextColor(Color
												.parseColor("#b1b1b1"));

								dismissProgressbar();
							} else {
								end_pre_trip_txt
										.setTextColor(Color.parseColor("#ffffff"));
								dismissProgressbar();
							}
							// Post-trip uses the same scheme: 17 relabels the start view "End Post
							// Trip", and 18 greys it and resets the text to "Start Post Trip".
							if (vehicleController.eventIdList.toString().contains(
									"17")) {
								start_post_trip
										.setText("End Post Trip");
								dismissProgressbar();
							} else {
								start_post_trip
										.setTextColor(Color.parseColor("#ffffff"));
								dismissProgressbar();
							}

							// Writes the whole ID list at error level on every refresh.
							Log.e("eventIdList",
									vehicleController.eventIdList.toString());
							if (vehicleController.eventIdList.toString().contains(
									"18")) {
								start_post_trip_layout
										.setClickable(false);
								start_post_trip
										.setTextColor(Color
												.parseColor("#b1b1b1"));
								start_post_trip
										.setText("Start Post Trip");

								dismissProgressbar();
							} else {
								end_post_trip
										.setTextColor(Color.parseColor("#ffffff"));
								dismissProgressbar();
							}
							if (vehicleController.eventIdList.toString().contains(
									"19")) {
								// These disables come from this queued runnable, but the
								// dismissProgressbar calls above have already queued runnables
								// that enable every layout again. What keeps a logged gate event
								// from being repeated is the eventIdList check inside each click
								// handler.
								gate_in_layout.setEnabled(false);
								gate_in_layout.setClickable(false);
								gate_in_txt.setTextColor(Color.parseColor("#b1b1b1"));
								dismissProgressbar();
							} else {
								gate_in_txt.setTextColor(Color
										.parseColor("#ffffff"));
								dismissProgressbar();
							}
							if (vehicleController.eventIdList.toString().contains(
									"20")) {
								gate_out_layout.setEnabled(false);
								gate_out_layout.setClickable(false);
								gate_out_txt
										.setTextColor(Color.parseColor("#b1b1b1"));
								dismissProgressbar();
							} else {
								gate_out_txt
										.setTextColor(Color.parseColor("#ffffff"));
								dismissProgressbar();
							}

							// Each branch above already queues an unlock, and so does this final
							// call; all of these queued runnables run after the current one
							// finishes.
							dismissProgressbar();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressbar();
		}
	}

	@Override
	protected void onRestart() {
		try {
			App.setCurrentActivity(class_instance);
			if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
				showProgressbar();
				new updateVariableAsyncTask().execute(App.getContext());
			}
			new uploadImageAsyncTask().execute(App.getContext());
			updateEventLog();
		// super.onRestart is called after the work above and inside the same try, so an earlier
		// exception skips it.
		super.onRestart();
	} catch (Exception e) {
		e.printStackTrace();
	}

}

/**
 * Uploads one pending image per run. getUnUploadedEventExpenseIMageDetails fills
 * operationalRefrenceID, eventID, filePath and imageID on the controller, and the upload runs only
 * when the reference ID is non-null and non-empty.
 */
class uploadImageAsyncTask extends AsyncTask<Context, Void, String> {
	@Override
	protected String doInBackground(Context... params) {
		try {
			vehicleController.getUnUploadedEventExpenseIMageDetails();
			if (vehicleController.operationalRefrenceID != null && vehicleController.operationalRefrenceID.equalsIgnoreCase("") == false) {
				// The second imageUpload argument is 1 when the pending image's eventID is "25"
				// and 0 for any other event.
				if (vehicleController.eventID.equalsIgnoreCase("25")) {
					vehicleController.imageUpload(vehicleController.filePath, 1, vehicleController.operationalRefrenceID, vehicleController.imageID);
				} else {
					vehicleController.imageUpload(vehicleController.filePath, 0, vehicleController.operationalRefrenceID, vehicleController.imageID);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			// Calling this from the background thread works because dismissProgressbar only posts
			// to the main-looper handler.
			dismissProgressbar();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		try {
			super.onPreExecute();
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressbar();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {

			super.onPostExecute(result);

		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressbar();
		}
	}
}

/**
 * Sets the flag on the view and then, depth first, on every descendant, so nested rows and their
 * text views all change together.
 */
private static void setViewAndChildrenEnabled(View view, boolean enabled) {
	try {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				setViewAndChildrenEnabled(viewGroup.getChildAt(i), enabled);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Opens the location settings request once and clears the flag. onStop sets the flag again, so
 * each return to the foreground after the screen was stopped asks once more.
 */
@Override
protected void onResume() {
	super.onResume();
	if (AppParameters.showLocationProviderDialogue) {
		CommonUtilities.displayLocationSettingsRequest(App.getContext());
		AppParameters.showLocationProviderDialogue = false;
	}

}

@Override
protected void onStop() {
	super.onStop();
	AppParameters.showLocationProviderDialogue = true;

}

/**
 * onPreExecute runs on the main thread and locks the screen before the background query. Nothing
 * in this task redraws the log or unlocks the screen; in this class that is done by
 * updateEventLog, showOnDeleteEventsResponse or the 45-second timer.
 */
class updateVariableAsyncTask extends
		AsyncTask<Context, Void, String> {
	@Override
	protected String doInBackground(Context... params) {
		try {

			// The stored vehicle detail must parse as an integer; otherwise NumberFormatException
			// is caught and printed, no query runs, and only the timer releases the lock.
			vehicleController.getDriverVehicleEvents(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleID)), vehicleInTime, vehicleOutTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		try {
			showProgressbar();
			super.onPreExecute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostExecute(String result) {
		try {
			super.onPostExecute(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}


@SuppressLint("NewApi")
public void showEventsDeleteMessagePopup(String title, String message, final String dispatchID) {

	try {
		View diaView = getLayoutInflater().inflate(R.layout.alert_popup, null);
		final Button yes_click = (Button) diaView.findViewById(R.id.yes_click);
		final Button no_click = (Button) diaView.findViewById(R.id.no_click);
		final TextView title_txt = (TextView) diaView.findViewById(R.id.title_txt);
		final TextView message_txt = (TextView) diaView.findViewById(R.id.message_txt);
		title_txt.setText(title);
		message_txt.setText(message);
		yes_click.setText("Yes");
		no_click.setText("No");

		final AlertDialog dialog = new AlertDialog.Builder(EventsActivity.this).create();
		dialog.setView(diaView);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		yes_click.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					if (CommonUtilities.isInternetOn() &&
							CommonUtilities.isInternetAccessible(App.getContext())) {
						// Integer.parseInt throws on a non-numeric id, and the catch below then
						// unlocks the screen; in that case the delete call never runs.
						vehicleController.deleteDriverVehicleEventsAndExpense(Integer.parseInt(dispatchID), 0, 1);
						// The lock is applied after the delete call returns, and because
						// showProgressbar posts, it takes effect on a later pass of the main loop.
						showProgressbar();
					} else {
						Toast.makeText(EventsActivity.this,
								getResources().getString(R.string.internet_unavailable_error),
								Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressbar();
				}
			}
		});
		// No only closes the dialog; the row and the log are left as they were.
		no_click.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					dialog.dismiss();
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
