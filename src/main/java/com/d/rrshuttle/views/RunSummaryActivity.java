/*
 * Lists run summaries from parallel lists held by the TripController singleton, with
 * pull-to-refresh, a refresh button and row taps that request one run's details. onCreate
 * registers this activity on the controller and starts updateVariableAsyncTask, which builds the
 * list from the controller's current data through getRunSummaryList. showProgressbar and
 * dismissProgressbar form a pair: showing the loader disables the list, back and refresh controls
 * and clears isClickable, and dismissing restores them. Each show also schedules a 45-second
 * fallback dismiss. The views, handler, loader and isClickable are static, so they point at the
 * views of the most recently created instance and can be reached without one.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.RunSummaryListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.TripController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RunSummaryActivity extends Activity {

	/**
	 * Static so the static dismissProgressbar can reach it.
	 */
	static PullToRefreshListView runsummary_list_view;

	static LinearLayout back_img_layout, refresh_layout;
	public static Handler handler;
	public static ImageView loaderImageView;
	RunSummaryListAdapter runSummaryListAdapter;
	public static AnimationDrawable animationDrawable;
	TextView no_run_summary_txt;
	TripController tripController;
	public Activity class_instance;
	/**
	 * False while the loader is up; a row tap is ignored until a dismiss sets it back to true.
	 */
	static boolean isClickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.run_summary_layout);

			runsummary_list_view = (PullToRefreshListView) findViewById(R.id.runsummary_list_view);
			tripController = TripController.getInstance(this);
			tripController.runSummaryActivity = this;
			class_instance = this;
			no_run_summary_txt = (TextView) findViewById(R.id.no_run_summary_txt);
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			loaderImageView.setVisibility(View.GONE);

			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);

			// A refresh needs both connectivity checks to pass; otherwise a toast appears and the
			// refresh indicator is reset.
			refresh_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (CommonUtilities.isInternetOn()
								&& CommonUtilities.isInternetAccessible(App
										.getContext())) {
							tripController.runSummary();
							showProgressbar();
						} else {
							Toast.makeText(
									class_instance,
									class_instance
											.getResources()
											.getString(
													R.string.internet_unavailable_error),
									Toast.LENGTH_LONG).show();
							runsummary_list_view.onRefreshComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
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

			TextView titleTxt = (TextView) findViewById(R.id.title_txt);

			runsummary_list_view
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								if (CommonUtilities.isInternetOn()
										&& CommonUtilities
												.isInternetAccessible(App
														.getContext())) {
									// isClickable is cleared here at once, instead of waiting for
									// showProgressbar's posted runnable to clear it, so a second
									// quick tap cannot send a second request. Tapping the first
									// data row gives position 1, which reads index 0 of both
									// lists.
									if (isClickable) {
										showProgressbar();
										isClickable = false;
										runsummary_list_view
												.setClickable(false);
										runsummary_list_view.setEnabled(false);
										runsummary_list_view
												.setFocusable(false);
										back_img_layout.setEnabled(false);
										back_img_layout.setClickable(false);
										// position is shifted by one for the pull-to-refresh header
										tripController
												.getRunDetail(
														Integer.parseInt(tripController.trip_number_List
																.get(position - 1)),
														Integer.parseInt(tripController.run_number_List
																.get(position - 1)));
										// Stores the same trip and run number strings that were
										// just parsed and passed to getRunDetail.
										CommonUtilities
												.saveRunDetails(
														tripController.trip_number_List
																.get(position - 1),
														tripController.run_number_List
																.get(position - 1));
										// Drops the controller's reference to any earlier details
										// screen before the new details arrive.
										if (tripController.runDetailsActivity != null)
											tripController.runDetailsActivity = null;
									}
								} else {
									Toast.makeText(
											class_instance,
											class_instance
													.getResources()
													.getString(
															R.string.internet_unavailable_error),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			titleTxt.setText("RUN SUMMARY");

			// The task's real work happens in onPreExecute on the UI thread; its execute call only
			// triggers that sequence.
			updateVariableAsyncTask updateAsync = new updateVariableAsyncTask();
			updateAsync.execute(App.getContext());

			App.setCurrentActivity(class_instance);
			// On the offline path the refresh indicator is reset and the loader dismissed here,
			// since no request will finish and dismiss it.
			runsummary_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

					try {
						if (CommonUtilities.isInternetOn()
								&& CommonUtilities.isInternetAccessible(App
										.getContext())) {
							tripController.runSummary();
							showProgressbar();
						} else {
							Toast.makeText(
									class_instance,
									class_instance
											.getResources()
											.getString(
													R.string.internet_unavailable_error),
									Toast.LENGTH_LONG).show();
							runsummary_list_view.setRefreshing(false);
							dismissProgressbar();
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
			super.onResume();
			App.setCurrentActivity(class_instance);
			// Ends any refresh animation left running while the activity was away.
			runsummary_list_view.onRefreshComplete();

			if (AppParameters.showLocationProviderDialogue) {
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}

	/**
	 * Holds the pending fallback, so the next timerDelayRemoveDialog call can cancel it.
	 */
	Runnable removeDialogTimer;

	/**
	 * Uses the static handler, which showProgressbar has already created before it calls this
	 * method. When the timer fires it dismisses the loader and shows a toast only if the device is
	 * offline at that moment.
	 */
	public void timerDelayRemoveDialog(long time) {
		try {
			// The timer of an earlier loader is dropped, so it cannot hide this one early.
			handler.removeCallbacks(removeDialogTimer);
			removeDialogTimer = new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						if (!CommonUtilities.isInternetOn())
							Toast.makeText(
									RunSummaryActivity.this,
									getResources().getString(
											R.string.internet_unavailable_error),
									Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			handler.postDelayed(removeDialogTimer, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the adapter from the controller's three parallel lists on a new main-looper
	 * handler. The three try blocks are separate, so a failure while building the adapter still
	 * lets the empty-list check and the dismiss run. A null or empty summary list hides the list
	 * and shows the "Record not found" message.
	 */
	public void getRunSummaryList() {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					try {
						runSummaryListAdapter = new RunSummaryListAdapter(
								tripController.RunSummaryStrList,
								tripController.RunSummaryImageStrList,
								tripController.RunSummaryIsCompleteList);

						runsummary_list_view
								.setAdapter(runSummaryListAdapter);

						runsummary_list_view.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (tripController.RunSummaryStrList == null
								|| tripController.RunSummaryStrList.size() == 0) {
							no_run_summary_txt.setVisibility(View.VISIBLE);
							no_run_summary_txt
									.setText("Record not found. The record(s) you are trying to access has been moved, deleted or cancelled.");
							runsummary_list_view.setVisibility(View.GONE);
						} else {
							no_run_summary_txt.setVisibility(View.GONE);
							runsummary_list_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						dismissProgressbar();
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
	 * doInBackground does nothing, so the task only runs onPreExecute and then onPostExecute.
	 */
	class updateVariableAsyncTask extends AsyncTask<Context, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				showProgressbar();
				getRunSummaryList();

				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected String doInBackground(Context... context) {
			return null;
		}

		/**
		 * Besides dismissing this screen's loader, it dismisses HomeActivity's loader.
		 */
		@Override
		protected void onPostExecute(String resultValue) {
			try {

				dismissProgressbar();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				HomeActivity.dismissProgressbar();
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(resultValue);
		}

	}

	/**
	 * Posts to the main looper, so it can be called from any thread.
	 */
	public void showProgressbar() {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						runsummary_list_view.setClickable(false);
						runsummary_list_view.setEnabled(false);
						runsummary_list_view.setFocusable(false);
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						refresh_layout.setEnabled(false);
						refresh_layout.setClickable(false);
						isClickable = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Every call schedules a 45000 ms (45 s) fallback that dismisses the
						// loader whatever the request's outcome, in place of any earlier call's.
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

	/**
	 * Static and driven only by the static fields, so it can be called without an instance. It
	 * does not cancel removeDialogTimer, so that timer later runs another dismiss.
	 */
	public static void dismissProgressbar() {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						runsummary_list_view.setClickable(true);
						runsummary_list_view.setEnabled(true);
						runsummary_list_view.setFocusable(true);
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						refresh_layout.setEnabled(true);
						refresh_layout.setClickable(true);
						isClickable = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						runsummary_list_view.onRefreshComplete();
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
	 * If the controller holds no summaries, it asks for them again; otherwise it rebuilds the list
	 * from the cached data. Controls are re-enabled directly rather than through the handler,
	 * because onRestart runs on the main thread. References to the details screens are cleared so
	 * the controller does not keep screens the user has left.
	 */
	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			if (tripController == null)
				tripController = TripController.getInstance(this);
			if (tripController.RunSummaryStrList == null
					|| tripController.RunSummaryStrList.size() == 0)
				tripController.runSummary();
			else
				getRunSummaryList();

			runsummary_list_view.setClickable(true);
			runsummary_list_view.setEnabled(true);
			runsummary_list_view.setFocusable(true);
			back_img_layout.setEnabled(true);
			back_img_layout.setClickable(true);
			refresh_layout.setEnabled(true);
			refresh_layout.setClickable(true);
			isClickable = true;
			try {
				if (tripController.runDetailsActivity != null)
					tripController.runDetailsActivity = null;
				if (tripController.reservationDetailsActivity != null)
					tripController.reservationDetailsActivity = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
