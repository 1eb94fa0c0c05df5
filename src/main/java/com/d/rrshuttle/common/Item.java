package com.d.rrshuttle.common;

// Skeleton (issue 5): compile-only stand-in until that issue writes the real class.
public class Item implements Comparable<Item> {
	public Item(String name, String data, String date, String path, String image) { }
	public int compareTo(Item o) { return 0; }
}
