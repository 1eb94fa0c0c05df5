package com.d.rrshuttle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.RowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu rows, one per RowItem title. The "Way Bill" row is drawn bold while the way bill is
 * shown, and the "On Board All" row is greyed out when the screen ignores it.
 */
public class CustomAdapter extends BaseAdapter{

	Context context;
	List<RowItem> rowItems;
	boolean showWayBill;
	boolean onBoardAllDisabled;

	public CustomAdapter(Context context, List<RowItem> rowItems, boolean showWayBill, boolean onBoardAllDisabled){
		this.context = context;
		this.rowItems = rowItems;
		this.showWayBill = showWayBill;
		this.onBoardAllDisabled = onBoardAllDisabled;
	}

	@Override
	public int getCount() {
		// A null item list gives zero rows.
		if(rowItems == null){
			rowItems = new ArrayList<>();
		}
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.drawer_list_item_layout, null);
		TextView titleTxt = (TextView)vi.findViewById(R.id.drawer_item_title);

		String title = rowItems.get(position).getTitle();
		titleTxt.setText(title);
		if(onBoardAllDisabled && title.equalsIgnoreCase("On Board All")){
			titleTxt.setTextColor(Color.GRAY);
		}
		if(showWayBill && title.equalsIgnoreCase("Way Bill")){
			titleTxt.setTypeface(null, Typeface.BOLD);
		}
		return vi;
	}

}
