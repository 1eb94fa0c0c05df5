/*
 * Shows a name in large capitals, with an optional carrier and TCP number, taken from the
 * launching intent and the shared trip controller. initializeVariables binds the views and picks a
 * text size from the screen size class. It also installs a touch listener on the main layout that
 * toggles the title bar, and isVisible and screenSize are the state that listener reads. The
 * lifecycle callbacks keep the app's current-activity reference and the shared location-dialog
 * flag in step with this screen.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.TripController;

/**
 * class is used for displaying the name entered in the previous screen
 */
@SuppressLint("DefaultLocale")
public class MeetAndGreetDisplayActivity extends Activity {
	
	public Activity class_instance;

	TripController tripController;
	/**
	 * True while the title bar is shown; each touch on the main layout flips it.
	 */
	boolean isVisible = false;
	/**
	 * Screen size class label set in initializeVariables; the touch listener compares it with
	 * "Large screen" and "Xlarge screen" to choose text sizes.
	 */
	String screenSize = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.meet_and_greet_display_layout);
			class_instance = this;
			tripController = TripController.getInstance(MeetAndGreetDisplayActivity.this);

			initializeVariables();

			App.setCurrentActivity(class_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			// The screen is registered before super.onResume. The location settings request is
			// shown once, because clearing the shared flag stops later resumes from asking again
			// until onStop sets it back.
			App.setCurrentActivity(class_instance);
			super.onResume();
			if (AppParameters.showLocationProviderDialogue) {
				CommonUtilities
						.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Re-arms the shared flag so the next resumed screen, this one or another, asks for
		// location settings again.
		AppParameters.showLocationProviderDialogue = true;
	}

	private void initializeVariables() {
		try {
			setContentView(R.layout.meet_and_greet_display_layout);

			LinearLayout back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.meet_and_greet_display_layout);
			TextView carrierandTCP_number = (TextView) findViewById(R.id.carrierand_tcp_number);
			final LinearLayout title_bar_layout = (LinearLayout) findViewById(R.id.title_bar_layout);

			back_img_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MeetAndGreetDisplayActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			final TextView display_name = (TextView) findViewById(R.id.display_name);
			// The name arrives under "displayname", the key the input screen uses, and is shown
			// uppercased, so "John Smith" becomes "JOHN SMITH".
			if(getIntent().getExtras()!=null)
				display_name.setText(getIntent().getExtras().getString("displayname").toUpperCase());
			// The number is shown only when it is non-null and non-empty; otherwise the layout's
			// own text stays.
			if (tripController.carrierandTCPnumber != null
					&& !tripController.carrierandTCPnumber.equalsIgnoreCase("")) {
				carrierandTCP_number.setText(tripController.carrierandTCPnumber);
			}
			// The title bar starts hidden, with isVisible false and the larger name size set below.
			title_bar_layout.setVisibility(View.GONE);
			isVisible = false;
			// Returning false leaves the touch unconsumed. Hiding the bar restores the large name
			// size and showing it shrinks the name, from 100 to 60 sp on large and xlarge screens
			// and from 55 to 30 sp elsewhere.
			mainLayout.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (isVisible) {
						isVisible = false;
						if (screenSize.equalsIgnoreCase("Large screen")
								|| screenSize.equalsIgnoreCase("Xlarge screen"))
							display_name.setTextSize(100);
						else
							display_name.setTextSize(55);

						title_bar_layout.setVisibility(View.GONE);
						title_bar_layout
								.animate()
								.translationYBy(60)
								.translationY(0)
								.setDuration(
										getResources()
												.getInteger(
														android.R.integer.config_mediumAnimTime));
					} else {
						isVisible = true;
						title_bar_layout.setVisibility(View.VISIBLE);
						if (screenSize.equalsIgnoreCase("Large screen")
								|| screenSize.equalsIgnoreCase("Xlarge screen"))
							display_name.setTextSize(60);
						else
							display_name.setTextSize(30);
						title_bar_layout
								.animate()
								.translationYBy(60)
								.translationY(0)
								.setDuration(
										getResources()
												.getInteger(
														android.R.integer.config_mediumAnimTime));
					}

					return false;
				}
			});
			
			//getting screen type 
			try
			{
				// "Normal screen" is set first, so a failed lookup still leaves a usable label.
				// Masking screenLayout keeps only its size bits, and any unmatched value, such as
				// an undefined size, also maps to normal.
				screenSize = "Normal screen";
				switch (getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					screenSize = "Small screen";
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					screenSize = "Normal screen";
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					screenSize = "Large screen";
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					screenSize = "Xlarge screen";
					break;
				default:
					screenSize = "Normal screen";
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// setting text size of textview 
			if (screenSize.equalsIgnoreCase("Large screen")
					|| screenSize.equalsIgnoreCase("Xlarge screen"))
				display_name.setTextSize(100);
			else
				display_name.setTextSize(55);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			// initializeVariables runs again, so the views are rebound, the title bar is hidden,
			// isVisible returns to false, and the size class and name size are recomputed for the
			// new configuration.
			setContentView(R.layout.meet_and_greet_display_layout);
			initializeVariables();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
