package com.d.rrshuttle.views;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started after a logout: closes the app's task.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAndRemoveTask();
	}
}
