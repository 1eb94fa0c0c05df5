/*
 * Lists vehicles, one row per name, with a note after each name giving either the currently
 * assigned marker or an in–out time range. Four parallel lists are read at the same position;
 * vehicleNameList sets the count, and a new row is inflated on every call.
 */
package com.d.rrshuttle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseAdapter{
	
	/**
	 * Parallel lists: entry i of each belongs to vehicle row i; isLastVehicleList uses "1" for the
	 * current vehicle.
	 */
	ArrayList<String> vehicleNameList;
	ArrayList<String> isLastVehicleList;
	ArrayList<String> vehicleInTimeList;
	ArrayList<String> vehicleOutTimeList;
	
	public VehicleListAdapter(ArrayList<String> vehicleNameList, ArrayList<String> isLastVehicleList, ArrayList<String> vehicleInTimeList, ArrayList<String> vehicleOutTimeList){
		this.vehicleNameList = vehicleNameList;
		this.isLastVehicleList = isLastVehicleList;
		this.vehicleInTimeList = vehicleInTimeList;
		this.vehicleOutTimeList = vehicleOutTimeList;
	}

	@Override
	public int getCount() {
		// A null name list becomes empty, giving zero rows.
		if(vehicleNameList == null){
			vehicleNameList = new ArrayList<>();
		}
		return vehicleNameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the vehicle name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.vehicle_list_item_layout, null);
		
		TextView vehicleNameTxt = (TextView)vi.findViewById(R.id.vehicle_name);
		TextView vehicleSelectedTxt = (TextView)vi.findViewById(R.id.vehicle_selected_txt);
		
		// This block is outside any try, so isLastVehicleList and both time lists need an entry at
		// every position; an exception here leaves getView.
		if(isLastVehicleList.get(position).equalsIgnoreCase("1")){
			vehicleSelectedTxt.setVisibility(View.VISIBLE);
			vehicleSelectedTxt.setText(" (Currently Assigned)");
		} else {
			vehicleSelectedTxt.setVisibility(View.VISIBLE);
			// Otherwise both times are cut down by CommonUtilities.getTimeFromDateTime and joined
			// with a dash inside parentheses.
			vehicleSelectedTxt.setText(" ("+CommonUtilities.getTimeFromDateTime(vehicleInTimeList.get(position))+"-"+CommonUtilities.getTimeFromDateTime(vehicleOutTimeList.get(position))+")");
		}
		
		try{
			// Only the name is guarded; a failure here leaves the name blank but still returns the
			// row.
			vehicleNameTxt.setText(vehicleNameList.get(position));
			}catch(Exception e){
				e.printStackTrace();
			}
		
		return vi;
		
	}

}
