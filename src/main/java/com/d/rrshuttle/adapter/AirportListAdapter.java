package com.d.rrshuttle.adapter;

import java.util.ArrayList;

/**
 * One airport (hold area) name per row. The row position is the index into the controller's
 * airport id list.
 */
public class AirportListAdapter extends ExpenseTypesAdapter {

	public AirportListAdapter(ArrayList<String> airportNameList) {
		super(airportNameList);
	}
}
