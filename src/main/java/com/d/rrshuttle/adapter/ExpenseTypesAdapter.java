/*
 * Shows one string per row from a single list. Each row is a freshly inflated text item holding
 * the list entry at that position. Subclasses pass their own list to the constructor and inherit
 * all drawing.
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

/**
 * One text per row: expense types, and through its subclasses precanned messages and airports.
 * The list sets the count.
 */
public class ExpenseTypesAdapter extends BaseAdapter{

	ArrayList<String> expenseTypeNameList;

	public ExpenseTypesAdapter(ArrayList<String> expenseTypeNameList){
		this.expenseTypeNameList = expenseTypeNameList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		if(expenseTypeNameList == null){
			// Storing the empty list in the field also makes later getView calls read an empty
			// list instead of null.
			expenseTypeNameList = new ArrayList<>();
		}
		return expenseTypeNameList.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the position as an Integer, not the row's string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.text_list_item_layout, null);

		TextView expenseTypeTxt = (TextView)vi.findViewById(R.id.list_item_txt);
		expenseTypeTxt.setText(expenseTypeNameList.get(position));

		return vi;
	}

}
