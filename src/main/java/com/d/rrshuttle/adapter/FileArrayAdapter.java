package com.d.rrshuttle.adapter;
import android.content.Context;
import android.widget.ArrayAdapter;
import com.d.rrshuttle.common.Item;
import java.util.List;
// Skeleton (issue 5): compile-only stand-in until that issue writes the real class.
public class FileArrayAdapter extends ArrayAdapter<Item> {
	public FileArrayAdapter(Context context, int resource, List<Item> items) { super(context, resource, items); }
}
