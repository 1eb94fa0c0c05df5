/*
 * Shows the stops of one run as a pull-to-refresh list and offers bulk actions from a right-side
 * drawer: on board all, off board all, show the run on a map, and navigate to the first final
 * address. The data comes from parallel lists kept in the shared TripController; this screen
 * registers itself there as runDetailsActivity and only reads those lists by index. onCreate wires
 * the views and the drawer, then starts updateVariableAsyncTask, which binds the list right away
 * while the loader is shown. The loader, the handler and the header controls are static fields, so
 * the static dismissProgressbar can reset them. getRunDetailsList and showOnBoardResponse post
 * their work to the main looper, so they can be called from any thread.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.CustomAdapter;
import com.d.rrshuttle.adapter.RunDetailsListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.RowItem;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.controllers.TripController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RunDetailsActivity extends Activity {
	/**
	 * Static so the static dismissProgressbar can reach it; it always points at the views of the
	 * most recently created instance.
	 */
	static LinearLayout side_menu_layout;
	LoginController loginController;
	static LinearLayout back_img_layout,
			refresh_layout;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	/**
	 * Set in onCreate when any stop's dar count is "1", and passed to CustomAdapter; it is never
	 * reset to false afterwards.
	 */
	public Boolean onBoardAllColor = false;
	/**
	 * Set together with onBoardAllColor; while true, choosing On Board All in the drawer opens no
	 * confirmation and does nothing.
	 */
	public Boolean onBoarddisable_click = false;
	private List<RowItem> rowItems;
	private CustomAdapter adapter;
	ArrayList<String> menuNameList;
	/**
	 * Frame animation taken from loaderImageView's background; showProgressbar starts it and
	 * dismissProgressbar stops it.
	 */
	public static AnimationDrawable animationDrawable;
	public static ImageView loaderImageView;
	public Activity class_instance;
	public String dar_count = "0";
	/**
	 * Created lazily on the main looper by showProgressbar, showOnBoardResponse or
	 * dismissProgressbar. timerDelayRemoveDialog uses it without a null check, which holds because
	 * it only runs from a runnable that showProgressbar posted through this handler.
	 */
	public static Handler handler;
	static PullToRefreshListView rundetails_list_view;
	/**
	 * Shared gate for list taps: false while the loader is up or a reservation request is
	 * starting, and true again after dismissProgressbar.
	 */
	static boolean isClickable = true;
	TextView no_run_summary_txt;
	RunDetailsListAdapter runDetailsListAdapter;
	/**
	 * Used only to carry the tapped stop's dar count in its darCount field.
	 */
	ReservationDetailsActivity reservationDetailsActivity;
	TripController tripController;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
			setContentView(R.layout.run_details_layout);
			this.class_instance = this;
			loginController = LoginController.getInstance(class_instance);
			this.no_run_summary_txt = (TextView) findViewById(R.id.no_run_summary_txt);
			this.rundetails_list_view = (PullToRefreshListView) findViewById(R.id.rundetails_list_view);
			((TextView) RunDetailsActivity.this.findViewById(R.id.title_txt)).setText("RUN DETAILS");
			tripController = TripController.getInstance(this);
			tripController.runDetailsActivity = this;
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			AppParameters.arvdev = "0";
			reservationDetailsActivity = new ReservationDetailsActivity();
			// Any single stop whose dar count is "1" is enough to set both flags. For example,
			// counts ["0","1","0"] set them, while ["0","0"] leaves both false.
			for (int i = 0; i < tripController.darCountList.size(); i++) {
				if (tripController.darCountList.get(i).equalsIgnoreCase("1")) {
					onBoardAllColor = true;
					onBoarddisable_click = true;
				}
			}

			this.rundetails_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {

							// A second tap before the loader is dismissed is ignored, so only one
							// reservation request starts at a time.
							if (isClickable) {
								showProgressbar();
								AppParameters.refresh = 0;
								isClickable = false;
								// The controller lists are read one index below the list position,
								// so position 1 reads index 0. The same offset is used for every
								// list read in this handler.
								AppParameters.arvdev = tripController.ArvDepList.get(position - 1);
								AppParameters.reservation_no = tripController.ReservationNoList.get(position - 1);
								AppParameters.dar_count = tripController.darCountList.get(position - 1);
								// The list and both header buttons stay disabled until
								// dismissProgressbar or onResume enables them again.
								rundetails_list_view.setEnabled(false);
								rundetails_list_view.setClickable(false);
								rundetails_list_view.setFocusable(false);
								back_img_layout.setEnabled(false);
								back_img_layout.setClickable(false);
								refresh_layout.setEnabled(false);
								refresh_layout.setClickable(false);
								reservationDetailsActivity.darCount=tripController.darCountList.get(position - 1);
								Log.e("dar_count11",reservationDetailsActivity.darCount);
								// Both numbers go through parseInt; a non-numeric entry throws
								// NumberFormatException, which the catch below only logs.
								tripController.reservationDetail(
										Integer.parseInt(tripController.ReservationNoList.get(position - 1)),
										Integer.parseInt(tripController.ArvDepList.get(position - 1)));

								// Stores the chosen reservation and arv/dep pair through
								// CommonUtilities as the same strings that were sent to the
								// controller.
								CommonUtilities.saveReservationDetails(tripController.ReservationNoList.get(position - 1), tripController.ArvDepList.get(position - 1));
								if (tripController.reservationDetailsActivity != null) {
									tripController.reservationDetailsActivity = null;
								}
							}

						} else {
							Toast.makeText(class_instance,class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);
			refresh_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
							// Reloads the run using the trip and run numbers that CommonUtilities
							// has stored, not the ones in the controller lists.
							tripController.getRunDetail(Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.tripNumber)), Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.runNumber)));
							showProgressbar();
						} else {
							Toast.makeText(RunDetailsActivity.this, RunDetailsActivity.this.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			rundetails_list_view
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							try {
								if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
									tripController.getRunDetail(Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.tripNumber)), Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.runNumber)));
									showProgressbar();
								}else{
									Toast.makeText(RunDetailsActivity.this, RunDetailsActivity.this.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
									// Offline, the loader is hidden at once; dismissProgressbar
									// also calls onRefreshComplete, which ends the pull animation.
									dismissProgressbar();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			side_menu_layout = (LinearLayout) findViewById(R.id.side_menu_layout);
			side_menu_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Log.e("Color", tripController.darCountList.toString());
						mDrawerLayout.openDrawer(Gravity.RIGHT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			back_img_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// The task does no background work. Its onPreExecute shows the loader and binds the
			// list on the main thread, and onPostExecute hides the loader.
			new updateVariableAsyncTask().execute(App.getContext());

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.slider_list);

			// Must run before the adapter is built, because it fills rowItems.
			getMenus();


			adapter = new CustomAdapter(getApplicationContext(), rowItems,
					false, onBoardAllColor);

			mDrawerList.setAdapter(adapter);

			mDrawerList.setOnItemClickListener(new SlideitemListener());

			// Both open and close rebuild the options menu through invalidateOptionsMenu; the
			// drawer is opened from the right edge elsewhere in this class.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.app_name,
					R.string.app_name) {
				public void onDrawerClosed(View view) {
					try {
						invalidateOptionsMenu();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onDrawerOpened(View drawerView) {
					try {
						invalidateOptionsMenu();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			App.setCurrentActivity(class_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds menuNameList and rowItems from scratch on each call, with one RowItem per title and
	 * in the same order. It reads tripController.finalAddressList, so that list must not be null.
	 */
	private void getMenus() {
		menuNameList = new ArrayList<String>();
		menuNameList.add("On Board All");
		menuNameList.add("Off Board All");
		menuNameList.add("Show Run On Map");
		// The fourth entry's title is the first final address. updateDisplay_2 treats any title
		// that matches none of the fixed labels as this address row. A run with no final address
		// has no such row.
		if (!tripController.finalAddressList.isEmpty()) {
			menuNameList.add(tripController.finalAddressList.get(0));
		}
		rowItems = new ArrayList<RowItem>();

		for (int i = 0; i < menuNameList.size(); i++) {
			RowItem item = new RowItem(menuNameList.get(i));
			rowItems.add(item);
		}

	}

	class SlideitemListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {
				// The drawer position indexes rowItems directly, because no header is added to
				// mDrawerList.
				updateDisplay_2(position);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onResume() {
		try {
			// Re-enables the controls that a list tap disabled, so returning from the reservation
			// screen leaves them usable.
			App.setCurrentActivity(class_instance);
			rundetails_list_view.setEnabled(true);
			rundetails_list_view.setClickable(true);
			rundetails_list_view.setFocusable(true);
			back_img_layout.setEnabled(true);
			back_img_layout.setClickable(true);
			refresh_layout.setEnabled(true);
			refresh_layout.setClickable(true);
			rundetails_list_view.onRefreshComplete();
			super.onResume();
			// onStop sets the flag and this clears it, so the location settings request is made
			// once each time the screen comes back after being stopped.
			if (AppParameters.showLocationProviderDialogue) {
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}

	Runnable removeDialogTimer;

	/**
	 * Hides the loader after timegap milliseconds. Only one pending timer exists at a time,
	 * because removeDialogTimer is replaced on each call.
	 */
	public void timerDelayRemoveDialog(long timegap) {
		try {
			// The timer of an earlier loader is dropped, so it cannot hide this one early.
			handler.removeCallbacks(removeDialogTimer);
			removeDialogTimer = new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						// After the timeout, a warning is shown only when the network is off;
						// otherwise the loader just disappears.
						if (!CommonUtilities.isInternetOn()) {
							Toast.makeText(RunDetailsActivity.this, RunDetailsActivity.this.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			handler.postDelayed(removeDialogTimer, timegap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void updateDisplay_2(int position) {
		try {
			RowItem rowItem = rowItems.get(position);
			Log.e("update", tripController.darCountList.toString());

			// Only this comparison trims the title. The others match the exact label, ignoring
			// case, and any title that matches none of them falls through to the last branch.
			if (rowItem.getTitle().trim().equalsIgnoreCase("On Board All")) {
				if (!onBoarddisable_click) {
					// The third argument selects the action: 1 means on board and any other value
					// means off board.
					showMessagePopup("Warning", "Are you sure you want to On Board All?", 1);
				}
			} else if (rowItem.getTitle().equalsIgnoreCase("Off Board All")) {
				showMessagePopup("Warning", "Are you sure you want to Off Board All? ", 0);
			} else if (rowItem.getTitle().equalsIgnoreCase("Show Run On Map")){
				if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
					Intent intent = null;
					// The map page address is derived from the service URL by replacing
					// "service.asmx" with the map page path. The trip and run numbers come from
					// the first entries of the controller lists, and resno and arvdep are both
					// sent as -1.
					String webUrl = getResources().getString(R.string.service_url).replaceAll("service.asmx", "dr/RunDetailsOnMap.aspx?") + "tripno=" + tripController.TripNoList.get(0)
							+ "&runno=" + tripController.RunNoList.get(0) + "&resno=-1"
							+ "&arvdep=-1&Scheduledate=" + loginController.getDriverScheduleDate()
							+ "&issmartfind=0";
					intent = new Intent(this, RunDetailsOnMapWebviewActivity.class);
					intent.putExtra("webUrl", webUrl);
					startActivity(intent);
					mDrawerLayout.closeDrawer(Gravity.RIGHT);


				}
				else {
					Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
				}
			}else {
				if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
					// The first entry of apLocationList is split on commas and only the first two
					// parts are used; "12.5,77.3" gives q=12.5,77.3. An entry with no comma
					// throws, and the catch below only logs it.
					String uri = "google.navigation:q=" +
							tripController.apLocationList.get(0).split(",")[0] + "," +
							tripController.apLocationList.get(0).split(",")[1];
					startActivity(new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri)));
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				}
				else{
					Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item toggles the right drawer. The method always returns false, so the event is
		// also passed on to the default handling.
		if (item != null) {
			switch (item.getItemId()) {
				case android.R.id.home:
					if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
					{
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					}
					else
					{
						mDrawerLayout.openDrawer(Gravity.RIGHT);
					}
		}
		}
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		try {
			super.onPostCreate(savedInstanceState);
			// Brings the toggle's indicator in line with the drawer state once the activity has
			// been restored.
			mDrawerToggle.syncState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			mDrawerToggle.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter from seven parallel controller lists on each call, replacing the
	 * previous one. Each step has its own try block, so a failure in one step still lets the
	 * empty-state check run and the loader be dismissed.
	 */
	public void getRunDetailsList() {
		try {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						runDetailsListAdapter = new RunDetailsListAdapter(tripController.AddressList, tripController.AirlineList, tripController.ResDetailList, tripController.SerivceImgList, tripController.BillToStatusList, tripController.RunDetailsIsCompleteList,tripController.isResMeetAndGreetList);
						rundetails_list_view.setAdapter(runDetailsListAdapter);
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					try {
						rundetails_list_view.onRefreshComplete();
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// A null or empty ResDetailList shows the not-found message in place of
						// the list; otherwise the list is shown and the message is hidden.
						if (tripController.ResDetailList == null || tripController.ResDetailList.size() == 0) {
							no_run_summary_txt.setVisibility(View.VISIBLE);
							no_run_summary_txt.setText("Record not found. The record(s) you are trying to access has been moved, deleted or cancelled.");
							rundetails_list_view.setVisibility(View.GONE);
						} else {
							no_run_summary_txt.setVisibility(View.GONE);
							rundetails_list_view.setVisibility(View.VISIBLE);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					dismissProgressbar();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's reply as a toast, then rebinds the list from the controller lists as they
	 * are now; it does not request new data itself.
	 */
	public void showOnBoardResponse(final String response) {

		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						Toast.makeText(RunDetailsActivity.this, response, Toast.LENGTH_LONG).show();
						dismissProgressbar();
						getRunDetailsList();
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
	public void showMessagePopup(String title, String msg, final Integer onboard_offboard) {
		try {
			LayoutInflater layoutInflater = getLayoutInflater();
			View dialoglayout = layoutInflater.inflate(R.layout.alert_popup, null);

				Button yes_click = (Button) dialoglayout.findViewById(R.id.yes_click);
				Button no_click = (Button) dialoglayout.findViewById(R.id.no_click);

				TextView title_txt = (TextView) dialoglayout.findViewById(R.id.title_txt);
				TextView message_txt = (TextView) dialoglayout.findViewById(R.id.message_txt);
				title_txt.setText(title);
				message_txt.setText(msg);
				yes_click.setText("Yes");
				no_click.setText("No");

				// The dialog uses the custom alert_popup layout on a transparent window with no
				// title bar, and a tap outside it closes it.
				final AlertDialog builder = new AlertDialog.Builder(RunDetailsActivity.this).create();
				builder.setView(dialoglayout);
				builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
				builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				builder.show();
				builder.setCanceledOnTouchOutside(true);

				yes_click.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Without a network the dialog still closes, after an offline toast,
							// and no request is made.
							if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {

								showProgressbar();
								if (onboard_offboard == 1) {

									// The pickup time is the current moment in month/day/year
									// order with 24-hour time, in the device's default time zone.
									SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
									Calendar calendar = Calendar.getInstance();
									String pickUpTime = sdf.format(calendar.getTime());

									// Trip and run numbers are taken from the first entries of the
									// controller lists, and both string arguments are fixed at
									// "0".
									tripController.OnBoardAll(Integer.parseInt(tripController.TripNoList.get(0)), "0", "0", pickUpTime,
											Integer.parseInt(tripController.RunNoList.get(0)));
									mDrawerLayout.closeDrawer(Gravity.RIGHT);
								} else {

									SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
									Calendar calendar = Calendar.getInstance();
									String pickUpTime = sdf.format(calendar.getTime());

									tripController.OFFBoardAll(Integer.parseInt(tripController.TripNoList.get(0)), "0", "0", pickUpTime, Integer.parseInt(tripController.RunNoList.get(0)));
									mDrawerLayout.closeDrawer(Gravity.RIGHT);
								}
							} else {
								Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
							}

							builder.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// If parsing or the request throws, this hides the loader that was
							// shown before the request.
							dismissProgressbar();
						}
					}
				});
				no_click.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							builder.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		}
		catch (Exception e) {
			e.printStackTrace();

		}

	}


	/**
	 * The UI work is posted to the main looper, so it is safe to call from any thread. It disables
	 * the side menu and both header buttons, but not the list itself; a list tap disables the list
	 * separately.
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
						side_menu_layout.setClickable(false);
						side_menu_layout.setEnabled(false);
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						refresh_layout.setEnabled(false);
						refresh_layout.setClickable(false);
						isClickable = false;
						// Every call queues a 45 second fallback that hides the loader even if no
						// response arrives, in place of any earlier call's.
						timerDelayRemoveDialog(45000);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so other code can hide this screen's loader without an instance. It re-enables every
	 * control, including the list, reopens the tap gate and ends any pull-to-refresh animation.
	 */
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
						rundetails_list_view.setEnabled(true);
						rundetails_list_view.setClickable(true);
						rundetails_list_view.setFocusable(true);
						side_menu_layout.setClickable(true);
						side_menu_layout.setEnabled(true);
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						refresh_layout.setEnabled(true);
						refresh_layout.setClickable(true);
						isClickable = true;
						rundetails_list_view.onRefreshComplete();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the controller's reservation screen reference, then either requests the run again
	 * when no stop details are loaded or rebinds the list from the data already held.
	 */
	@Override
	protected void onRestart() {
		try {
			if (tripController == null) {
				tripController = TripController.getInstance(this);
			}
			if (tripController.reservationDetailsActivity != null) {
				tripController.reservationDetailsActivity = null;
			}

			if (tripController.ResDetailList == null || tripController.ResDetailList.size() == 0) {
				tripController.getRunDetail(Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.tripNumber)),
						Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.runNumber)));
			}else {
				getRunDetailsList();
			}

			// Runs right after any request above is sent, so the screen comes back without the
			// loader showing.
			dismissProgressbar();
			super.onRestart();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	class updateVariableAsyncTask extends AsyncTask<Context, Void, String> {

		protected void onPreExecute() {
			try {
				showProgressbar();
				getRunDetailsList();
				super.onPreExecute();
			}
			catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		/**
		 * Returns null without doing any work, so onPostExecute follows as soon as the background
		 * step finishes.
		 */
		protected String doInBackground(Context... context) {

			return null;
		}

		protected void onPostExecute(String result) {
			try {
				dismissProgressbar();
				// Also hides RunSummaryActivity's loader through its static dismissProgressbar.
				RunSummaryActivity.dismissProgressbar();
				super.onPostExecute(result);
			}
			catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
				RunSummaryActivity.dismissProgressbar();
			}
		}
	}


}
