/*
 * Shows a holding-area meal-break screen where the driver picks an airport and a break length,
 * then submits both with the saved location and the current time through
 * StatusController.mealBreakHoldIn. onCreate shows the loader, sets a global flag and asks the
 * controller for the airport list; showAirportListResponse then fills the spinner from the
 * controller's AirportNameList and selects the first id from AirportIdList. The spinner listener
 * keeps airportId in step with the selected row, and the submit handler converts it with
 * Integer.valueOf. The static handler, loader image, animation and submit button are shared by all
 * instances, while airportId and the spinner belong to each instance.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.StatusController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

//******************************************************************************
// Allows you to show the Interface and Input Field for Process Break Actions
//******************************************************************************

@SuppressWarnings("SpellCheckingInspection")
public class MealBreakHoldInActivity extends Activity
{
	/**
	 * Preset buttons write a fixed minute count (30, 60 or 90) into the field; custom_button
	 * clears it for free entry.
	 */
	Button minute_30, minute_60, minute_90, custom_button;
	StatusController statusController;
	/**
	 * Created lazily on the main looper by showResponse, showProgressbar and dismissProgressbar;
	 * showAirportListResponse uses its own local handler instead.
	 */
	public static Handler handler;
	public static AnimationDrawable animationDrawable;
	public static ImageView loaderImageView;
	public Activity class_instance;
	/**
	 * Lists the names from the controller's AirportNameList, and its row positions index the
	 * matching AirportIdList entries.
	 */
	Spinner airport_spinner;
	/**
	 * Holds an id string from AirportIdList and stays "0" until the list arrives or a row is
	 * chosen; the submit handler passes it through Integer.valueOf, so it must hold digits.
	 */
	String airportId = "0";
	/**
	 * Static so dismissProgressbar's posted runnable can re-enable it.
	 */
	static Button submit_btn;

	@Override
	// -----------------------------------------------------------------------------
	// Method that Called when the Activity is created.
	// savedInstanceState : Previously Instance State Bundle
	// -----------------------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState)
	{
		LinearLayout back_img_layout;// Instance of the Layout
		RelativeLayout relativeLayout;// Instance of the Relative Layout
		EditText break_input_edit_text;// Edit Text for the Minute Entry
		String[] appsetting_parse = null;
		try
		{
			super.onCreate(savedInstanceState);

			setContentView(R.layout.meal_break_holding_layout);
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			statusController = StatusController.getInstance(MealBreakHoldInActivity.this);
			// Stores this activity in the controller's mealBreakHoldInActivity field.
			statusController.mealBreakHoldInActivity = MealBreakHoldInActivity.this;
			class_instance = this;
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			airport_spinner = (Spinner) findViewById(R.id.airport_spinner);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			// The loader starts before the airport request is made, and showAirportListResponse
			// hides it once the list is shown; otherwise the 30 second timer does.
			showProgressbar();
			// This global flag is set before getAirportList is called.
			AppParameters.IsMealBreakHolDInActivity = true;
			statusController.getAirportList();

			break_input_edit_text = (EditText) findViewById(R.id.break_holding_edit_text);// Edit Text for Console where the Minutes may be entered.
			// Takes the second '|' separated field of the app setting as the default minutes; for
			// example "x|45" prefills "45".
			if (!CommonUtilities.appSetting().equalsIgnoreCase(""))
			{
				appsetting_parse = CommonUtilities.appSetting().split("\\|");// Parse the App Settings
				if (appsetting_parse != null)
				{
					break_input_edit_text.setText(appsetting_parse[1]);// Set the User Input field to the Edit Text Boxes

				}
			}
			// Puts the cursor after any prefilled text.
			break_input_edit_text.setSelection(break_input_edit_text.getText().length());
			submit_btn = (Button) findViewById(R.id.submit_btn);// Button instance
			minute_30 = (Button) findViewById(R.id.minutes_30);
			minute_60 = (Button) findViewById(R.id.minutes_45);
			minute_90 = (Button) findViewById(R.id.minutes_60);
			custom_button = (Button) findViewById(R.id.custom_button);
			minute_30.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for Automatically setting the EditText box values from user's click to 30 Minutes
				// -----------------------------------------------------------------------------
				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("30");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			custom_button.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for Automatically setting the EditText box values from user's click to blank (ability to enter in user-defined time)
				// -----------------------------------------------------------------------------
				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			minute_60.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for Automatically setting the EditText box values from user's click to 60 Minutes
				// -----------------------------------------------------------------------------
				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("60");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			minute_90.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for Automatically setting the EditText box values from user's click to 90 Minutes
				// -----------------------------------------------------------------------------
				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("90");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});

			submit_btn.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for the Submit button to call the API (through the statusController) and validate the input text.
				// -----------------------------------------------------------------------------
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View view)
				{

					String currentTime = "";
					try
					{
						if (CommonUtilities.isInternetOn())// Validate if internet is available
						{
							if (CommonUtilities.isInternetAccessible(App.getContext()))// Validate if the application is able to access the internet
							{
								String breakTimeInMinutes = break_input_edit_text.getText().toString();// retrieve the text from the user's input

								// Only "0", "00" and "000" are rejected here; any other text,
								// blank included, goes on to the blank check.
								if (!breakTimeInMinutes.equalsIgnoreCase("0") && !breakTimeInMinutes.equalsIgnoreCase("00") && !breakTimeInMinutes.equalsIgnoreCase("000"))
								{
									if (!breakTimeInMinutes.equalsIgnoreCase(""))// if the input is not blank
									{
										// Month/day/four-digit year and 24-hour time to the
										// minute, in the device's default time zone, read at the
										// moment of the click.
										SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
										String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
										currentTime = currentDateandTime; // set the current time

										// The loader is shown before the call and is hidden by
										// dismissProgressbar or by the 30 second timer.
										showProgressbar();
										if (!(CommonUtilities.loadLocationUpdates().equalsIgnoreCase(""))) // if defined
										{
											// API Load Location Update
											String[] locationUpdate_Parse = CommonUtilities.loadLocationUpdates().split("\\|");
											if (locationUpdate_Parse[0] != null)
											{
												// Unlike breakINGeo, this call takes the minutes as
												// text, with the airport id converted to an Integer
												// last.
												statusController.mealBreakHoldIn(breakTimeInMinutes, locationUpdate_Parse[0], locationUpdate_Parse[1],
														currentTime, Integer.valueOf(airportId));

											}
											else
											{
												statusController.mealBreakHoldIn(breakTimeInMinutes, "", "", currentTime, Integer.valueOf(airportId));
											}

										}
										else
										{
											statusController.mealBreakHoldIn(breakTimeInMinutes, "", "", currentTime, Integer.valueOf(airportId));
										}

									}
									else
									{
										// when the breaktime in minute is blank, then we display an error code.
										Toast.makeText(MealBreakHoldInActivity.this, getResources().getString(R.string.break_minute_blank_error), Toast.LENGTH_SHORT).show();
									}

								}
								else
								{
									// when the breaktime is an invalid entry, then we display an error code for invalid entry.
									Toast.makeText(MealBreakHoldInActivity.this, getResources().getString(R.string.enter_valid_vehicle_minute), Toast.LENGTH_SHORT).show();

								}

							}
							else
							{
								Toast.makeText(MealBreakHoldInActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
							}

						}
						else
						{
							// When the internet is unavailable, we display an error to the user.
							Toast.makeText(MealBreakHoldInActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
			airport_spinner.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				// -----------------------------------------------------------------------------
				// OnItemSelectedListener for the Airport Spinner.
				// -----------------------------------------------------------------------------
				@Override
				public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long rowId)
				{

					try
					{

						// For an ArrayAdapter the item id equals the row position, so this is the
						// index into AirportIdList, which lines up with AirportNameList; for
						// example, row 2 gives AirportIdList.get(2).
						long id = airport_spinner.getSelectedItemId();
						airportId = statusController.AirportIdList.get((int) id);
						Log.d("valuessss", id + airportId);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

			back_img_layout.setOnClickListener(new OnClickListener()
			{
				// -----------------------------------------------------------------------------
				// OnClickListener for the back button to return to the prior activity once clicked
				// -----------------------------------------------------------------------------
				public void onClick(View v)
				{
					try
					{
						finish();
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
			relativeLayout = (RelativeLayout) findViewById(R.id.meal_break_input_layout);
			setupUI(relativeLayout);
			// Registers this activity as the current one only after all views and listeners are
			// set up.
			App.setCurrentActivity(class_instance);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		// -----------------------------------------------------------------------------
		// Method to display Prompt for Location, if not enabled by the user to change Location Settings.
		// -----------------------------------------------------------------------------
		try
		{
			super.onResume();
			App.setCurrentActivity(class_instance);

			// The location settings request is shown at most once for each time the flag is set,
			// since it is cleared right after.
			if (AppParameters.showLocationProviderDialogue)
			{
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;

			}

		}
		catch (Exception exception)
		{
			exception.printStackTrace();

		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Setting the flag on stop makes the next onResume show the location settings request.
		AppParameters.showLocationProviderDialogue = true;
	}

	public void setupUI(View view)
	{
		// -----------------------------------------------------------------------------
		// Method to set up touch listeners for all non-text box views to explicitly hide keyboard.
		// -----------------------------------------------------------------------------
		try
		{
			if (!(view instanceof EditText))
			{
				view.setOnTouchListener(new OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						try
						{
							hideSoftKeyboard(class_instance);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// Returning false leaves the touch unconsumed, so the view still gets its
						// normal click and scroll handling.
						return false;
					}
				});
			}
			// If a layout container, iterate over children and seed recursion.
			if (view instanceof ViewGroup)
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					View innerView = ((ViewGroup) view).getChildAt(i);
					setupUI(innerView);
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * If nothing has focus, getCurrentFocus returns null, and the exception is caught and logged.
	 */
	public static void hideSoftKeyboard(Activity activity)
	{

		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	/**
	 * Posts a long toast to the main thread; a non-empty second message goes on a new line, so
	 * "Saved" and "Gate 3" show as "Saved\nGate 3".
	 */
	public void showResponse(final String response, final String secondResponse)
	{
		try
		{
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (!secondResponse.equalsIgnoreCase(""))
						{
							Toast.makeText(MealBreakHoldInActivity.this, response + "\n" + secondResponse, Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(MealBreakHoldInActivity.this, response, Toast.LENGTH_LONG).show();
						}

					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	/**
	 * Shows and starts the loader on the main thread and schedules automatic dismissal after 30000
	 * ms, that is 30 seconds.
	 */
	public void showProgressbar()
	{
		try
		{
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						timerDelayRemoveDialog(30000);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * new Handler() uses the calling thread's looper, which is the main one when called from
	 * showProgressbar's runnable; when the delay ends it hides the loader and shows the offline
	 * message if the network is off.
	 */
	public void timerDelayRemoveDialog(long time)
	{
		try
		{

			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					try
					{
						dismissProgressbar();
						if (!CommonUtilities.isInternetOn())
						{
							Toast.makeText(MealBreakHoldInActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();

						}
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			}, time);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Hides the loader, stops the animation and re-enables submit; running it when the loader is
	 * already hidden leaves the same state.
	 */
	public void dismissProgressbar()
	{
		try
		{
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{

						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						submit_btn.setClickable(true);
						submit_btn.setEnabled(true);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}

				}
			});
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Builds the spinner from the controller's current name list on the main thread, so it must
	 * run after the controller has filled AirportNameList and AirportIdList.
	 */
	public void showAirportListResponse()
	{
		try
		{
			@SuppressWarnings("deprecation")
			// Show the airport list on the main thread
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Spinner
						ArrayAdapter<String> adapter = new ArrayAdapter<>(MealBreakHoldInActivity.this, R.layout.spinner_list_item_layout, statusController.AirportNameList);
						airport_spinner.setAdapter(adapter);
						// Picks the first airport's id because setting the adapter shows row 0
						// selected; an empty list throws here, and the catch leaves airportId
						// unchanged.
						airportId = statusController.AirportIdList.get(0);
						Log.d("valuessss", String.valueOf(statusController.AirportIdList));
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}

					// Runs after the try block whether or not the spinner setup failed, so the
					// loader is still hidden and submit re-enabled.
					dismissProgressbar();

					dismissProgressbar();

				}
			});
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			dismissProgressbar();

		}
	}
}
