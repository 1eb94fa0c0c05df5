/*
 * Shows one reservation's details, reading every value from the shared TripController instance and
 * writing it into the views of the reservation_details layout. onCreate binds the views in
 * initializeVariables, gives the controller a reference to this activity and asks it for way-bill
 * details. getReservationDetails then posts to a main-looper Handler, fills each field, hides
 * those whose value is empty and rebuilds the departure and arrival stop lists. The refresh
 * button, pull-to-refresh and onRestart each ask the controller for the reservation again, using
 * numbers kept by CommonUtilities. While a request runs, a loader animation from showProgressbar
 * blocks the header buttons until dismissProgressbar or a 30-second timer clears it. A right-side
 * drawer built by getMenu and dispatched by updateDisplay_2 starts board, no-show, email,
 * meet-and-greet, way-bill and payment actions, with state shared through static fields and flags
 * in CommonUtilities and AppParameters.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.CustomAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.RowItem;
import com.d.rrshuttle.controllers.TripController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Suppresses the lint warning about SimpleDateFormat without an explicit Locale; updateDisplay_2
 * formats its timestamps with the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class ReservationDetailsActivity extends Activity{

	public String darCount = "";

	/**
	 * Created in initializeVariables and registered as the drawer listener; onPostCreate calls
	 * syncState on it, so initializeVariables must have run by then or that call throws into its
	 * catch.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Rebuilt from scratch on every getMenu call, one RowItem per menu label, in the order
	 * updateDisplay_2 expects once SlideitemListener has shifted the position.
	 */
	private List<RowItem> rowItems;
	private CustomAdapter adapter;
	/**
	 * Taken from TripController.getInstance, so every screen using that call reads and writes the
	 * same reservation fields; onResume and onRestart fetch it again if it is null.
	 */
	TripController tripController;
	TextView si;
	TextView complex;
	TextView other_complex;
	TextView fare;
	TextView gratuity;
	TextView to_collect;
	TextView req_arrival_time;
	TextView pick_up_time;
	TextView reservation_details_txt;
	TextView flying_to;
	TextView direction;
	TextView actual_flight_time;
	TextView flight_status;
	TextView flight_time;
	TextView display_name;

	TextView departure_stops;
	TextView arrival_stops;
	/**
	 * These layouts are static, so they outlive any one instance and are rebound each time
	 * initializeVariables runs; whichever activity ran it last owns them, and the posted runnables
	 * below use that latest set.
	 */
	static LinearLayout arrival_stops_layout;
	static LinearLayout arrival_stops_dynamic_layout;
	static LinearLayout departure_stops_layout;
	static LinearLayout departure_stops_dynamic_layout;
	static LinearLayout to_collect_layout;
	static LinearLayout flight_status_layout;

	ImageView pain_unpaid_icon;
	ImageView meet_and_greet_img;
	ImageView to_collect_icon;
	ImageView flight_status_icon;
	TextView pick_up_address;
	TextView drop_off_address;
	TextView drop_off_direction;
	TextView flight;
	TextView charter;
	TextView phone_number_txt;
	TextView cell_work_number_txt;
	TextView vehicle_name;
	TextView vehicle_number_txt;
	ImageView service_icon;

	LinearLayout way_bill_layout;
	TextView tcp_number_txt;
	TextView driver_name_txt;
	TextView customer_name_with_address_txt;
	TextView chartergroup_txt;
	TextView arranged_by_txt;
	TextView character_arranged_txt;
	TextView traveling_party_txt;
	TextView way_bill_header;

	/**
	 * Set to this in onCreate; it is the activity passed to App.setCurrentActivity and the Context
	 * used to create the stop separator views.
	 */
	public Activity class_instance;
	/**
	 * Static so the static animationDrawable and the posted loader runnables can reach it;
	 * initializeVariables hides it until showProgressbar makes it visible.
	 */
	public static ImageView loaderImageView;

	/**
	 * Created lazily on the main looper by whichever method needs it first and shared by all
	 * instances. Each UI update here is posted through it, so callers on a worker thread still
	 * touch views on the main thread.
	 */
	public static Handler handler;
	public static AnimationDrawable animationDrawable;
	public static PullToRefreshScrollView pullToRefreshScrollView;
	static LinearLayout resDetailsScrollViewLinearLayout;
	static TextView no_reservation_details_txt;
	/**
	 * Cleared after the drawer actions that start a request (cases 0, 2 and 3 of updateDisplay_2)
	 * and set again only in dismissProgressbar, so drawer taps are ignored until the loader is
	 * dismissed or its 30-second timer fires.
	 */
	static boolean isSideMenuClickable =true;

	RunDetailsActivity runDetailsActivity;

	TextView arrival_called_in;
	TextView arrival_tgpg_time;
	TextView departure_tgpg_time;
	TextView sp_service;
	TextView pass;

	static LinearLayout side_menu_layout;
	static LinearLayout back_img_layout;
	static LinearLayout refresh_layout;
	static LinearLayout complex_layout;
	static LinearLayout direction_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: setContentView must come before initializeVariables because every
		// findViewById there needs the inflated layout, and initializeVariables stores the arvdev
		// extra that the way-bill request parses below.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reservation_details);
			class_instance = this;
			runDetailsActivity = new RunDetailsActivity();
			initializeVariables();
			// Resets the shared flag so each new screen starts with the way bill collapsed;
			// onConfigurationChanged and the drawer's Way Bill entry read the same flag later.
			CommonUtilities.showWayBill = false;
			Log.e("dar_count1122", AppParameters.dar_count);
			// Both numbers go through Integer.parseInt, so a null or non-numeric reservation
			// number or arvdev throws NumberFormatException into the catch below, and
			// App.setCurrentActivity on the next line is then skipped.
			tripController.getWayBillDetails(Integer.parseInt(tripController.reservationNumber), Integer.parseInt(AppParameters.arvdev));

			App.setCurrentActivity(class_instance);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// Raising the flag here makes the next onResume, when the user comes back to the screen,
		// ask for the location settings again.
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}
	@Override
	protected void onResume() {
		try
		{
			// The controller may still be null if onCreate threw before initializeVariables
			// assigned it, so it is fetched again before anything else uses it.
			if(tripController == null){
				tripController = TripController.getInstance(this);
			}
			App.setCurrentActivity(class_instance);
			// Clears any loader that was still running when the user left, which also re-enables
			// the header buttons and the drawer.
			dismissProgressbar();
			super.onResume();

			// Runs only once per return from the stopped state, because the flag is lowered right
			// after the request and raised again only in onStop.
			if(AppParameters.showLocationProviderDialogue) {
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			Log.e("refressss", "1111111");
			// When the device is online this always asks for a fresh reservation, using the
			// reservation and arv/dev numbers that CommonUtilities loads. AppParameters.refresh is
			// set to 1 before the request is sent.
			if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
				AppParameters.refresh = 1;
				tripController.reservationDetail(Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.reservationNumber)), Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.arvDevNumber)));
				showProgressbar();
			}

			if (tripController == null) {
				tripController = TripController.getInstance(this);
			}
			// Covers the case where no reservation text has been loaded yet. When online it asks
			// the controller again; when offline it shows a toast and ends any pull-to-refresh
			// gesture so the spinner does not stay up.
			if (tripController.ResDetails == null || tripController.ResDetails.equalsIgnoreCase("")) {
				if (CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())) {
					tripController.reservationDetail(Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.reservationNumber)), Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.arvDevNumber)));
					showProgressbar();
				} else {
					Toast.makeText(this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
					pullToRefreshScrollView.onRefreshComplete();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binds every view, wires the click, refresh and drawer listeners, and ends by rendering
	 * whatever the controller currently holds. It runs from onCreate and again from
	 * onConfigurationChanged after the layout is re-inflated, so it has to be safe to call twice
	 * on one instance.
	 */
	void initializeVariables(){
		try{
			side_menu_layout = (LinearLayout) findViewById(R.id.side_menu_layout);
			tripController = TripController.getInstance(this);
			if(getIntent().getExtras()!= null){
				// Stores the arvdev extra globally so later requests (way bill, no-show) can parse
				// it; without extras the value left by an earlier screen stays in place.
				AppParameters.arvdev = getIntent().getExtras().getString("arvdev");
			}

			complex_layout = (LinearLayout)findViewById(R.id.complex_layout);
			direction_layout = (LinearLayout)findViewById(R.id.direction_layout);

			TextView title_txt = (TextView)findViewById(R.id.title_txt);
			title_txt.setText("Reservation Details");

			arrival_stops_layout = (LinearLayout)findViewById(R.id.arrival_stops_layout);
			arrival_stops_dynamic_layout = (LinearLayout)findViewById(R.id.arrival_stops_dynamic_layout);

			departure_stops_layout = (LinearLayout)findViewById(R.id.departure_stops_layout);
			departure_stops_dynamic_layout = (LinearLayout)findViewById(R.id.departure_stops_dynamic_layout);

			to_collect_layout = (LinearLayout)findViewById(R.id.to_collect_layout);
			flight_status_layout = (LinearLayout)findViewById(R.id.flight_status_layout);

			departure_stops = (TextView)findViewById(R.id.departure_stops);
			arrival_stops = (TextView)findViewById(R.id.arrival_stops);

			// Both stop sections start hidden. getReservationDetails only ever shows them, and
			// only when the matching stop list is non-empty.
			departure_stops_layout.setVisibility(View.GONE);
			arrival_stops_layout.setVisibility(View.GONE);

			pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView); 
			resDetailsScrollViewLinearLayout = (LinearLayout) findViewById(R.id.resDetailsScrollViewLinearLayout); 

			// Gives the shared controller a reference to this activity.
			tripController.reservationDetailsActivity = this;


			display_name = (TextView)findViewById(R.id.display_name);

			pain_unpaid_icon = (ImageView)findViewById(R.id.pain_unpaid_icon);
			meet_and_greet_img = (ImageView)findViewById(R.id.meet_and_greet_img);
			to_collect_icon = (ImageView)findViewById(R.id.to_collect_icon);
			flight_status_icon = (ImageView)findViewById(R.id.flight_status_icon);

			pick_up_address = (TextView)findViewById(R.id.pick_up_address);
			pick_up_time = (TextView)findViewById(R.id.pick_up_time);
			drop_off_address = (TextView)findViewById(R.id.drop_off_address);
			reservation_details_txt = (TextView)findViewById(R.id.reservation_details_txt);
			flight = (TextView)findViewById(R.id.flight);
			flight_status = (TextView)findViewById(R.id.flight_status);
			flight_time = (TextView)findViewById(R.id.flight_time);
			si = (TextView)findViewById(R.id.si);
			complex = (TextView)findViewById(R.id.complex);

			other_complex = (TextView)findViewById(R.id.other_complex);
			drop_off_direction = (TextView)findViewById(R.id.drop_off_direction);

			charter = (TextView)findViewById(R.id.charter);
			flying_to = (TextView)findViewById(R.id.flying_to);
			actual_flight_time = (TextView)findViewById(R.id.actual_flight_time);

			fare = (TextView)findViewById(R.id.fare);
			gratuity = (TextView)findViewById(R.id.gratuity);
			to_collect = (TextView)findViewById(R.id.to_collect);
			req_arrival_time = (TextView)findViewById(R.id.req_arrival_time);

			direction = (TextView)findViewById(R.id.direction);
			phone_number_txt = (TextView)findViewById(R.id.phone_number_txt);

			cell_work_number_txt = (TextView)findViewById(R.id.cell_work_number_txt);
			vehicle_name = (TextView)findViewById(R.id.vehicle_name);

			way_bill_layout = (LinearLayout)findViewById(R.id.way_bill_layout);
			tcp_number_txt = (TextView)findViewById(R.id.tcp_number_txt);
			driver_name_txt = (TextView)findViewById(R.id.driver_name_txt);
			customer_name_with_address_txt = (TextView)findViewById(R.id.customer_name_with_address_txt);
			vehicle_number_txt = (TextView)findViewById(R.id.vehicle_number_txt);
			chartergroup_txt = (TextView)findViewById(R.id.chartergroup_txt);
			arranged_by_txt = (TextView)findViewById(R.id.arranged_by_txt);
			character_arranged_txt = (TextView)findViewById(R.id.character_arranged_txt);
			traveling_party_txt = (TextView)findViewById(R.id.traveling_party_txt);
			way_bill_header = (TextView)findViewById(R.id.way_bill_header);
			service_icon= (ImageView)findViewById(R.id.service_icon);
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			// The loader's frames come from a background drawable, so the AnimationDrawable is
			// read back from getBackground and kept in the static field for showProgressbar and
			// dismissProgressbar.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			arrival_called_in = (TextView)findViewById(R.id.arrival_called_in);
			arrival_tgpg_time= (TextView)findViewById(R.id.arrival_tgpg_time);
			departure_tgpg_time= (TextView)findViewById(R.id.departure_tgpg_time);
			sp_service= (TextView)findViewById(R.id.sp_service);
			pass= (TextView)findViewById(R.id.pass);

			drop_off_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						// Starts Google Maps navigation to the drop-off address, which goes into
						// the URI encoded. Without the Maps app, startActivity throws
						// ActivityNotFoundException and the catch only prints it.
						Uri gmmIntentUri = Uri.parse("google.navigation:q="+Uri.encode(tripController.DropOffAddress));
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
						mapIntent.setPackage("com.google.android.apps.maps");
						startActivity(mapIntent);
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});
			no_reservation_details_txt = (TextView)findViewById(R.id.no_reservation_details_txt);

			refresh_layout = (LinearLayout)findViewById(R.id.refresh_layout);
			// A manual refresh follows the same rule as pull-to-refresh: it sends a request and
			// shows the loader only when the device is online and the internet is reachable, and
			// otherwise shows a toast.
			refresh_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
							tripController.reservationDetail(Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.reservationNumber)), Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.arvDevNumber)));
							showProgressbar();								
						}else{
							Toast.makeText(ReservationDetailsActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
							// Ends the pull-to-refresh indicator on the offline path, because
							// dismissProgressbar, which normally ends it, is not reached here.
							pullToRefreshScrollView.onRefreshComplete();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			// A pull gesture asks the controller for the reservation again. On success the
			// indicator is stopped later by dismissProgressbar, which calls onRefreshComplete.
			pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					try{
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
							tripController.reservationDetail(Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.reservationNumber)), Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.arvDevNumber)));
							showProgressbar();

						}else{
							Toast.makeText(ReservationDetailsActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
							pullToRefreshScrollView.onRefreshComplete();
						}

					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			// Toggles the way bill with the same CommonUtilities.showWayBill flag that drawer case
			// 5 uses, so the header and the menu entry always agree about its state. The details
			// are filled only when it opens.
			way_bill_header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						if(!CommonUtilities.showWayBill){
							CommonUtilities.showWayBill = true;
							way_bill_layout.setVisibility(View.VISIBLE);
							updateWayBillDetails();
						}else{
							CommonUtilities.showWayBill = false;
							way_bill_layout.setVisibility(View.GONE);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			pick_up_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						// The navigation target is the first departure stop's address, otherwise
						// the first arrival stop's address, otherwise pickUpAddress. If the
						// departure list is null or empty, get(0) throws into the inner catch, so
						// the arrival list is not checked and pickUpAddress is kept.
						String current_location = tripController.pickUpAddress;
						try {
							if(tripController.departureAddressList.get(0) != null && !tripController.departureAddressList.get(0).trim().equalsIgnoreCase("")){
								current_location = tripController.departureAddressList.get(0).trim();
							}else if(tripController.ArrivalAddressList.get(0) != null && !tripController.ArrivalAddressList.get(0).trim().equalsIgnoreCase("")){
								current_location = tripController.ArrivalAddressList.get(0).trim();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The chosen address is URI-encoded and passed as a Maps navigation query;
						// without the Maps app, startActivity throws and the outer catch only
						// prints it.
						Uri gmmIntentUri = Uri.parse("google.navigation:q="+Uri.encode(current_location));
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
						mapIntent.setPackage("com.google.android.apps.maps");
						startActivity(mapIntent);
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			phone_number_txt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						String home_phone_number = "";

						// Dials the home number when it is non-empty and otherwise the cell
						// number. If both are empty a toast says there is nothing to dial. A null
						// homePhoneNumber throws into the catch.
						if(!tripController.homePhoneNumber.equalsIgnoreCase("")){
							home_phone_number = tripController.homePhoneNumber;
						}else{
							if(!tripController.cellPhoneNumber.equalsIgnoreCase("")){
								home_phone_number = tripController.cellPhoneNumber;
							}
						}
						if(home_phone_number == null || home_phone_number.equalsIgnoreCase("")){
							Toast.makeText(ReservationDetailsActivity.this, App.getContext().getResources().getString(R.string.no_number_to_dial), Toast.LENGTH_LONG).show();
						}else{
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + home_phone_number));
							startActivity(i);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			cell_work_number_txt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						// Dials the cell number when it is non-empty and otherwise the work
						// number; the result is tested for null or empty before an ACTION_DIAL
						// intent is built.
						String cell_number = tripController.cellPhoneNumber;
						String workNumber = tripController.cellPhoneNumber;
						if(!tripController.cellPhoneNumber.equalsIgnoreCase("")){
							workNumber = tripController.cellPhoneNumber;
						}else{
							workNumber = tripController.workPhoneNumber;
						}

						if(workNumber == null || workNumber.equalsIgnoreCase("")){
							Toast.makeText(ReservationDetailsActivity.this, App.getContext().getResources().getString(R.string.no_number_to_dial), Toast.LENGTH_LONG).show();
						}else{
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + workNumber));
							startActivity(i);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			side_menu_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The menu is rebuilt right before the drawer opens, so its labels reflect
						// the current no-show and board states and dar_count.
						getMenu();
						mDrawerLayout.openDrawer(Gravity.RIGHT);
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			back_img_layout  = (LinearLayout)findViewById(R.id.back_img_layout);
			back_img_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						finish();
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.slider_list);
			mDrawerList.setOnItemClickListener(new SlideitemListener());
			// Uses the app name for both accessibility strings. Invalidating the options menu on
			// open and close lets it be rebuilt for the drawer's state.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, R.string.app_name,R.string.app_name) {
				/** Called when a drawer has settled in a completely closed state. */
				public void onDrawerClosed(View view) {
					try{
						invalidateOptionsMenu(); 
					}catch(Exception ex){
						ex.printStackTrace();
					}}
				/** Called when a drawer has settled in a completely open state.*/
				public void onDrawerOpened(View drawerView) {
					try{
						invalidateOptionsMenu(); 
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle); 
			// Renders the data already held by the controller; this is also what redraws the
			// screen after a configuration change.
			getReservationDetails(); 

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Posts to the main looper so it can be called from any thread. It shows and starts the loader
	 * animation, disables the side menu, back and refresh buttons, and schedules an automatic
	 * dismissal as a fallback in case no response clears it.
	 */
	public void showProgressbar(){
		try{
			if(handler == null){
				handler =  new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						loaderImageView.setVisibility(View.VISIBLE);
						ReservationDetailsActivity.animationDrawable.start();
						side_menu_layout.setClickable(false);
						side_menu_layout.setEnabled(false);
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						refresh_layout.setEnabled(false);
						refresh_layout.setClickable(false);
						// 30000 ms is 30 seconds; each call schedules its own timer, which calls
						// dismissProgressbar when it fires.
						timerDelayRemoveDialog(30000);	 
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * new Handler() binds to the looper of the calling thread; it is only called from
	 * showProgressbar's main-thread runnable, so the delayed runnable also runs on the main
	 * thread.
	 */
	public void timerDelayRemoveDialog(long time) {
		try{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try { 
						dismissProgressbar();
						// After the timeout a toast is shown only if the device is offline at that
						// moment, as the likely reason no response came back.
						if(!CommonUtilities.isInternetOn()){
							Toast.makeText(ReservationDetailsActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, time); 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The exact reverse of showProgressbar: it hides and stops the loader and re-enables the three
	 * header buttons. It also ends the pull-to-refresh indicator and lets drawer taps through
	 * again.
	 */
	public void dismissProgressbar() {
		try{
			if(handler == null){
				handler =  new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						side_menu_layout.setClickable(true);
						side_menu_layout.setEnabled(true);
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						refresh_layout.setEnabled(true);
						refresh_layout.setClickable(true);
						pullToRefreshScrollView.onRefreshComplete();

						isSideMenuClickable = true;
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches the service icon off the main thread and shows it once decoded; a failed fetch leaves
	 * the icon as it was.
	 */
	class LoadServiceIcon extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... url) {
			// Only the first URL argument is used. The stream is closed by try-with-resources, and
			// decodeStream returns null for data it cannot decode, which onPostExecute treats the
			// same as a failed fetch.
			try (InputStream in = new URL(url[0]).openConnection().getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitMap) {
			// onPostExecute runs on the main thread, so the bitmap can be set directly on the
			// service icon view.
			if (bitMap != null) {
				service_icon.setImageBitmap(bitMap);
			}
		}
	}

	/**
	 * Maps a drawer tap to an action index for updateDisplay_2; taps are dropped while
	 * isSideMenuClickable is false.
	 */
	class SlideitemListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			try{
				if(isSideMenuClickable){
					// Without the on/off-board entry the menu is shifted by one
					if(CommonUtilities.loadShowNoShowUpdates().equalsIgnoreCase("No Show")){
						updateDisplay_2(position);	
					}else{
						updateDisplay_2(position+1);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}	

	/**
	 * Builds the drawer labels. When the no-show label reads "No Show", the list is: the
	 * on/off-board label, Direction(s), No Show, Email Confirmation, Meet & Greet, Way Bill and,
	 * if dar_count is "1", Set Payment, so positions 0 to 6 match the cases of updateDisplay_2
	 * directly. Otherwise the first entry is left out and the five positions 0 to 4 become cases 1
	 * to 5.
	 */
	void getMenu(){
		try {
			String menu = "";
			ArrayList<String> menuList = new ArrayList<String>();

			menuList.clear();

			if(CommonUtilities.loadShowNoShowUpdates().equalsIgnoreCase("No Show")){
				menu = CommonUtilities.loadOnBoardOffBoardUpdates();
				menuList.add(menu);
			}
			menuList.add("Direction(s)");
			menu = CommonUtilities.loadShowNoShowUpdates();
			menuList.add(menu);
			menuList.add("Email Confirmation");
			menuList.add("Meet & Greet");

			menuList.add("Way Bill");
			if(CommonUtilities.loadShowNoShowUpdates().equalsIgnoreCase("No Show")){
				if(AppParameters.dar_count.equalsIgnoreCase("1")){
					menuList.add("Set Payment");	
				}

			}

			rowItems = new ArrayList<RowItem>();

			for (int index = 0; index < menuList.size(); index++) {
				RowItem rowItem = new RowItem(menuList.get(index)); 
				rowItems.add(rowItem);
				Log.e("rowitems", rowItem.toString());
			}

			// The adapter also receives the current showWayBill flag.
			adapter = new CustomAdapter(getApplicationContext(),rowItems,CommonUtilities.showWayBill,false);
			mDrawerList.setAdapter(adapter); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts one runnable to the main thread that renders the reservation held by the controller.
	 * If ResDetails is empty it shows a not-found message instead. Both paths dismiss this
	 * screen's loader and the RunDetailsActivity loader.
	 */
	public void getReservationDetails(){
		try{
			if(handler == null){
				handler =  new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						if (tripController.ResDetails != null && !tripController.ResDetails.equalsIgnoreCase("")) {
							display_name.setText(tripController.DisplayName);
							vehicle_name.setText(tripController.ReqVehicleName);

							String home_number_txt = "";
							String cell_number_txt = "";
							String work_number_txt = "";

							home_number_txt = tripController.homePhoneNumber;
							// Numbers without a dash are reformatted by the first run of 3+3+1 or
							// more digits: "1234567890" becomes "123-456-7890". A value with fewer
							// than seven consecutive digits, such as "12345", stays unchanged.
							if(!home_number_txt.contains("-")){
								home_number_txt = home_number_txt.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
							}

							if(!home_number_txt.equalsIgnoreCase("")){
								phone_number_txt.setText("Home Ph#: "+home_number_txt);
							}

							// With no home number, the first line shows the cell number and the
							// second shows the work number. With a home number, the first line
							// shows it and the second shows the cell number if there is one,
							// otherwise the work number.
							if(tripController.homePhoneNumber.equalsIgnoreCase("")){

								cell_number_txt = tripController.cellPhoneNumber;
								if(!cell_number_txt.contains("-")){
									cell_number_txt = cell_number_txt.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
								}

								work_number_txt = tripController.workPhoneNumber;
								if(!work_number_txt.contains("-")){
									work_number_txt = work_number_txt.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
								}

								if(!cell_number_txt.equalsIgnoreCase("")){
									phone_number_txt.setText("Cell Ph#: "+cell_number_txt);
								}
								if(!work_number_txt.equalsIgnoreCase("")){
									cell_work_number_txt.setText("Work Ph#: "+work_number_txt);
								}
							}else{

								cell_number_txt = tripController.cellPhoneNumber;
								if(!cell_number_txt.contains("-")){
									cell_number_txt = cell_number_txt.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
								}

								if(!tripController.cellPhoneNumber.equalsIgnoreCase("")){
									cell_work_number_txt.setText("Cell Ph#: "+cell_number_txt);
								}else{
									work_number_txt = tripController.workPhoneNumber;
									if(!work_number_txt.contains("-")){
										work_number_txt = work_number_txt.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
									}
									if(!work_number_txt.equalsIgnoreCase("")){
										cell_work_number_txt.setText("Work Ph#: "+work_number_txt);
									}
								}
							}

							// The second phone line is hidden only when both cell and work numbers
							// are empty; otherwise it keeps whichever text the branches above set.
							if(tripController.cellPhoneNumber.equalsIgnoreCase("") && tripController.workPhoneNumber.equalsIgnoreCase("")){
								cell_work_number_txt.setVisibility(View.GONE);
							}

							si.setText("SI: "+tripController.si.trim());

							if(tripController.Unit != null && !tripController.Unit.equalsIgnoreCase("")){
								// The stored texts hold line breaks as the two characters
								// backslash and n, so each one is replaced with the system line
								// separator before display. The unit, when present, is added after
								// two spaces and a comma.
								pick_up_address.setText("Pickup: "+tripController.pickUpAddress.replace("\\n", System.getProperty("line.separator")).trim()+",  "+tripController.Unit.replace("\\n", System.getProperty("line.separator")).trim());
							}else{
								pick_up_address.setText("Pickup: "+tripController.pickUpAddress.replace("\\n", System.getProperty("line.separator")).trim());
							}

							// Underlining marks the addresses and phone numbers as tappable; their
							// click listeners were set in initializeVariables.
							pick_up_address.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
							drop_off_address.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
							phone_number_txt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
							cell_work_number_txt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

							drop_off_address.setText("Drop-off: "+tripController.DropOffAddress.replace("\\n", System.getProperty("line.separator")).trim());

							gratuity.setText("Gratuity: "+tripController.gratuity.trim());

							if(tripController.FlightNumber != null && !tripController.FlightNumber.equalsIgnoreCase("")){
								// The flight number is added after a comma only when it is
								// non-null and non-empty; otherwise only the flight value is
								// shown.
								flight.setText("Flight: "+tripController.flight+", "+tripController.FlightNumber);	
							}else{
								flight.setText("Flight: "+tripController.flight);
							}

							to_collect.setText("To Collect: "+tripController.toCollect.trim());
							fare.setText("Fare: "+tripController.ReservationFare.trim());
							req_arrival_time.setText("ReqArvTime: "+tripController.req_arrival_time.trim());
							pick_up_time.setText("PUTime: "+tripController.pickUpTime.trim());

							flight_time.setText("Flt Time: "+tripController.flightTime.trim());

							// Keeps only the text before the first "PH#", or the whole string if
							// it has none. Escaped line breaks are removed here rather than
							// replaced.
							String res_details = tripController.ResDetails.split("PH#")[0];
							res_details = res_details.replace("\\n", "");
							res_details = res_details.trim();

							reservation_details_txt.setText(res_details);
							flying_to.setText("Flying "+tripController.flyingTo);
							direction.setText("Pickup Direction: "+tripController.pickupdirections.replace("\\n", System.getProperty("line.separator")).trim());

							drop_off_direction.setText("Drop-off Direction: "+tripController.Dropoffdirections.replace("\\n", System.getProperty("line.separator")).trim());
							actual_flight_time.setText("Actual Flt Time: "+tripController.flightActualTime);
							flight_status.setText("Flt Status: "+tripController.flightStatus.trim());

							try{
								// "g" selects the green dot and "r" the red dot, ignoring case and
								// surrounding spaces; any other value leaves the icon as it was,
								// and a null throws into the inner catch.
								if(tripController.fltStatusColor.toLowerCase().trim().equalsIgnoreCase("g")){
									flight_status_icon.setImageResource(R.drawable.green_dot);
								}else if(tripController.fltStatusColor.toLowerCase().trim().equalsIgnoreCase("r")){
									flight_status_icon.setImageResource(R.drawable.red_dot);
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}

							// A value that is empty or only the bare "To: " or "From: " prefix
							// carries no destination, so the line is hidden.
							if(tripController.flyingTo.equalsIgnoreCase("") || tripController.flyingTo.equalsIgnoreCase("To: ") || tripController.flyingTo.equalsIgnoreCase("From: ")){
								flying_to.setVisibility(View.GONE);
							}else{
								flying_to.setVisibility(View.VISIBLE);
							}

							if(tripController.flightStatus.equalsIgnoreCase("")){
								flight_status.setVisibility(View.GONE);
								flight_status_layout.setVisibility(View.GONE);
							}else{
								flight_status.setVisibility(View.VISIBLE);
								flight_status_layout.setVisibility(View.VISIBLE);
							}

							if(tripController.flight.equalsIgnoreCase("")){
								flight.setVisibility(View.GONE);
							}else{
								flight.setVisibility(View.VISIBLE);
							}

							if(tripController.si.equalsIgnoreCase("")){
								si.setVisibility(View.GONE);
							}else{
								si.setVisibility(View.VISIBLE);
							}

							if(tripController.flightTime.equalsIgnoreCase("")){
								flight_time.setVisibility(View.GONE);
							}else{
								flight_time.setVisibility(View.VISIBLE);
							}

							complex.setText(tripController.complex.replace("\\n", System.getProperty("line.separator")).trim());
							other_complex.setText(tripController.OtherComplex.replace("\\n", System.getProperty("line.separator")).trim());

							if(tripController.pickupdirections.equalsIgnoreCase("")){
								direction.setVisibility(View.GONE);
							}else{
								direction.setVisibility(View.VISIBLE);
							}
							// An empty drop-off direction is made INVISIBLE in landscape, so it
							// keeps its space in the row, and GONE in portrait.
							if(tripController.Dropoffdirections.equalsIgnoreCase("")){
								if(App.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
									drop_off_direction.setVisibility(View.INVISIBLE);
								}else{
									drop_off_direction.setVisibility(View.GONE);
								}
							}else{
								drop_off_direction.setVisibility(View.VISIBLE);
							}
							// The surrounding direction block is hidden only when both directions
							// are empty; the same rule applies to the complex block below.
							if((tripController.Dropoffdirections.equalsIgnoreCase("") && tripController.pickupdirections.equalsIgnoreCase(""))){
								direction_layout.setVisibility(View.GONE);
							}else{
								direction_layout.setVisibility(View.VISIBLE);
							}

							if((tripController.complex.equalsIgnoreCase("") && tripController.OtherComplex.equalsIgnoreCase(""))){
								complex_layout.setVisibility(View.GONE);
							}else{
								complex_layout.setVisibility(View.VISIBLE);
							}	

							if(tripController.OtherComplex.equalsIgnoreCase("")){
								other_complex.setVisibility(View.GONE);
							}else{
								other_complex.setVisibility(View.VISIBLE);
							}

							if(tripController.flightActualTime.equalsIgnoreCase("")){
								actual_flight_time.setVisibility(View.GONE);
							}else{
								actual_flight_time.setVisibility(View.VISIBLE);
							}

							if(tripController.SpServices.equalsIgnoreCase("")){
								sp_service.setVisibility(View.GONE);
							}else{
								sp_service.setVisibility(View.VISIBLE);
							}

							if(tripController.pass.equalsIgnoreCase("")){
								pass.setVisibility(View.GONE);
							}else{
								pass.setVisibility(View.VISIBLE);
							}

							if(tripController.ArvTGPG.equalsIgnoreCase("")){
								arrival_tgpg_time.setVisibility(View.GONE);
							}else{
								arrival_tgpg_time.setVisibility(View.VISIBLE);
							}

							if(tripController.DepTGPG.equalsIgnoreCase("")){
								departure_tgpg_time.setVisibility(View.GONE);
							}else{
								departure_tgpg_time.setVisibility(View.VISIBLE);
							}

							if(tripController.ARRIVALCALLEDIN.equalsIgnoreCase("")){
								arrival_called_in.setVisibility(View.GONE);
							}else{
								arrival_called_in.setVisibility(View.VISIBLE);
							}

							if(tripController.DepTGPG.equalsIgnoreCase("")){
								departure_tgpg_time.setVisibility(View.GONE);
							}else{
								departure_tgpg_time.setVisibility(View.VISIBLE);	
							}

							// When both TGPG times are empty, both lines are hidden together,
							// whatever the separate checks above decided.
							if(tripController.DepTGPG.equalsIgnoreCase("") && tripController.ArvTGPG.equalsIgnoreCase("")){
								departure_tgpg_time.setVisibility(View.GONE);
								arrival_tgpg_time.setVisibility(View.GONE);
							}
							arrival_called_in.setText(tripController.ARRIVALCALLEDIN);
							pass.setText(tripController.pass);
							arrival_tgpg_time.setText("TGPG: "+tripController.ArvTGPG);
							departure_tgpg_time.setText("TGPG: "+tripController.DepTGPG);
							sp_service.setText("Special Services: "+tripController.SpServices);

							if(tripController.flightStatus.equalsIgnoreCase("")){
								flight_status.setVisibility(View.GONE);
								flight_status_layout.setVisibility(View.GONE);
							}else{
								flight_status.setVisibility(View.VISIBLE);  
								flight_status_layout.setVisibility(View.VISIBLE);
							}


							if(tripController.flight.equalsIgnoreCase("")){
								flight.setVisibility(View.GONE);
							}else{
								flight.setVisibility(View.VISIBLE);
							}

							if(tripController.Charter.equalsIgnoreCase("")){
								charter.setVisibility(View.GONE);
							}else{
								charter.setVisibility(View.VISIBLE);
							}
							charter.setText("Charter: "+tripController.Charter.trim()); 

							// With the local-icon setting at "1", the file name in serviceImg
							// picks a bundled drawable. Longer names are tested before shorter
							// ones they contain: "12.png" also contains "2.png", so testing
							// "2.png" first would show image2 for it. A name that matches nothing
							// is downloaded instead.
							if(CommonUtilities.loadIsServiceIconLocality().equalsIgnoreCase("1")){  
								if(tripController.serviceImg.contains("8.png")){
									service_icon.setImageResource(R.drawable.image8); 
								}else if(tripController.serviceImg.contains("9.png")){
									service_icon.setImageResource(R.drawable.image9); 
								}else if(tripController.serviceImg.contains("10.png")){
									service_icon.setImageResource(R.drawable.image10); 
								}else if(tripController.serviceImg.contains("11.png")){
									service_icon.setImageResource(R.drawable.image11); 
								}else if(tripController.serviceImg.contains("15.png")){
									service_icon.setImageResource(R.drawable.image15); 
								}else if(tripController.serviceImg.contains("16.png")){
									service_icon.setImageResource(R.drawable.image16); 
								}else if(tripController.serviceImg.contains("120.png")){
									service_icon.setImageResource(R.drawable.image120); 
								}else if(tripController.serviceImg.contains("130.png")){
									service_icon.setImageResource(R.drawable.image130); 
								}else if(tripController.serviceImg.contains("12.png")){
									service_icon.setImageResource(R.drawable.image12); 
								}else if(tripController.serviceImg.contains("13.png")){
									service_icon.setImageResource(R.drawable.image13); 
								}
								else if(tripController.serviceImg.contains("1.png")){
									service_icon.setImageResource(R.drawable.image1); 
								}else if(tripController.serviceImg.contains("2.png")){
									service_icon.setImageResource(R.drawable.image2); 
								}else if(tripController.serviceImg.contains("3.png")){
									service_icon.setImageResource(R.drawable.image3); 
								}else if(tripController.serviceImg.contains("4.png")){
									service_icon.setImageResource(R.drawable.image4); 
								}else if(tripController.serviceImg.contains("5.png")){
									service_icon.setImageResource(R.drawable.image5); 
								}else if(tripController.serviceImg.contains("6.png")){
									service_icon.setImageResource(R.drawable.image6); 
								}else if(tripController.serviceImg.contains("7.png")){
									service_icon.setImageResource(R.drawable.image7); 
								}else if(tripController.serviceImg.contains("0.png")){
									service_icon.setImageResource(R.drawable.image0); 
								}else{
									new LoadServiceIcon().execute(tripController.serviceImg);
								}
							}else {
								// Without the local-icon setting, the icon is always fetched from
								// serviceImg, but only when the network is reachable; otherwise
								// the icon stays as it was.
								if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
									new LoadServiceIcon().execute(tripController.serviceImg);
								}
							}

							// The inflater comes from the application context. Each stop row below
							// is inflated with a null parent and added to the dynamic layout by
							// hand.
							final LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							//------------------------------- Departure Stops ------------------------------------------------------

							if(tripController.departureTLNameStopList != null && tripController.departureTLNameStopList.size()!=0){
								departure_stops.setText("Departure Stops:");
								departure_stops_layout.setVisibility(View.VISIBLE);
								// Clearing first keeps a refresh from stacking a second copy of
								// every row under the first.
								departure_stops_dynamic_layout.removeAllViews(); 
								for (int i = 0; i < tripController.departureTLNameStopList.size(); i++) {
									View lineSeparartor = new View(App.getContext());
									ViewGroup parent = (ViewGroup) lineSeparartor.getParent(); 
									if(parent != null){ 
										parent.removeView(lineSeparartor); 
									}

									// Each row is preceded by a black separator 1 px high and
									// matching the parent's width, with 10 px of top and right
									// margin.
									lineSeparartor = new View(class_instance);
									lineSeparartor.setBackgroundColor(Color.parseColor("#000000"));
									final LinearLayout.LayoutParams lineSeparartorParms = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
									lineSeparartorParms.setMargins(0, 10, 10, 0);
									lineSeparartor.setLayoutParams(lineSeparartorParms);

									View view = inflater.inflate(R.layout.stops_list_item_layout, null,false);

									LinearLayout stopItemLayout = (LinearLayout)view.findViewById(R.id.stops_list_item_linear_layout); 
									TextView Address = (TextView)view.findViewById(R.id.stop_address); 
									TextView Complex = (TextView)view.findViewById(R.id.stop_complex); 
									TextView Direction = (TextView)view.findViewById(R.id.stop_direction);
									TextView Name = (TextView)view.findViewById(R.id.stop_name_text); 
									TextView Phone = (TextView)view.findViewById(R.id.stop_phone_number);
									TextView stop_header = (TextView)view.findViewById(R.id.stops_header);
									try{
										// Stops are numbered from 1 for display, so index 0 shows
										// as "# 1".
										stop_header.setText("# "+(i+1));
										// Any empty field of a stop is hidden rather than shown
										// with only its label.
										if(tripController.departureTLNameStopList.get(i).equalsIgnoreCase("")){
											Name.setVisibility(View.GONE);
										}
										if(tripController.departureStopdirectionList.get(i).equalsIgnoreCase("")){
											Direction.setVisibility(View.GONE);
										}
										if(tripController.departureAddressList.get(i).equalsIgnoreCase("")){
											Address.setVisibility(View.GONE);
										}
										if(tripController.departurePickupComplexList.get(i).equalsIgnoreCase("")){
											Complex.setVisibility(View.GONE);
										}
										if(tripController.departurePhoneStopList.get(i).equalsIgnoreCase("")){
											Phone.setVisibility(View.GONE);
										}

										Name.setText("Name: "+tripController.departureTLNameStopList.get(i).trim());
										Direction.setText("Direction: "+tripController.departureStopdirectionList.get(i).trim());
										try {
											// A non-empty unit is appended to the displayed
											// address only; the address tag set below, which
											// navigation uses, holds the address without the unit.
											if(!tripController.departureUnitList.get(i).trim().equalsIgnoreCase("")){
												Address.setText("Address: "+tripController.departureAddressList.get(i).trim()+", UNIT# "+tripController.departureUnitList.get(i).trim());
											}else{
												Address.setText("Address: "+tripController.departureAddressList.get(i).trim());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										Complex.setText("Complex: "+tripController.departurePickupComplexList.get(i).trim());
										String numberToDial = tripController.departurePhoneStopList.get(i).trim();
										// The displayed number uses the same 3-3-rest dash format
										// as the main phone lines, but the tag keeps the raw
										// value, which is what gets dialed.
										numberToDial = numberToDial.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
										Phone.setText("Ph#: "+numberToDial);

										// The number travels in the view's tag because the
										// listener is shared code run for many rows; reading it
										// from the tapped view picks the right stop.
										Phone.setTag(tripController.departurePhoneStopList.get(i));
										Phone.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												try{
													String numberToDial = String.valueOf(view.getTag());
													if(numberToDial == null || numberToDial.equalsIgnoreCase("")){
														Toast.makeText(ReservationDetailsActivity.this, App.getContext().getResources().getString(R.string.no_number_to_dial), Toast.LENGTH_LONG).show();
													}else{
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberToDial));
														startActivity(i);
													}
												}catch(Exception ex){
													ex.printStackTrace();
												}}
										});

										// Unlike the arrival rows, the departure tag is stored
										// without trimming; Uri.encode escapes any spaces before
										// navigation.
										Address.setTag(tripController.departureAddressList.get(i));
										Address.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
										Phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
										Address.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												try{
													Uri gmmIntentUri = Uri.parse("google.navigation:q="+Uri.encode(String.valueOf(view.getTag())));
													Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
													mapIntent.setPackage("com.google.android.apps.maps");
													startActivity(mapIntent);
												}catch(Exception ex){
													ex.printStackTrace();
												}}
										});
									}catch(Exception ex){
										ex.printStackTrace();
									}
									// The separator is added before its row, so the list starts
									// with a line above stop "# 1".
									departure_stops_dynamic_layout.addView(lineSeparartor);
									departure_stops_dynamic_layout.addView(stopItemLayout);
								}
							}

							//------------------------------- Arrival Stops ------------------------------------------------------

							if(tripController.ArrivalTLNameStopList != null && tripController.ArrivalTLNameStopList.size()!=0){
								arrival_stops.setText("Arrival Stops:");
								arrival_stops_layout.setVisibility(View.VISIBLE);
								arrival_stops_dynamic_layout.removeAllViews(); 
								for (int i = 0; i < tripController.ArrivalTLNameStopList.size(); i++) {
									View lineSeparartor = new View(App.getContext());
									ViewGroup parent = (ViewGroup) lineSeparartor.getParent(); 
									if(parent != null){ 
										parent.removeView(lineSeparartor); 
									}
									lineSeparartor = new View(class_instance);
									lineSeparartor.setBackgroundColor(Color.parseColor("#000000"));
									final LinearLayout.LayoutParams lineSeparartorParms = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
									lineSeparartorParms.setMargins(0, 10, 10, 0);
									lineSeparartor.setLayoutParams(lineSeparartorParms);

									View view = inflater.inflate(R.layout.stops_list_item_layout, null,false);

									LinearLayout stopItemLayout = (LinearLayout)view.findViewById(R.id.stops_list_item_linear_layout); 
									TextView Address = (TextView)view.findViewById(R.id.stop_address); 
									TextView Complex = (TextView)view.findViewById(R.id.stop_complex); 
									TextView Direction = (TextView)view.findViewById(R.id.stop_direction);
									TextView Name = (TextView)view.findViewById(R.id.stop_name_text); 
									TextView Phone = (TextView)view.findViewById(R.id.stop_phone_number);
									TextView stop_header = (TextView)view.findViewById(R.id.stops_header);
									try{
										stop_header.setText("# "+(i+1));
										if(tripController.ArrivalTLNameStopList.get(i).equalsIgnoreCase("")){
											Name.setVisibility(View.GONE);
										}

										if(tripController.ArrivalStopdirectionList.get(i).equalsIgnoreCase("")){
											Direction.setVisibility(View.GONE);
										}

										if(tripController.ArrivalAddressList.get(i).equalsIgnoreCase("")){
											Address.setVisibility(View.GONE);
										}

										if(tripController.ArrivalPickupComplexList.get(i).equalsIgnoreCase("")){
											Complex.setVisibility(View.GONE);
										}

										if(tripController.ArrivalPhoneStopList.get(i).equalsIgnoreCase("")){
											Phone.setVisibility(View.GONE);
										}

										Name.setText("Name: "+tripController.ArrivalTLNameStopList.get(i).trim());
										Direction.setText("Direction: "+tripController.ArrivalStopdirectionList.get(i).trim());

										try {
											if(!tripController.ArrivalUnitList.get(i).trim().equalsIgnoreCase("")){
												Address.setText("Address: "+tripController.ArrivalAddressList.get(i).trim()+", UNIT# "+tripController.ArrivalUnitList.get(i).trim());
											}else{
												Address.setText("Address: "+tripController.ArrivalAddressList.get(i).trim());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										Complex.setText("Complex: "+tripController.ArrivalPickupComplexList.get(i).trim());
										String numberToDial = tripController.ArrivalPhoneStopList.get(i).trim();
										numberToDial = numberToDial.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
										Phone.setText("Ph#: "+numberToDial);

										// The arrival address is trimmed before it is stored as
										// the navigation tag.
										Address.setTag(tripController.ArrivalAddressList.get(i).trim());
										Address.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
										Phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

										Phone.setTag(tripController.ArrivalPhoneStopList.get(i));
										Phone.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												try{
													String numberToDial = String.valueOf(view.getTag());
													if(numberToDial == null || numberToDial.equalsIgnoreCase("")){
														Toast.makeText(ReservationDetailsActivity.this, App.getContext().getResources().getString(R.string.no_number_to_dial), Toast.LENGTH_LONG).show();
													}else{
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberToDial));
														startActivity(i);
													}
												}catch(Exception ex){
													ex.printStackTrace();
												}}
										});

										Address.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												try{
													Uri gmmIntentUri = Uri.parse("google.navigation:q="+Uri.encode(String.valueOf(view.getTag())));
													Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
													mapIntent.setPackage("com.google.android.apps.maps");
													startActivity(mapIntent);
												}catch(Exception ex){
													ex.printStackTrace();
												}}
										});
									}catch(Exception ex){
										ex.printStackTrace();
									}
									arrival_stops_dynamic_layout.addView(lineSeparartor);
									arrival_stops_dynamic_layout.addView(stopItemLayout);
								}
							}

							// The paid state is an exact, case-insensitive match on " $ 0.00" with
							// its leading space. Any other text, such as "$0.00", shows the unpaid
							// icon, and the to-collect icon changes only on that branch.
							if(tripController.toCollect != null && tripController.toCollect.equalsIgnoreCase(" $ 0.00")){
								pain_unpaid_icon.setVisibility(View.GONE);
							}else{
								pain_unpaid_icon.setImageResource(R.drawable.unpaid);
								to_collect_icon.setImageResource(R.drawable.unpaid);
								pain_unpaid_icon.setVisibility(View.VISIBLE);
							}

							try {
								// The meet-and-greet badge appears only when the flag is exactly
								// "1"; a null flag throws into this inner catch and leaves the
								// badge as it was.
								if(tripController.isMeetAndGreet.equalsIgnoreCase("1")){
									meet_and_greet_img.setVisibility(View.VISIBLE);
								}else{
									meet_and_greet_img.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The menu is rebuilt after rendering so the drawer matches the newly
							// loaded states.
							getMenu();
							// Clears the loader of the RunDetailsActivity screen that opened this
							// one as well as this screen's own loader, since the request may have
							// started there.
							RunDetailsActivity.dismissProgressbar();
							dismissProgressbar();
							resDetailsScrollViewLinearLayout.setVisibility(View.VISIBLE);
							no_reservation_details_txt.setVisibility(View.GONE);
						}else{
							// An empty or null ResDetails means no record came back: the details
							// are hidden and a not-found message replaces them.
							resDetailsScrollViewLinearLayout.setVisibility(View.GONE);
							no_reservation_details_txt.setVisibility(View.VISIBLE);
							no_reservation_details_txt.setText("Record not found. The record(s) you are trying to access has been moved, deleted or cancelled.");
							RunDetailsActivity.dismissProgressbar();			
							dismissProgressbar();
						}

					}catch(Exception ex){
						// If any step above throws, for example on a null field, the rest of the
						// rendering is skipped. In that case only
						// RunDetailsActivity's loader is hidden, and this screen's loader waits
						// for the 30-second timer in showProgressbar.
						ex.printStackTrace();
						RunDetailsActivity.dismissProgressbar();
					}}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the way-bill lines from the controller on the main thread. It is called only when the
	 * way bill is opened or restored after a configuration change, so the values are whatever the
	 * controller holds at that moment.
	 */
	void updateWayBillDetails(){
		try{
			if(handler == null){
				handler =  new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						tcp_number_txt.setText("TCP#: "+tripController.carrierandTCPnumber);
						vehicle_number_txt.setText("Vehicle License#: "+tripController.Vehiclelicense);
						driver_name_txt.setText("Driver's: "+tripController.DriverName);
						customer_name_with_address_txt.setText("Person: "+tripController.CustomerName+", "+tripController.CustomerAddress);
						chartergroup_txt.setText("Charter Group: "+tripController.CharterGroup);
						arranged_by_txt.setText("Arranged By: "+tripController.ArrangedBY);
						character_arranged_txt.setText("Charter Arranged: "+tripController.CharterArranged);
						traveling_party_txt.setText("Travelling Party: "+tripController.travelingParty);
					}catch(Exception ex){
						ex.printStackTrace();
					}}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	//*******************DrawerLayout*********************//

	private void updateDisplay_2(final int position) {
		try {
			// The position is already shifted by SlideitemListener. Case 0 exists only when the
			// on/off-board entry is listed, and case 6 only when Set Payment is listed as well.
			switch (position) {
			case 0:
				String currentDate;
				try{
					// The timestamp is month/day/year with 24-hour time in the device's default
					// time zone; this case and case 2 pass it to the controller.
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm"); 
					currentDate = sdf.format(Calendar.getInstance().getTime());

					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){

						// Off Board sends offBoard. On board opens PaymentActivity when dar_count
						// is "1", and otherwise sets OnBoardProgressBar to 1 and sends onBoard.
						if(CommonUtilities.loadOnBoardOffBoardUpdates().equalsIgnoreCase("Off Board")){
							tripController.offBoard("0","0",currentDate, Integer.parseInt(tripController.reservationNumber));
						}else{
							if(AppParameters.dar_count.equalsIgnoreCase("1")){
								Intent i = new Intent(ReservationDetailsActivity.this, PaymentActivity.class);
								startActivity(i); 
							}else{
								AppParameters.OnBoardProgressBar = 1;
								tripController.onBoard("0","0",currentDate, Integer.parseInt(tripController.reservationNumber));
							}
						}
						// The loader is shown and the drawer locked on each online path of this
						// case, including the one that only opens PaymentActivity.
						showProgressbar();
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
						isSideMenuClickable = false;
					}else{
						Toast.makeText(this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 1:
				try{
					// The start point is chosen the same way as in the pickup click handler: first
					// departure stop, then first arrival stop, then pickUpAddress.
					String current_location = tripController.pickUpAddress;

					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
						try {
							if(tripController.departureAddressList.get(0) != null && !tripController.departureAddressList.get(0).trim().equalsIgnoreCase("")){
								current_location = tripController.departureAddressList.get(0).trim();
							}else if(tripController.ArrivalAddressList.get(0) != null && !tripController.ArrivalAddressList.get(0).trim().equalsIgnoreCase("")){
								current_location = tripController.ArrivalAddressList.get(0).trim();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Opens a route from the chosen start to the drop-off in the Maps
						// activity. Both addresses are encoded for the query string.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+ Uri.encode(current_location) +"&daddr="+ Uri.encode(tripController.DropOffAddress)));
						intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
						startActivity(intent);	
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					}else{
						Toast.makeText(this, "Internet unavailable ", Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 2:
				try{
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm"); 
					currentDate = sdf.format(Calendar.getInstance().getTime());

					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
						// The label decides the call: "No Show" sends noShow, and any other label
						// sends unNoShow. Both parse reservationNumber and arvdev, so a
						// non-numeric value throws into the catch before the drawer closes.
						if(CommonUtilities.loadShowNoShowUpdates().equalsIgnoreCase("No Show")){
							tripController.noShow(currentDate,"0","0", Integer.parseInt(tripController.reservationNumber), Integer.parseInt(AppParameters.arvdev));
						}else{
							tripController.unNoShow(currentDate,"0","0", Integer.parseInt(tripController.reservationNumber), Integer.parseInt(AppParameters.arvdev));
						}
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
						showProgressbar();
						isSideMenuClickable = false;
					}else{
						Toast.makeText(this, "Internet unavailable ", Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 3:
				try{
					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
						// Requests the emails for this reservation; the loader stays up and the
						// drawer stays locked until something calls dismissProgressbar or the
						// timer fires.
						tripController.getEmailsBasedOnReservation(tripController.reservationNumber);
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
						showProgressbar();
						isSideMenuClickable = false;
					}else{
						Toast.makeText(this, "Internet unavailable ", Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 4:
				try{
					// Opens the meet-and-greet screen with no extras and no network check.
					Intent i = new Intent(ReservationDetailsActivity.this, MeetAndGreetInputActivity.class);
					startActivity(i);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 5:
				try{
					// Same toggle as the way-bill header click, sharing the showWayBill flag; the
					// drawer closes in either direction.
					if(!CommonUtilities.showWayBill){
						CommonUtilities.showWayBill = true;
						way_bill_layout.setVisibility(View.VISIBLE);
						updateWayBillDetails();
					}else{
						CommonUtilities.showWayBill = false;
						way_bill_layout.setVisibility(View.GONE);
					}

					mDrawerLayout.closeDrawer(Gravity.RIGHT); 
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case 6:
				try{
					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
						// Set Payment is listed only when dar_count is "1", and the check is
						// repeated here; the extra setPaymentValue = 1 is passed to
						// PaymentActivity.
						if(AppParameters.dar_count.equalsIgnoreCase("1")){
							Intent i = new Intent(ReservationDetailsActivity.this, PaymentActivity.class);
							Integer setPaymentFlag = 1;
							i.putExtra("setPaymentValue", setPaymentFlag);

							startActivity(i); 

							mDrawerLayout.closeDrawer(Gravity.RIGHT);
						}
					}else{
						Toast.makeText(this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both are assigned in initializeVariables, which also hooks the list's clicks to
	 * SlideitemListener.
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item toggles the right-hand drawer. The method always returns false, so the
		// event is not marked as consumed.
		if ( item != null && item.getItemId() == android.R.id.home) {
			if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			} else{
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}
		}
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		try{
			super.onPostCreate(savedInstanceState);
			// Brings the drawer toggle's indicator in line with the drawer's restored open or
			// closed state once the activity has finished creating.
			mDrawerToggle.syncState(); 	
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		try{
			super.onConfigurationChanged(newConfig);
			// Re-inflates the layout and rebinds every static and instance view, which also
			// re-registers the listeners and re-renders the reservation. showWayBill is not reset
			// by initializeVariables, so the way bill's open or closed state survives the change.
			setContentView(R.layout.reservation_details);
			initializeVariables();

			if(CommonUtilities.showWayBill){
				updateWayBillDetails();
				way_bill_layout.setVisibility(View.VISIBLE);
			}else{
				way_bill_layout.setVisibility(View.GONE);
			}

		}catch(Exception ex){
			ex.printStackTrace();	
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);		
	}

	/**
	 * Called with a response text from a board action: it sets refresh to 1, asks for the
	 * reservation again, clears the loader and shows the response as a long toast, all on the main
	 * thread.
	 */
	public void showOnBoardResponse(final String response) {
		try{
			if(handler == null){
				handler =  new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try {
						AppParameters.refresh = 1;
						tripController.reservationDetail(Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.reservationNumber)), Integer.parseInt(CommonUtilities.loadReservationDetails(CommonUtilities.arvDevNumber)));
						dismissProgressbar();
						Toast.makeText(ReservationDetailsActivity.this, response, Toast.LENGTH_LONG).show();
					}  catch (Exception e) {
						e.printStackTrace();
					}}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void showAlertPopup(final String title,final String message) {
		try {

			LayoutInflater inflater = getLayoutInflater();
			View popup_view = inflater.inflate(R.layout.alert_popup, null);

			Button yes_click = (Button)popup_view.findViewById(R.id.yes_click);
			Button no_click = (Button)popup_view.findViewById(R.id.no_click);

			final TextView title_txt =(TextView) popup_view.findViewById(R.id.title_txt);
			final TextView message_txt =(TextView) popup_view.findViewById(R.id.message_txt);

			title_txt.setText(title);
			message_txt.setText(message);

			yes_click.setText("Yes");
			no_click.setText("No");

			final AlertDialog custom_dialog = new AlertDialog.Builder(this).create();

			custom_dialog.setView(popup_view); 
			// The no-title window feature has to be requested before show, and show runs two lines
			// later, after the transparent background is set.
			custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			custom_dialog.show(); 
			// Set after show; tapping outside cancels the dialog without sending anything.
			custom_dialog.setCanceledOnTouchOutside(true);

			yes_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tripController.emailConfirmation(tripController.reservationNumber);
					showProgressbar();
					custom_dialog.dismiss();
				}
			});

			no_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						custom_dialog.dismiss();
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
	public void showChoosePaymentAlertPopup(final String title,final String message) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View popup_view = inflater.inflate(R.layout.payment_option_popup, null);

			Button yes_click = (Button)popup_view.findViewById(R.id.yes_click);
			Button no_click = (Button)popup_view.findViewById(R.id.no_click);

			yes_click.setText("Yes");
			no_click.setText("No");

			final AlertDialog custom_dialog = new AlertDialog.Builder(this).create();

			custom_dialog.setView(popup_view); 
			custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			custom_dialog.show(); 
			custom_dialog.setCanceledOnTouchOutside(true);

			yes_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						custom_dialog.dismiss();	
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
			});

			no_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						custom_dialog.dismiss();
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
