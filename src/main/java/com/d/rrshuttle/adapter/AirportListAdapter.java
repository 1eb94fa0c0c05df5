package com.d.rrshuttle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;

import java.util.ArrayList;

/**
 * One airport (hold area) name per row. The row position is the index into the controller's
 * airport id list.
 */
public class AirportListAdapter extends BaseAdapter {

	ArrayList<String> airportNameList;

	public AirportListAdapter(ArrayList<String> airportNameList) {
		this.airportNameList = airportNameList;
	}

	@Override
	public int getCount() {
		// A null name list gives zero rows.
		if (airportNameList == null) {
			airportNameList = new ArrayList<>();
		}
		return airportNameList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.airport_list_item_layout, null);

		TextView airportNameTxt = (TextView) vi.findViewById(R.id.airport_name_txt);
		airportNameTxt.setText(airportNameList.get(position));
		return vi;
	}

}
