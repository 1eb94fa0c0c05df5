package com.d.rrshuttle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Collections;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.LoginController;
import com.d.rrshuttle.views.LoginActivity;

import backend.SessionOps;
import backend.StubServer;

/**
 * Base of the app's tests: the back-end stand-in runs on the port service_url names, with its seed
 * data and the app's singletons fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final String[] SINGLETONS = { "common.DataHelper", "controllers.LoginController",
			"controllers.TripController", "controllers.StatusController", "controllers.VehicleController",
			"controllers.AnnouncementTrainingController", "controllers.DARPayementController",
			"controllers.LocationController" };

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Another test run on this machine may hold the port for a while: wait for it.
		for (long end = System.currentTimeMillis() + 300000;; Thread.sleep(1000)) {
			try {
				StubServer.start(Integer.getInteger("stub.port", 8089));
				return;
			} catch (BindException busy) {
				if (System.currentTimeMillis() > end) {
					throw busy;
				}
			}
		}
	}

	@Before
	public void freshState() throws Exception {
		StubServer.reset();
		// Robolectric's networks carry no type name, which CommonUtilities.isInternetOn compares.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName",
					network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// The controllers update a screen only while the app's task is in front
		// (CommonUtilities.isAppForeground reads the running tasks).
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "front");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		for (String name : SINGLETONS) {
			Class<?> c = Class.forName("com.d.rrshuttle." + name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/**
	 * Lets the requests a test started end within it: an answer whose preferences commit
	 * straddles Robolectric's reset between tests waits for that commit forever.
	 */
	@After
	public void endRequests() {
		requestsDone();
	}

	/** Waits until no request is running and the screen updates of the answers have run. */
	protected static void requestsDone() {
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until the condition holds; the app's requests run on real threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs the seed driver D1234567 in through the real LoginController (issue 2). */
	protected void logIn() {
		logIn("D1234567");
	}

	/** Logs the seed driver with this licence in. */
	protected static void logIn(String license) {
		// No login screen is open: the answer's "open Home" then has no screen to act on.
		LoginActivity.class_instance = null;
		LoginController loginController = LoginController.getInstance(App.getContext());
		loginController.getLoginWithDeviceDetails(license, SessionOps.scheduleDates().split(",")[0],
				CommonUtilities.getAppVersion());
		// The answer is handled once its request thread is done; then its screen update runs.
		waitFor(loginController::isLoggedIN);
		requestsDone();
	}
}
