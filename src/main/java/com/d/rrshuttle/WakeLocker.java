package com.d.rrshuttle;
import android.content.Context;
// Skeleton (issue 2): compile-only stand-in until that issue writes the real class.
public abstract class WakeLocker {
	public static void acquire(Context context) { }
	public static void release() { }
}
