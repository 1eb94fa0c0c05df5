package com.d.rrshuttle.common;

/**
 * One entry of a drawer menu (run details and reservation details), shown by CustomAdapter.
 */
public class RowItem {

	private String title;

	public RowItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
