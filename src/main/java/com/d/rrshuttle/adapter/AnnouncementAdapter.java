/*
 * Turns a list of announcements into list rows. Each getView call inflates a fresh row and first
 * gives it the read look. It switches the row to the unread look when the view status is 1, shows
 * or hides the attachment icon, then fills the texts. The list passed in is held by reference, so
 * getCount and getView see later changes to it.
 */
package com.d.rrshuttle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.AnnouncementsList;

import java.util.ArrayList;

/**
 * Announcement list, one AnnouncementsList per row, drawn in the same row layout as the training
 * list.
 */
public class AnnouncementAdapter extends BaseAdapter {

	Context context;
	ArrayList<AnnouncementsList> announcementList = new ArrayList<AnnouncementsList>();

	public AnnouncementAdapter(Context context, ArrayList<AnnouncementsList> announcementList) {
		this.context = context;
		this.announcementList = announcementList;
	}

	@Override
	public int getCount() {
		return announcementList.size();
	}

	@Override
	public Object getItem(int position) {
		return announcementList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so no styling from another row can carry over. If anything
		// in the try throws, the row is returned as far as it was filled, or null when inflation
		// itself failed.
		View rowView = null;
		try {
			AnnouncementsList announcement = announcementList.get(position);
			rowView = LayoutInflater.from(context).inflate(R.layout.training_list_item_layout, null);
			TextView anct_txt = (TextView) rowView.findViewById(R.id.trng_txt);
			TextView anct_date = (TextView) rowView.findViewById(R.id.trng_date_txt);
			TextView anct_sentBytxt = (TextView) rowView.findViewById(R.id.trng_sent_by_txt);
			TextView anct_fSentBytxt = (TextView) rowView.findViewById(R.id.trng_f_sent_by_text);
			TextView anct_subject = (TextView) rowView.findViewById(R.id.trng_subject_txt);
			TextView unread_note = (TextView) rowView.findViewById(R.id.unread_note);
			ImageView attach_anct_image = (ImageView) rowView.findViewById(R.id.attachment_image);

			// Read styling by default; a status of 1 (unread) overrides it.
			anct_sentBytxt.setTypeface(null, Typeface.NORMAL);
			anct_txt.setTextColor(Color.parseColor("#bcbcbc"));
			anct_date.setTextColor(Color.parseColor("#bcbcbc"));
			anct_fSentBytxt.setTextColor(Color.parseColor("#bcbcbc"));
			anct_subject.setTextColor(Color.parseColor("#bcbcbc"));
			attach_anct_image.setImageResource(R.drawable.attachment_read_icon);
			// Unread rows get a bold sender name, a white date, initial and subject, the unread
			// note and the unread attachment icon. The body text keeps its grey in both states.
			if (announcement.getViewStatus() == 1) {
				anct_sentBytxt.setTypeface(null, Typeface.BOLD);
				unread_note.setVisibility(View.VISIBLE);
				attach_anct_image.setImageResource(R.drawable.attachment_unread_icon);
				anct_date.setTextColor(Color.parseColor("#ffffff"));
				anct_fSentBytxt.setTextColor(Color.parseColor("#ffffff"));
				anct_subject.setTextColor(Color.parseColor("#ffffff"));
			}
			// A video URL equal to "nourl", in any letter case, hides the attachment icon; any
			// other value shows it.
			if (announcement.getVideoUrl().equalsIgnoreCase("nourl")) {
				attach_anct_image.setVisibility(View.GONE);
			} else {
				attach_anct_image.setVisibility(View.VISIBLE);
			}
			anct_txt.setText(announcement.getAnnouncementTxt());
			anct_date.setText(announcement.getAnnouncementdate());
			anct_sentBytxt.setText(announcement.getSendBy());
			anct_subject.setText(announcement.getSubject());
			// The initial field shows the first character of the sender name. An empty sender name
			// makes charAt throw, so the catch returns the row with all other texts already set.
			anct_fSentBytxt.setText(String.valueOf(announcement.getSendBy().charAt(0)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}
}
