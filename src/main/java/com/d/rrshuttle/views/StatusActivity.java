/*
 * Shows a driver's hold and meal-break state and lets them start or end each one. onCreate wires
 * the views and click listeners. Most taps check connectivity, call showProgressbar, then hand the
 * work to the StatusController singleton, which holds this activity as statusactivity so it can
 * call back through showResponse and updateHoldInHoldOutAndBreakInBreakOutStatus. Status flags are
 * read from CommonUtilities as the strings "true" and "false", and they decide which layouts are
 * visible and what a tap does. While the screen is started, a runnable on statusScreenHandler
 * re-requests the status every refresh seconds until onPause clears it.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.StatusController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatusActivity extends Activity {

	StatusController statusController;

	LinearLayout meal_break_layout, hold_in_hold_out_layout, in_airport_layout, meal_break_holding_layout, add_or_edit_break_layout, schedule_break_layout;

	TextView hold_in_hold_out_txt, meal_break_txt, meal_break_holding_txt;

	/**
	 * Static, so it is shared by every instance of this screen; onCreate reassigns it, and the
	 * show and dismiss runnables use whichever view was bound last.
	 */
	public static ImageView loaderImageView;

	public static AnimationDrawable animationDrawable;

	/**
	 * Static main-looper handler, created lazily by the first show, dismiss or response call and
	 * then reused; UI work from any thread is posted through it.
	 */
	public static Handler handler;

	public Activity class_instance;

	/**
	 * Used only for the periodic status poll, so onPause can clear that poll without touching
	 * posts on the static handler.
	 */
	private Handler statusScreenHandler;

	/**
	 * Poll interval in seconds, kept as text and parsed when scheduling; for example "60" becomes
	 * 60 * 1000 = 60000 ms between requests.
	 */
	String refresh = "60";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.status_layout);
			class_instance = this;

			// The controller is a shared singleton; registering this activity on it is what lets
			// controller results reach showResponse and the status redraw.
			statusController = StatusController.getInstance(this);
			statusController.statusactivity = this;

			statusScreenHandler = new Handler();
			hold_in_hold_out_txt = (TextView) findViewById(R.id.hold_in_hold_out_txt);
			meal_break_txt = (TextView) findViewById(R.id.meal_break_txt);

			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			// The loader's background is expected to be an AnimationDrawable; it stays hidden
			// until showProgressbar makes it visible and starts it.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			LinearLayout back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			meal_break_layout = (LinearLayout) findViewById(R.id.meal_break_layout);
			hold_in_hold_out_layout = (LinearLayout) findViewById(R.id.hold_in_hold_out_layout);
			in_airport_layout = (LinearLayout) findViewById(R.id.in_airport_layout);
			meal_break_holding_layout = (LinearLayout) findViewById(R.id.meal_break_holding_layout);
			meal_break_holding_txt = (TextView) findViewById(R.id.meal_break_holding_txt);
			schedule_break_layout = (LinearLayout) findViewById(R.id.schedule_break_layout);

			// An empty app setting keeps the default of "60"; otherwise the first pipe-separated
			// field is used, so "30|x" gives a 30-second poll.
			if (!CommonUtilities.appSetting().equalsIgnoreCase("")) {
				String appSettingArr[] = CommonUtilities.appSetting().split("\\|");
				if (appSettingArr != null) {
					refresh = appSettingArr[0];
				}
			}

			schedule_break_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Both the device network state and actual reachability must pass; either
						// failure shows the same toast.
						if (CommonUtilities.isInternetOn()) {
							if (CommonUtilities.isInternetAccessible(App.getContext())) {
								// The loader stays up after the new screen opens until
								// dismissProgressbar runs, either through a status redraw or the
								// 30-second timer.
								showProgressbar();
								Intent in = new Intent(StatusActivity.this, ScheduledBreaksActivity.class);
								startActivity(in);
							} else {
								Toast.makeText(StatusActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(StatusActivity.this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			in_airport_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Unlike the other actions, this tap does no connectivity check before
						// delegating to the controller.
						showProgressbar();
						statusController.setinairport();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			add_or_edit_break_layout = (LinearLayout) findViewById(R.id.add_or_edit_break_layout);
			add_or_edit_break_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
							showProgressbar();
							statusController.getMealBreakForEmployee();
						} else {
							Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			meal_break_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
							// Break-in "false" with break-out "true" means the tap records a
							// break-out with the current time; any other combination opens
							// MealBreakActivity instead.
							if (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakInStatus).equalsIgnoreCase("false")
									&& CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakOutStatus).equalsIgnoreCase("true")) {
								Log.d("xmlstring11", "12 clicked");
								SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm");
								Calendar calobj = Calendar.getInstance();
								showProgressbar();
								String datetime = f.format(calobj.getTime());

								// Disabled at once to block a second tap while the request is
								// pending; showResponse, dismissProgressbar or onRestart enable it
								// again.
								meal_break_layout.setEnabled(false);
								meal_break_layout.setClickable(false);

								if (!CommonUtilities.loadLocationUpdates().equalsIgnoreCase("")) {

									Log.d("xmlstring11", "12 clicked");
									// The stored location is "lat|long", so "12.5|77.6" sends
									// "12.5" and "77.6"; when nothing is stored, "0" and "0" are
									// sent.
									String lat_long[] = CommonUtilities.loadLocationUpdates().split("\\|");

									if (lat_long[0] != null) {
										statusController.breakOutGeo(lat_long[0], lat_long[1], datetime);
									} else {
										statusController.breakOutGeo("0", "0", datetime);
									}
								} else {
									statusController.breakOutGeo("0", "0", datetime);
									Log.d("xmlstring11", "12 clicked");
								}
							} else {
								Log.d("xmlstring11", "12 clicked");

								meal_break_layout.setEnabled(false);
								meal_break_layout.setClickable(false);

								// The layout stays disabled while MealBreakActivity is open, and
								// onRestart enables it again on return.
								Intent in = new Intent(StatusActivity.this, MealBreakActivity.class);
								startActivity(in);
							}
						} else {
							Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}

				}
			});
			meal_break_holding_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
							Intent in = new Intent(StatusActivity.this, MealBreakHoldInActivity.class);
							startActivity(in);
						} else {
							Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}
				}
			});

			back_img_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			hold_in_hold_out_layout.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
							// This flag is cleared before either branch, so later screens reached
							// from here see that the flow did not start from the meal-break
							// hold-in screen.
							AppParameters.IsMealBreakHolDInActivity = false;
							// Mirrors the meal-break logic: hold-in "false" with hold-out "true"
							// records a hold-out at the current time and location; otherwise the
							// airport list is fetched.
							if (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdInStatus).equalsIgnoreCase("false")
									&& CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdOutStatus).equalsIgnoreCase("true")) {
								SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm");
								Calendar calobj = Calendar.getInstance();
								String datetime = f.format(calobj.getTime());

								showProgressbar();
								hold_in_hold_out_layout.setClickable(false);
								hold_in_hold_out_layout.setEnabled(false);

								if (!CommonUtilities.loadLocationUpdates().equalsIgnoreCase("")) {
									String lat_long[] = CommonUtilities.loadLocationUpdates().split("\\|");
									if (lat_long[0] != null) {
										statusController.holdOutGeo(lat_long[0], lat_long[1], datetime);
									} else {
										statusController.holdOutGeo("0", "0", datetime);
									}
								} else {
									statusController.holdOutGeo("0", "0", datetime);
								}
							} else {
								// fetch the list of airports and show it

								showProgressbar();
								hold_in_hold_out_layout.setClickable(false);
								hold_in_hold_out_layout.setEnabled(false);
								statusController.getAirportList();
							}
						} else {
							Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Draws the locally stored flags at once, then asks the server for fresh ones; the
			// redraw also dismisses any loader.
			updateHoldInHoldOutAndBreakInBreakOutStatus();
			getHoldInHoldOutAndBreakInBreakOutStatus();
			// Set in onCreate and again in onResume, so the app's current activity points here
			// whenever this screen returns to the front.
			App.setCurrentActivity(class_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		try {
			App.setCurrentActivity(class_instance);
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		// On return from another screen, status is fetched again with the loader shown. The static
		// instances of the break and airport screens are cleared, and the meal-break layout
		// disabled by its tap is enabled again.
		try {
			if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
				showProgressbar();
				getHoldInHoldOutAndBreakInBreakOutStatus();
			} else {
				Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
			}
			if (MultipleBreakActivity.class_instance != null) {
				MultipleBreakActivity.class_instance = null;
			}
			try {
				AirportListActivity.class_instance = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			meal_break_layout.setEnabled(true);
			meal_break_layout.setClickable(true);

			super.onRestart();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Results are not returned here; if the network checks fail, nothing is requested and no
	 * message is shown.
	 */
	public void getHoldInHoldOutAndBreakInBreakOutStatus() {
		try {
			if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
				statusController.getDriverHoldInArea();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateHoldInHoldOutAndBreakInBreakOutStatus() {
		try {
			// Posting to the main looper lets the controller call this from a background thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						// Hold-out "true" shows the stored hold text and reveals the airport and
						// meal-break layouts; otherwise the label is "HOLD-IN" and both are
						// hidden.
						if (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdOutStatus).equalsIgnoreCase("true")) {
							Log.d("Break-in-out", "5");
							hold_in_hold_out_txt.setText(CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdOutText));
							in_airport_layout.setVisibility(View.VISIBLE);
							meal_break_layout.setVisibility(View.VISIBLE);
						} else {
							Log.d("Break-in-out", "6");
							hold_in_hold_out_txt.setText("HOLD-IN");
							in_airport_layout.setVisibility(View.GONE);
							meal_break_layout.setVisibility(View.GONE);
						}

						// Break-out "true" shows the meal-break layout even when the hold branch
						// above hid it; for example, hold "false" with break "true" leaves the
						// airport layout hidden and meal break visible.
						if (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakOutStatus).equalsIgnoreCase("true")) {
							Log.d("Break-in-out", "7");
							meal_break_txt.setText(CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakOutText));
							meal_break_layout.setVisibility(View.VISIBLE);

						} else {
							Log.d("Break-in-out", "8");
							meal_break_txt.setText("MEAL BREAK-IN");
						}
						// The meal-break holding layout is shown only when neither break-out nor
						// hold-out is "true".
						if (CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.breakOutStatus).equalsIgnoreCase("true")
								|| CommonUtilities.loadHoldInHoldOutAndBreakInBreakOutStatus(CommonUtilities.holdOutStatus).equalsIgnoreCase("true")) {
							meal_break_holding_layout.setVisibility(View.GONE);
						} else {
							meal_break_holding_layout.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Outside the inner try, so the loader is dismissed even when reading a flag
					// or updating a view throws.
					dismissProgressbar();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressbar();
		}

	}

	/**
	 * Single-argument form: toasts the message and enables meal break again without re-requesting
	 * status.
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
						Toast.makeText(StatusActivity.this, response, Toast.LENGTH_LONG).show();
						meal_break_layout.setEnabled(true);
						meal_break_layout.setClickable(true);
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
	 * The status argument is not read; unlike the single-argument form, this one also re-requests
	 * status so the flags are redrawn after the action.
	 */
	public void showResponse(final String status, final String response) {

		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						Toast.makeText(StatusActivity.this, response, Toast.LENGTH_LONG).show();
						meal_break_layout.setEnabled(true);
						meal_break_layout.setClickable(true);
						getHoldInHoldOutAndBreakInBreakOutStatus();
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
	 * Blocks all six action layouts while a request runs, and schedules a 30000 ms fallback
	 * dismissal so the screen cannot stay locked if no response arrives.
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
						meal_break_layout.setClickable(false);
						meal_break_layout.setEnabled(false);

						meal_break_holding_layout.setClickable(false);
						meal_break_holding_layout.setEnabled(false);

						hold_in_hold_out_layout.setClickable(false);
						hold_in_hold_out_layout.setEnabled(false);

						add_or_edit_break_layout.setClickable(false);
						add_or_edit_break_layout.setEnabled(false);

						in_airport_layout.setClickable(false);
						in_airport_layout.setEnabled(false);

						schedule_break_layout.setClickable(false);
						schedule_break_layout.setEnabled(false);

						timerDelayRemoveDialog(30000);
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
	 * Restores all six layouts to clickable and enabled whatever their state was before the loader
	 * appeared.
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
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();

						meal_break_layout.setClickable(true);
						meal_break_layout.setEnabled(true);

						meal_break_holding_layout.setClickable(true);
						meal_break_holding_layout.setEnabled(true);

						hold_in_hold_out_layout.setClickable(true);
						hold_in_hold_out_layout.setEnabled(true);

						add_or_edit_break_layout.setClickable(true);
						add_or_edit_break_layout.setEnabled(true);

						in_airport_layout.setClickable(true);
						in_airport_layout.setEnabled(true);

						schedule_break_layout.setClickable(true);
						schedule_break_layout.setEnabled(true);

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
	 * The Handler created here binds to the calling thread's looper; showProgressbar calls it from
	 * a main-thread runnable, so the delayed dismissal runs on the main thread. After the delay, a
	 * toast appears only if the device has no network.
	 */
	public void timerDelayRemoveDialog(long time) {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						if (!CommonUtilities.isInternetOn()) {
							Toast.makeText(StatusActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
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
	protected void onStart() {
		// Starts polling each time the screen becomes visible; onPause removes every pending poll,
		// so stop and start cycles do not stack runnables.
		WhereIsMyRideScreenRefresh();
		super.onStart();
	}

	Runnable runnable;

	// Re-requests the status every "refresh" seconds until the activity pauses.
	public void WhereIsMyRideScreenRefresh() {
		try {
			// The first request waits one full interval, because onCreate has already fetched
			// status. A non-numeric refresh throws NumberFormatException here, which is caught, so
			// no polling starts.
			statusScreenHandler.postDelayed(new Runnable() {
				public void run() {
					Log.d("repeatations", "2555");
					getHoldInHoldOutAndBreakInBreakOutStatus();
					// The same Runnable instance reposts itself, giving one repeating chain per
					// start.
					runnable = this;
					statusScreenHandler.postDelayed(runnable, Integer.parseInt(refresh) * 1000);

				}
			}, Integer.parseInt(refresh) * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		// Passing null removes every pending callback on statusScreenHandler; loader timers and UI
		// posts on other handlers are left alone.
		statusScreenHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

}
