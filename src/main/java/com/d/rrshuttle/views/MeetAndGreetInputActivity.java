/*
 * Collects a first and last name and starts the display screen with them joined into one extra.
 * The fields are prefilled from the trip controller's DisplayName when it holds a comma-separated
 * "last, first" value. setupUI walks the view tree so that touching anything outside a text field
 * hides the soft keyboard through hideSoftKeyboard. The resume and stop callbacks use the app-wide
 * location-dialog flag as the other screens do.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.TripController;

/**
 * class is used to get the first name and last name. the entered name is passed on to MeetAndGreetDisplayActivity for display.
 */

public class MeetAndGreetInputActivity extends Activity {
	public Activity class_instance;

	TripController tripController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.meet_and_greet_input_layout);
			class_instance = this;
			tripController  = TripController.getInstance(MeetAndGreetInputActivity.this);

			final EditText first_name_edit_txt = (EditText) findViewById(R.id.first_name_edit_txt);
			final EditText last_name_edit_txt = (EditText) findViewById(R.id.last_name_edit_txt);
			
			Button display_button = (Button) findViewById(R.id.display_button);
			LinearLayout meet_and_greet_linear_layout = (LinearLayout) findViewById(R.id.meet_and_greet_linear_layout);
			
			
			try {
				// A value like "Smith, John" splits into the last name "SMITH" at index 0 and the
				// first name "JOHN" at index 1. With nothing after the comma, as in "Smith,",
				// split drops the empty trailing part, so index 1 throws and the inner catch
				// leaves both fields unset.
				if (tripController.DisplayName != null && !tripController.DisplayName.equalsIgnoreCase("") && tripController.DisplayName.contains(",")) {
					String firstname = tripController.DisplayName.split(",")[1].trim();
					String lastname = tripController.DisplayName.split(",")[0].trim();
					first_name_edit_txt.setText(firstname.toUpperCase());
					last_name_edit_txt.setText(lastname.toUpperCase());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			display_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Only the first name is required. An empty last name still yields the
						// extra "John " with a trailing space.
						if (first_name_edit_txt.getText().toString().trim()
								.equalsIgnoreCase(""))
							Toast.makeText(
									MeetAndGreetInputActivity.this,
									getResources().getString(
											R.string.enter_first_name),
									Toast.LENGTH_SHORT).show();
						else {
							
							Intent intent = new Intent(MeetAndGreetInputActivity.this,MeetAndGreetDisplayActivity.class);
							// The key "displayname" must match the one MeetAndGreetDisplayActivity
							// reads.
							intent.putExtra("displayname", first_name_edit_txt.getText().toString().trim()+" "+last_name_edit_txt.getText().toString().trim());
							startActivity(intent);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			LinearLayout back_img_layout =  (LinearLayout) findViewById(R.id.back_img_layout);
			
			back_img_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						MeetAndGreetInputActivity.this.finish();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			// Called on the root layout once the listeners are set, so the whole form is covered.
			setupUI(meet_and_greet_linear_layout);

			App.setCurrentActivity(class_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		try {
			// Registers this screen before super.onResume. The location settings request appears
			// only while the shared flag is set, and clearing the flag keeps later resumes from
			// asking again until onStop re-arms it.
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
		AppParameters.showLocationProviderDialogue = true;
	}
	
	
	
	/**
	 * Recursively visits the view and all its descendants and attaches a keyboard-hiding touch
	 * listener to each view that is not an EditText, so text fields keep their normal focus
	 * behaviour. The listener returns false, so the touch still reaches the view, and any touch
	 * listener the view already had is replaced.
	 */
	public void setupUI(View view) {
		try {
			// Set up touch listener for non-text box views to hide keyboard.
			if (!(view instanceof EditText)) {
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {
							hideSoftKeyboard(MeetAndGreetInputActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
			}

			// If a layout container, iterate over children and seed recursion.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View innerView = ((ViewGroup) view).getChildAt(i);
					setupUI(innerView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 
	 * this method is used to close the keyboard
	 * @param activity
	 * 
	 */
	
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// When no view has focus, getCurrentFocus returns null and the resulting exception is
			// caught here, so nothing is hidden.
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
