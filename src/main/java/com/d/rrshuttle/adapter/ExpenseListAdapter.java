/*
 * Shows expense entries in a list, each row filled from the same index of four parallel string
 * lists. getCount counts only the name list, while getView reads all four at that index. The
 * description, amount and type lists must therefore be at least as long as the name list, or
 * getView throws IndexOutOfBoundsException. Each row is inflated through the application context.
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
 * Expense rows built from four parallel lists: name, description, amount and type name.
 * expenseNameList sets the count.
 */
public class ExpenseListAdapter extends BaseAdapter{

	ArrayList<String> expenseNameList;
	ArrayList<String> expenseDescriptionList;
	ArrayList<String> expenseAmountList;
	ArrayList<String> expenseTypeNameList;

	public ExpenseListAdapter(ArrayList<String> expenseNameList, ArrayList<String> expenseDescriptionList, ArrayList<String> expenseAmountList, ArrayList<String> expenseTypeNameList){
		this.expenseNameList = expenseNameList;
		this.expenseDescriptionList = expenseDescriptionList;
		this.expenseAmountList = expenseAmountList;
		this.expenseTypeNameList = expenseTypeNameList;
	}

	@Override
	public int getCount() {
		// A null name list gives zero rows.
		if(expenseNameList == null){
			expenseNameList = new ArrayList<>();
		}
		return expenseNameList.size();
	}

	@Override
	public Object getItem(int position) {
		// The item handed back is the position itself, an Integer index into the four lists, not
		// an entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row and no text from a recycled row
		// can remain.
		LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.expense_list_item_layout, null);

		TextView expenseNameTxt = (TextView)vi.findViewById(R.id.expense_name_txt);
		TextView expenseDescriptionTxt = (TextView)vi.findViewById(R.id.expense_description_txt);
		TextView expenseAmountTxt = (TextView)vi.findViewById(R.id.expense_amount_txt);
		TextView expenseTypeTxt = (TextView)vi.findViewById(R.id.expense_type_txt);

		expenseNameTxt.setText(expenseNameList.get(position));
		expenseDescriptionTxt.setText(expenseDescriptionList.get(position));
		expenseAmountTxt.setText(expenseAmountList.get(position));
		expenseTypeTxt.setText(expenseTypeNameList.get(position));

		return vi;
	}

}
