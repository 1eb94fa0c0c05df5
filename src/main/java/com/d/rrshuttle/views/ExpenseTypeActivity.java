/*
 * Lists the expense types and lets the user pick one. Picking returns the type's name and ID as
 * the activity result and closes the screen. onCreate registers this screen on VehicleController
 * and asks for the types with expenseTypeid -1. getExpenseTypesList then fills the pull-to-refresh
 * list from the controller's expensetypeNameList. A loader overlay with a 45-second fallback timer
 * disables only the back button while loading. Unlike the expense list screen, the handler and
 * loader fields belong to each instance.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.ExpenseTypesAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.VehicleController;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExpenseTypeActivity extends Activity {
	LinearLayout back_img_layout;
	VehicleController vehicleController;
	PullToRefreshListView Expensetype_list_view;
	/**
	 * Created lazily on the main looper. All overlay and adapter changes are posted through it.
	 */
	public Handler handler;
	ExpenseTypesAdapter expenseTypesAdapter;
	Integer expenseTypeid = -1;
	public ImageView loaderImageView;
	public AnimationDrawable animationDrawable; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.expense_type_layout);
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			Expensetype_list_view = (PullToRefreshListView) findViewById(R.id.Expense_list_view);

			vehicleController = VehicleController.getInstance(ExpenseTypeActivity.this);
			// The posted overlay runnable runs after onCreate returns, so animationDrawable,
			// assigned below, is already set when it starts.
			showProgressbar();
			vehicleController.expenseTypeActivity = this;
			vehicleController.getExpenseTypes(expenseTypeid);

			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);

			Expensetype_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					try {
		
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
							
						// the pull-to-refresh header takes position 0
						String expenseTypeName = vehicleController.expensetypeNameList.get(position-1);
						Intent intent = new Intent();
						intent.putExtra("result", expenseTypeName);
						// The ID is read at the same shifted index as the name, which keeps the
						// pair matched. For example, tapping row 3 reads entry 2 of both lists.
						intent.putExtra("expensetypeID",vehicleController.expensetypeidList.get(position-1));
						// If this screen was started for a result, the caller gets RESULT_OK with
						// the extras "result" and "expensetypeID".
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Toast.makeText(ExpenseTypeActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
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

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread through the handler. The adapter wraps the name list as it stands
	 * when the runnable runs. This method has no outer try, unlike the others.
	 */
	public void getExpenseTypesList(){

		if(handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
			public void run() 
			{
				try {
					expenseTypesAdapter = new ExpenseTypesAdapter(vehicleController.expensetypeNameList);
					Expensetype_list_view.setAdapter(expenseTypesAdapter);
					dismissProgressbar();
				}catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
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
					// Each show adds a separate 45000 ms timer. None is cancelled, so an earlier
					// timer can hide an overlay shown later.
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
			// Binds to the calling thread's looper, which is the main thread when called from
			// showProgressbar's runnable.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						if(!CommonUtilities.isInternetOn())
							Toast.makeText(ExpenseTypeActivity.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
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
	super.onResume();
	// Shows the location settings prompt once per return after onStop. onStop sets the shared flag
	// again.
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

}
