/*
 * Shows the expenses recorded for the current vehicle log, and lets the user open one to edit,
 * long-press one to delete it, or add a new one. onCreate registers this screen on the shared
 * VehicleController and asks it for the expenses. getExpenseList then rebuilds the list from the
 * controller's parallel lists. After a delete, showOnDeleteEventsResponse refetches on a
 * background task. A loader overlay, shown by showProgressbar and hidden by dismissProgressbar or
 * a 45-second timer, disables the back, add and list controls while it is up. The handler, loader
 * image and animation are static, so every instance of this screen shares them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.ExpenseListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.VehicleController;

import java.util.ArrayList;

public class ExpenseListActivity extends Activity {
	LinearLayout back_img_layout;
	LinearLayout add_layout;
	VehicleController vehicleController;
	ListView expense_list_view;
	TextView no_expense_txt;
	ArrayList<String> stringList;
	/**
	 * Created lazily on the main looper by whichever method needs it first. Every UI change below
	 * is posted through it, so callers on any thread can use those methods.
	 */
	public static Handler handler;
	ExpenseListAdapter expenseListAdapter;
	/**
	 * Reassigned by each onCreate, so the static always points at the most recently created
	 * screen's image.
	 */
	public static ImageView loaderImageView;
	Integer expenseID;
	public static AnimationDrawable animationDrawable; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.expense_list_layout);
		back_img_layout= (LinearLayout) findViewById(R.id.back_img_layout);
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		expense_list_view = (ListView) findViewById(R.id.expense_list_view);
		no_expense_txt = (TextView) findViewById(R.id.no_expense_txt);
		
		loaderImageView = (ImageView) findViewById(R.id.imageView1);
		vehicleController = VehicleController.getInstance(ExpenseListActivity.this);
		// The overlay work is posted to the main looper, so it runs only after onCreate returns.
		// By then the lines below have loaded animationDrawable and hidden the image, and the
		// posted runnable makes the image visible again.
		showProgressbar();
		vehicleController.expenseListActivity = this;
		// Both IDs are stored as strings and parsed here. A non-numeric value throws
		// NumberFormatException, which the outer catch absorbs, and the listeners below are then
		// never registered.
		vehicleController.getExpense(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleID)),Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)));

		loaderImageView = (ImageView) findViewById(R.id.imageView1);
		loaderImageView.setBackgroundResource(R.drawable.loaderimage);
		animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
		loaderImageView.setVisibility(View.GONE);
		expense_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					
					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){		
					// Disabling the list blocks a second tap from opening another ExpenseActivity.
					// onRestart enables it again when the user comes back.
					expense_list_view.setEnabled(false);
					expense_list_view.setClickable(false);
					Intent expenseIntent = new Intent(ExpenseListActivity.this , ExpenseActivity.class);
					// The controller keeps parallel lists, so one row position picks the matching
					// name, description, amount, ID and type ID.
					expenseIntent.putExtra("expenseName",vehicleController.expenseNameList.get(position));
					expenseIntent.putExtra("discription",vehicleController.expenseDescriptionList.get(position));
					expenseIntent.putExtra("amount",vehicleController.expenseAmountList.get(position));
					expenseIntent.putExtra("expenseID",vehicleController.expenseIDList.get(position));
					expenseIntent.putExtra("expenseTypeID",vehicleController.expenseTypeIdList.get(position));
					// An existing expense passes its own ID as this key. The add button passes the
					// current time in milliseconds instead.
					expenseIntent.putExtra("currentTimeMiliSecondWithDispatchLogID",String.valueOf(vehicleController.expenseIDList.get(position)));
					startActivity(expenseIntent);
				}else{
					Toast.makeText(ExpenseListActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
				}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		expense_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
				
				// Deletion is only asked for here. The expense ID string is carried into the
				// dialog's Yes handler.
				showMessagePopup("Delete","Do you want to delete?",vehicleController.expenseIDList.get(position));}
				else{
					Toast.makeText(ExpenseListActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
				}
				// Returning true consumes the long press, so the row's click does not fire too.
				return true;
			}
		});

		back_img_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Closes the screen and returns to the previous activity on the back stack.
					finish();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

			}
		});

		add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					
					if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){					
					add_layout.setEnabled(false);
					add_layout.setClickable(false);
					Intent i = new Intent(ExpenseListActivity.this,ExpenseActivity.class);
					// A new expense has no ID yet, so the current time in milliseconds, for
					// example "1700000000000", serves as its key string.
					i.putExtra("currentTimeMiliSecondWithDispatchLogID",String.valueOf(System.currentTimeMillis()));
					startActivity(i);
				}else{
					Toast.makeText(ExpenseListActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds a new adapter over the controller's four lists on the main thread, then hides the
	 * overlay. The lists are read when the runnable runs, not when this method is called.
	 */
	public void getExpenseList() {
		try {
		if(handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
		public void run() 
		{
		try {		
				
				    expenseListAdapter = new ExpenseListAdapter(vehicleController.expenseNameList,vehicleController.expenseDescriptionList,vehicleController.expenseAmountList,vehicleController.selectedExpenseTypeNameList);
				    expense_list_view.setAdapter(expenseListAdapter);
				    dismissProgressbar();
				    
				    // A null or empty name list shows the no-expense text in place of the list.
				    if(vehicleController.expenseNameList==null || vehicleController.expenseNameList.size()==0)
					{
					    expense_list_view.setVisibility(View.GONE);
						no_expense_txt.setVisibility(View.VISIBLE);
					}
				    else{
					expense_list_view.setVisibility(View.VISIBLE);
					no_expense_txt.setVisibility(View.GONE);
			        }
				}catch (Exception e) {
				e.printStackTrace();
				}
		}
		});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs when the user returns from ExpenseActivity. If online, it refetches the expenses and
	 * starts the image upload task.
	 */
	@Override
	protected void onRestart() {
		try {
		super.onRestart();
		
		
		if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
			try {
				showProgressbar();
				vehicleController.getExpense(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleID)),Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)));
				
				new uploadImageAsyncTask().execute(App.getContext());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}else{
			Toast.makeText(ExpenseListActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
		}
		// These run at once, before the runnable that showProgressbar posted. When online, the
		// controls are therefore disabled again until the overlay is dismissed; offline, they stay
		// enabled.
		expense_list_view.setEnabled(true);
		expense_list_view.setClickable(true);
		
		add_layout.setEnabled(true);
		add_layout.setClickable(true);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showProgressbar() {
		try {
			if (handler == null) 
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() 
				{
					try {
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
				
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						add_layout.setEnabled(false);
						add_layout.setClickable(false);
						expense_list_view.setEnabled(false);
						expense_list_view.setClickable(false);
						
						// Each show schedules its own 45000 ms dismissal and none is cancelled.
						// Every timer fires 45 seconds after its own show, whatever overlays came
						// later.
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
	
	public void timerDelayRemoveDialog(long time) {
		try {
			// A no-argument Handler binds to the calling thread's looper. Here that is the main
			// thread, because the call comes from a runnable posted to the main looper.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						// Only isInternetOn is checked here, not whether the internet is
						// reachable.
						if(!CommonUtilities.isInternetOn())
							Toast.makeText(ExpenseListActivity.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void dismissProgressbar() {
		try {
			if (handler == null) 
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					try {
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
			
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						add_layout.setEnabled(true);
						add_layout.setClickable(true);
						expense_list_view.setEnabled(true);
						expense_list_view.setClickable(true);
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
	public void showMessagePopup(String titleTxt, String messageTxt, final String dispatchID) {
		try 
		{
			LayoutInflater inflater = getLayoutInflater();
			View dialoglayout = inflater.inflate(R.layout.alert_popup,null);
			final Button okBtn = (Button) dialoglayout.findViewById(R.id.yes_click);
			final Button cancelBtn = (Button) dialoglayout.findViewById(R.id.no_click);
			TextView titleTextview = (TextView) dialoglayout.findViewById(R.id.title_txt);
			TextView messageTextview = (TextView) dialoglayout.findViewById(R.id.message_txt);
			titleTextview.setText(titleTxt);
			messageTextview.setText(messageTxt);

			okBtn.setText("Yes");
			cancelBtn.setText("No");

			AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseListActivity.this);
			final AlertDialog dialog = builder.create();
			dialog.setView(dialoglayout);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A transparent window, so only the inflated layout's own background is drawn.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);

			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
						// The string ID is parsed here. A parse failure lands in the catch, which
						// hides the overlay, and the dialog then stays open.
						vehicleController.deleteDriverVehicleEventsAndExpense(Integer.parseInt(dispatchID),1,1);
						showProgressbar();
						}else{
							Toast.makeText(ExpenseListActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
						
						// Closes the dialog whether or not the delete request was sent.
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}
				}
			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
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
	
	/**
	 * Hides the overlay on the main thread, then starts updateVariableAsyncTask. That task's
	 * onPreExecute shows the overlay again while the list is refetched.
	 */
	public void showOnDeleteEventsResponse(String response)
	{
		try {
		if(handler == null)
			 handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
		public void run() 
		{
		try {
			    dismissProgressbar();
			    new updateVariableAsyncTask().execute(App.getContext());
	
		}catch (Exception e) {
		e.printStackTrace();
		}
		}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Refetches the expenses on a background thread. dismissProgressbar can be called from here
	 * because it only posts to the main-looper handler.
	 */
	class updateVariableAsyncTask extends AsyncTask<Context, Void, String>
	{
		@Override
		protected String doInBackground(Context... params) 
		{
			try {
				vehicleController.getExpense(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleID)),Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)));
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
				
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() 
		{
			try {
				
				showProgressbar();
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
				
			}
		}
		@Override
		protected void onPostExecute(String result) 
		{
			try {
				
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
				
			}
		}
	}
	
	/**
	 * Asks the controller for the details of an expense image not yet uploaded. If an operational
	 * reference ID is set, it uploads that file with the controller's image ID.
	 */
	class uploadImageAsyncTask extends AsyncTask<Context, Void, String>{
		@Override
		protected String doInBackground(Context... params) 
		{
			try {
				
				vehicleController.getUnUploadedEventExpenseIMageDetails();
				
				if(vehicleController.operationalRefrenceID != null && !vehicleController.operationalRefrenceID.equalsIgnoreCase(""))
				{
					// eventID "25" selects upload flag 1, and any other value selects 0. A null
					// eventID throws, and the catch hides the overlay.
					if(vehicleController.eventID.equalsIgnoreCase("25"))
						{
						vehicleController.imageUpload(vehicleController.filePath, 1, vehicleController.operationalRefrenceID,vehicleController.imageID);
						}else{
						vehicleController.imageUpload(vehicleController.filePath, 0, vehicleController.operationalRefrenceID,vehicleController.imageID);	
						}
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
				
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() 
		{
			try {
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}
		@Override
		protected void onPostExecute(String result) 
		{
			try {
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}
	
	
	@Override
protected void onResume() {
	super.onResume();
	// The location settings prompt appears on the first resume after any onStop. The flag is
	// global in AppParameters, so every screen that uses it shares the one prompt.
	if (AppParameters.showLocationProviderDialogue) {
		CommonUtilities.displayLocationSettingsRequest(App.getContext());
		AppParameters.showLocationProviderDialogue = false;
	}
}

@Override
protected void onStop() {
	super.onStop();
	// Re-arms the location prompt for the next resume of any screen that checks the flag.
	AppParameters.showLocationProviderDialogue = true;
}
}
