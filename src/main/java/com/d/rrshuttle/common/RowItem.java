package com.d.rrshuttle.common;

// Skeleton (issue 3): compile-only stand-in until that issue writes the real class.
public class RowItem {
	public RowItem(String title) { }
	public String getTitle() { return ""; }
}
