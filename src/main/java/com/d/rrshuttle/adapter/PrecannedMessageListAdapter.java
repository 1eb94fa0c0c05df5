package com.d.rrshuttle.adapter;

import java.util.ArrayList;

/**
 * Precanned message rows, one message text per row.
 */
public class PrecannedMessageListAdapter extends ExpenseTypesAdapter {

	public PrecannedMessageListAdapter(ArrayList<String> precannedMessageList) {
		super(precannedMessageList);
	}
}
