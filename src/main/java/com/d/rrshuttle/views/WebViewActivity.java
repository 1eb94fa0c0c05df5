package com.d.rrshuttle.views;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings screen finishes this screen, while it is open, when the driver logs out.
 */
public class WebViewActivity extends Activity {

	public static Activity class_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		class_instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		class_instance = null;
	}
}
