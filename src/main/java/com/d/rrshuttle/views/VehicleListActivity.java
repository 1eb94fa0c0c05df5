/*
 * Lets the user pick a vehicle from a searchable list and save it as the current vehicle. Each
 * call to VehicleController.getVehicleList fills the controller's index-aligned lists, and the
 * adapter is rebuilt from those lists right after the call. The call runs with an empty filter on
 * open and with the trimmed search text on each edit. Tapping a row saves that vehicle's id, name
 * and log id and closes the screen.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.VehicleListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.VehicleController;

public class VehicleListActivity extends Activity {
	VehicleListAdapter vehicleListAdapter;
	VehicleController vehicleController;
	public Activity class_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.vehicle_list_layout);
			vehicleController = VehicleController.getInstance(VehicleListActivity.this);
			
			class_instance = this;

			final ListView vehicleListView = (ListView) findViewById(R.id.vehicle_list_view);
			TextView titleTxt=(TextView) findViewById(R.id.title_txt);
			try {
				// The title is set only when the launching Intent carries any extras. Its text
				// comes from loadVehicleDetails keyed by CommonUtilities.vehicleName.
				if(getIntent().getExtras()!=null){
					titleTxt.setText(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleName));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			LinearLayout back_button = (LinearLayout) findViewById(R.id.back_img_layout);
			back_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// An empty filter fills the initial, unfiltered list.
			vehicleController.getVehicleList("");
			vehicleListAdapter = new VehicleListAdapter(vehicleController.vehicleNameList, vehicleController.isLastVehicleList,
					vehicleController.vehicleInTimeList, vehicleController.vehicleOutTimeList);
			vehicleListView.setAdapter(vehicleListAdapter);
			final EditText vehicle_search_edit_txt = (EditText) findViewById(R.id.vehicle_search_edit_txt);
			vehicle_search_edit_txt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override

				public void afterTextChanged(Editable s) {

					try {
						// Every edit reloads with the trimmed text; for example, "  van " searches
						// for "van".
						vehicleController.getVehicleList(vehicle_search_edit_txt.getText().toString().trim());
						vehicleListAdapter = new VehicleListAdapter(vehicleController.vehicleNameList, vehicleController.isLastVehicleList,
								vehicleController.vehicleInTimeList, vehicleController.vehicleOutTimeList);
						vehicleListView.setAdapter(vehicleListAdapter);
						// The search icon shows only when the trimmed text is empty, so a field
						// holding only spaces still shows it.
						if (!(vehicle_search_edit_txt.getText().toString().trim().equalsIgnoreCase(""))) {

							vehicle_search_edit_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

						} else {

							vehicle_search_edit_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.searchicon, 0, 0, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			
			vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					try {
						// Unlike the training list there is no header row, so position indexes the
						// lists directly. The lists must match the rows from the most recent
						// getVehicleList call.
						CommonUtilities.saveVehicleDetails(vehicleController.vehicleIDList.get(position), vehicleController.vehicleNameList.get(position),vehicleController.vehicleLogIDList.get(position));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			App.setCurrentActivity(class_instance);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onResume() {
		try {
			// Set before super.onResume, so App points at this screen when the settings request
			// below runs.
			App.setCurrentActivity(class_instance);
			super.onResume();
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
		// Re-arms the shared flag so the location settings request is shown again on the next
		// resume.
		AppParameters.showLocationProviderDialogue = true;
	}

}
