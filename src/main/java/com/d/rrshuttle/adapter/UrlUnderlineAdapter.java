/*
 * Builds rows that each show the same fixed underlined label for watching an incident video,
 * enabled or grayed out according to one flag for the whole adapter. The URL list sets only how
 * many rows there are; its strings are never displayed. The static url_txt is overwritten on every
 * getView call, so it holds the label of the row built most recently by any instance.
 */
package com.d.rrshuttle.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;

import java.util.List;

public class UrlUnderlineAdapter extends BaseAdapter{
	
	/**
	 * Static and shared: after each getView it refers to that call's label, not to any particular
	 * row.
	 */
	public static TextView url_txt;
	List<String> UrlList;
	/**
	 * Applies to all rows: true leaves the labels enabled, false disables them and turns them
	 * gray.
	 */
	boolean isExists = false;
	
	public UrlUnderlineAdapter(List<String> UrlList, boolean isExists) {
		this.UrlList=UrlList;
		this.isExists = isExists;
	}

	@Override
	public int getCount() {
		// One row per URL entry; a null list throws here.
		return UrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 
		 View rowView = null;
		 LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		 
		 try{
			 rowView = inflater.inflate(
						R.layout.announcemement_video_url_single_item_layout, null);
				url_txt=(TextView)rowView.findViewById(R.id.label);
				url_txt.setText("Click here to watch incident video");
				// OR-ing in the underline flag keeps the paint flags the view already has.
				url_txt.setPaintFlags(url_txt.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
				
				System.out.println("Checking :"+isExists);
				// Disabling only stops clicks on the label itself; the gray color is added to make
				// that state visible.
				if(isExists){
					url_txt.setEnabled(true);
				}else{
					url_txt.setEnabled(false);
					url_txt.setTextColor(Color.GRAY);
				}
		 }catch(Exception e){
			 try{
			 e.printStackTrace();
			 }catch(Exception ex){
				 ex.printStackTrace();
			 }
		 }
		 // Null if inflation threw, since rowView is assigned only after inflate succeeds.
		 return rowView;
	}

}
