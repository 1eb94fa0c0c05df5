package com.d.rrshuttle;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock that wakes the screen for an incoming push message.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	/** Releases any earlier lock first. */
	public static void acquire(Context context) {
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "rrshuttle:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
