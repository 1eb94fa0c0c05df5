package com.d.rrshuttle.adapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.d.rrshuttle.common.RowItem;
import java.util.List;
// Skeleton (issue 3): compile-only stand-in until that issue writes the real class.
public class CustomAdapter extends BaseAdapter {
	public CustomAdapter(Context context, List<RowItem> rowItems, boolean a, boolean b) { }
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
