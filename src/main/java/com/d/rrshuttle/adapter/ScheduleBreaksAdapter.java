/*
 * Shows scheduled breaks, one row per entry, with the break type, time and duration taken from
 * three parallel lists at the same position. breakType_List sets the row count, and a fresh row is
 * inflated on each getView call.
 */
package com.d.rrshuttle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;

import java.util.ArrayList;

public class ScheduleBreaksAdapter extends BaseAdapter{
	
	/**
	 * These three lists are parallel; breakType_List must be non-null, since getCount reads its
	 * size without a check.
	 */
	ArrayList<String> breakType_List;
	ArrayList<String> breakTime_List;
	ArrayList<String> breakDuration_List;
	
	public ScheduleBreaksAdapter(ArrayList<String> breakType_List, ArrayList<String> breakTime_List, ArrayList<String> breakDuration_List){
		this.breakType_List = breakType_List;
		this.breakTime_List = breakTime_List;
		this.breakDuration_List = breakDuration_List;
	}

	

	@Override
	public int getCount() {
		
		// For example, three break types give three rows, even if the time or duration lists are
		// shorter.
		return breakType_List.size();
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the break data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.schedule_break_item_layout, null);
		
		TextView scheduleItemTxt = (TextView)vi.findViewById(R.id.schedule_item_txt);
		TextView scheduleTimeItemTxt = (TextView)vi.findViewById(R.id.schedule_time_item_txt);
		TextView scheduleDurationItemTxt = (TextView)vi.findViewById(R.id.schedule_duration_item_txt);
		
		// All three fields share one try: if breakTime_List is too short, the type is already set
		// but the time and duration stay empty.
		try{
			scheduleItemTxt.setText(breakType_List.get(position));
			scheduleTimeItemTxt.setText(breakTime_List.get(position));
			scheduleDurationItemTxt.setText(breakDuration_List.get(position));
			}catch(Exception e){
				e.printStackTrace();
			}
		return vi;
	}

}
