package com.d.rrshuttle.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.d.rrshuttle.AppTest;
import com.d.rrshuttle.views.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

/** J52: a push message reaching the login screen wakes the device: the wake lock is taken and let go. */
public class PushMessageTest extends AppTest {

	@Test
	public void pushMessageTakesAndReleasesWakeLock() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.sendBroadcast(new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
		shadowOf(Looper.getMainLooper()).idle();

		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(1, shadowOf(wakeLock).getTimesHeld());
		assertFalse(wakeLock.isHeld());
	}
}
