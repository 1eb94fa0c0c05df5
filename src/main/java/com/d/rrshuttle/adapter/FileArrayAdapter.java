/*
 * Draws file rows from the Item objects ArrayAdapter holds, reusing a recycled row view whenever
 * the list hands one back. The icon is resolved at draw time by looking up the Item's image name
 * among the app's drawable resources.
 */
package com.d.rrshuttle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.Item;

import java.util.List;

/**
 * FileChooser rows: icon, name, size and date of each Item, drawn from the given row layout. The
 * icon is the drawable named by the Item.
 */
public class FileArrayAdapter extends ArrayAdapter<Item> {

	private Context context;
	/**
	 * The layout resource inflated for new rows, the same one given to ArrayAdapter.
	 */
	private int id;

	public FileArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.id = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view already has this layout, so only new rows are inflated. All four fields
		// are set on every call, so no value of the earlier item survives.
		View vi = convertView;
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(id, null);
		}

		Item item = getItem(position);
		ImageView fileIconImg = (ImageView) vi.findViewById(R.id.file_icon_img);
		TextView fileNameTxt = (TextView) vi.findViewById(R.id.file_name_txt);
		TextView fileDataTxt = (TextView) vi.findViewById(R.id.file_data_txt);
		TextView fileDateTxt = (TextView) vi.findViewById(R.id.file_date_txt);

		// getIdentifier turns the name into a resource id at run time and returns 0 when no
		// drawable of that name exists.
		fileIconImg.setImageResource(context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName()));
		fileNameTxt.setText(item.getName());
		fileDataTxt.setText(item.getData());
		fileDateTxt.setText(item.getDate());

		return vi;
	}
}
