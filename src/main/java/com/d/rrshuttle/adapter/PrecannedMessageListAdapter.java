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
 * Precanned message rows, one message text per row. The list sets the count.
 */
public class PrecannedMessageListAdapter extends BaseAdapter{

	ArrayList<String> precannedMessageList;

	public PrecannedMessageListAdapter(ArrayList<String> precannedMessageList){
		this.precannedMessageList = precannedMessageList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		if(precannedMessageList == null){
			precannedMessageList = new ArrayList<>();
		}
		return precannedMessageList.size();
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

		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.precanned_message_list_item_layout, null);

		TextView precannedMessageTxt = (TextView)vi.findViewById(R.id.precanned_message_txt);
		precannedMessageTxt.setText(precannedMessageList.get(position));

		return vi;
	}

}
