package com.d.rrshuttle.adapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
// Skeleton (issue 5): compile-only stand-in until that issue writes the real class.
public class PrecannedMessageListAdapter extends BaseAdapter {
	public PrecannedMessageListAdapter(ArrayList<String> list) { }
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
