/*
 * Lists training messages, one row per entry in training_txt_list, reading sender, date, subject,
 * view status and video URL from parallel lists at the same position. Each getView call inflates a
 * new row, resets it to the read style, then switches it to the unread style when the status is 1.
 * The attachment icon hides when the video URL is "nourl", and a one-character badge shows the
 * first letter of the sender.
 */
package com.d.rrshuttle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;

import java.util.ArrayList;

public class TrainingAdapter extends BaseAdapter {
	
	/**
	 * Parallel lists indexed by position; trngViewStatusList holds 1 for unread.
	 */
	ArrayList<String> training_txt_list = new ArrayList<String>();
	ArrayList<String> sentByList = new ArrayList<String>();
	ArrayList<String> training_date_list = new ArrayList<String>();
	ArrayList<String> trngSubjectList = new ArrayList<String>();
	ArrayList<Integer> trngViewStatusList = new ArrayList<Integer>();
	ArrayList<String> videoUrlList = new ArrayList<String>();
	
	
	/**
	 * The lists are stored by reference; plain assignment cannot throw here, so the catch never
	 * runs.
	 */
	public TrainingAdapter(ArrayList<String> training_txt_list, ArrayList<String> sentByList, ArrayList<String> training_date_list, ArrayList<String> trngSubjectList, ArrayList<Integer> trngViewStatusList, ArrayList<String> videoUrlList){
		try{
			this.training_txt_list = training_txt_list;
			this.sentByList = sentByList;
			this.training_date_list = training_date_list;
			this.trngSubjectList = trngSubjectList;
			this.trngViewStatusList = trngViewStatusList;
			this.videoUrlList = videoUrlList;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		
		// training_txt_list alone sets the row count and must be non-null.
		return training_txt_list.size();
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns convertView only when the inflater can't be obtained; otherwise returns the newly
	 * built row, or null if inflation itself fails.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = null;
		 ViewHolder holder = null;
		 View rowView = null;
		 try{
		 inflater = (LayoutInflater) App.getContext()
				.getSystemService(App.getContext().LAYOUT_INFLATER_SERVICE);
		 } catch (Exception e) {
			e.printStackTrace();
			return convertView;
		 }
		 try{
			// The holder is filled for this call only and never attached to the row, so each call
			// runs every findViewById again.
			holder = new ViewHolder();
			rowView = inflater.inflate(
					R.layout.training_list_item_layout, null);
			holder.trng_txt = (TextView)rowView.findViewById(R.id.trng_txt);
			holder.trng_date = (TextView)rowView.findViewById(R.id.trng_date_txt);
			holder.trng_sentBytxt = (TextView)rowView.findViewById(R.id.trng_sent_by_txt);
			holder.trng_fSentBytxt = (TextView)rowView.findViewById(R.id.trng_f_sent_by_text);
			holder.trng_subject = (TextView)rowView.findViewById(R.id.trng_subject_txt);
			holder.unread_note = (TextView)rowView.findViewById(R.id.unread_note);
			holder.attach_trng_image = (ImageView)rowView.findViewById(R.id.attachment_image);
			
		
			// Every row starts in the read style: normal weight, #bcbcbc text and the read
			// attachment icon.
			holder.trng_sentBytxt.setTypeface(null,Typeface.NORMAL);
			holder.trng_txt.setTypeface(null,Typeface.NORMAL);
			holder.trng_date.setTypeface(null,Typeface.NORMAL);
			holder.trng_fSentBytxt.setTextColor(Color.parseColor("#ffffff"));
			holder.trng_txt.setTextColor(Color.parseColor("#bcbcbc"));
			holder.trng_date.setTextColor(Color.parseColor("#bcbcbc"));
			holder.trng_fSentBytxt.setTextColor(Color.parseColor("#bcbcbc"));
			holder.trng_subject.setTextColor(Color.parseColor("#bcbcbc"));
			holder.attach_trng_image.setImageResource(R.drawable.attachment_read_icon);
			// A status of 1 makes the sender bold, shows the unread note and attachment icon, and
			// turns the date, initial and subject #ffffff; a null status throws and is caught
			// below.
			if(trngViewStatusList.get(position) == 1){
				holder.trng_sentBytxt.setTypeface(null,Typeface.BOLD);
				holder.unread_note.setVisibility(View.VISIBLE);
				holder.attach_trng_image.setImageResource(R.drawable.attachment_unread_icon);
				holder.trng_date.setTextColor(Color.parseColor("#ffffff"));
				holder.trng_fSentBytxt.setTextColor(Color.parseColor("#ffffff"));
				holder.trng_subject.setTextColor(Color.parseColor("#ffffff"));
			}
			// The "nourl" value, compared without case, hides the attachment icon; any other value
			// shows it.
			if(videoUrlList.get(position).equalsIgnoreCase("nourl")){
				holder.attach_trng_image.setVisibility(View.GONE);
			}else{
				holder.attach_trng_image.setVisibility(View.VISIBLE);
			}
			holder.trng_txt.setText(training_txt_list.get(position));
			holder.trng_date.setText(training_date_list.get(position));
			Log.d("dateee", training_date_list.get(position));
		
			holder.trng_sentBytxt.setText(sentByList.get(position));
			holder.trng_subject.setText(trngSubjectList.get(position));
			
			// An empty sender throws here at charAt(0), so the initial badge stays unset while the
			// texts above already show.
			Log.e("valueee", String.valueOf(sentByList.get(position).charAt(0)));
			
			// The badge shows only the sender's first character, e.g. "Dispatch" gives "D".
			holder.trng_fSentBytxt.setText(String.valueOf(sentByList.get(position).charAt(0)));
		 } catch (Exception e) {
			e.printStackTrace();
		}		
		 return rowView;
	}
	
	/**
	 * Groups the row's views for this single getView call.
	 */
	private class ViewHolder {
		
		TextView trng_txt;
		TextView trng_date;
		TextView trng_sentBytxt;
		TextView trng_fSentBytxt;
		TextView trng_subject;
		TextView unread_note;
		ImageView attach_trng_image;
	}

}
