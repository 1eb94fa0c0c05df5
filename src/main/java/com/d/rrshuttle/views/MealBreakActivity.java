/*
 * Shows a meal-break screen where the driver picks or types a break length in minutes and submits
 * it through StatusController.breakINGeo together with the saved location and the current local
 * time. onCreate stores this activity on the shared controller, prefills the minutes from the
 * saved app setting, and wires the preset, custom, submit and back controls. On submit, the loader
 * is shown; dismissProgressbar later hides it and re-enables the submit button, and a 30 second
 * timer calls it as well. The static handler, loader image, animation and submit button are shared
 * by every instance, and each onCreate rebinds them.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.StatusController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("SpellCheckingInspection")
public class MealBreakActivity extends Activity
{
	/**
	 * Preset buttons each overwrite the minutes field with a fixed value (30, 60 or 90) and move
	 * the cursor to the end; custom_button clears the field so the user can type a value.
	 */
	Button minute_30, minute_60, minute_90, custom_button;
	StatusController statusController;
	/**
	 * Created lazily on the main looper by showResponse, showProgressbar or dismissProgressbar, so
	 * those methods can be called from any thread and their work still runs on the UI thread.
	 */
	public static Handler handler;
	/**
	 * Static, so the loader views belong to whichever instance ran onCreate last.
	 */
	public static AnimationDrawable animationDrawable;
	public static ImageView loaderImageView;
	public Activity class_instance;
	/**
	 * Static so the posted runnable in dismissProgressbar can re-enable it.
	 */
	static Button submit_btn;

	@Override
	// -----------------------------------------------------------------------------
	// Method that Called when the Activity is created.
	// savedInstanceState : Previously Instance State Bundle
	// -----------------------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState)
	{
		LinearLayout back_img_layout;
		RelativeLayout relativeLayout;
		EditText break_input_edit_text;
		String[] appsetting_parse = null;
		try
		{
			super.onCreate(savedInstanceState);

			setContentView(R.layout.meal_break_layout);
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			statusController = StatusController.getInstance(MealBreakActivity.this);
			// Stores this activity on the shared controller instance, which
			// StatusController.getInstance returns.
			statusController.mealBreakActivity = MealBreakActivity.this;
			class_instance = this;
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			// The loader stays hidden until showProgressbar makes it visible.
			loaderImageView.setVisibility(View.GONE);

			break_input_edit_text = (EditText) findViewById(R.id.break_input_edit_text);
			// The app setting is a '|' separated string, and its second field becomes the default
			// minutes; for example "x|45" prefills "45".
			if (!CommonUtilities.appSetting().equalsIgnoreCase(""))
			{
				appsetting_parse = CommonUtilities.appSetting().split("\\|");
				if (appsetting_parse != null)
				{
					break_input_edit_text.setText(appsetting_parse[1]);

				}
			}
			// Putting the cursor after the prefilled text lets typing append to it.
			break_input_edit_text.setSelection(break_input_edit_text.getText().length());
			submit_btn = (Button) findViewById(R.id.submit_btn);
			minute_30 = (Button) findViewById(R.id.minutes_30);
			minute_60 = (Button) findViewById(R.id.minutes_45);
			minute_90 = (Button) findViewById(R.id.minutes_60);
			custom_button = (Button) findViewById(R.id.custom_button);
			minute_30.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("30");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			custom_button.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			minute_60.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("60");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});
			minute_90.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					break_input_edit_text.setText("90");
					break_input_edit_text.setSelection(break_input_edit_text.getText().length());
				}
			});

			submit_btn.setOnClickListener(new OnClickListener()
			{

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View view)
				{

					String currentTime = "";
					try
					{
						if (CommonUtilities.isInternetOn())
						{
							if (CommonUtilities.isInternetAccessible(App.getContext()))
							{
								String breakTimeInMinutes = break_input_edit_text.getText().toString();

								// Only these three exact spellings of zero are rejected here; any
								// other text goes on to the blank check and then to
								// Integer.parseInt.
								if (!breakTimeInMinutes.equalsIgnoreCase("0") && !breakTimeInMinutes.equalsIgnoreCase("00") && !breakTimeInMinutes.equalsIgnoreCase("000"))
								{
									if (!breakTimeInMinutes.equalsIgnoreCase(""))
									{
										// The format is month/day/four-digit year with a 24-hour
										// clock to the minute, using the device's default locale
										// and time zone. This string is sent as currentTime.
										SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
										String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
										currentTime = currentDateandTime;

										// The loader is shown before the request so the user sees
										// progress; dismissProgressbar hides it, whether it is
										// called directly or by the 30 second timer.
										showProgressbar();
										// When a location has been saved, its first two '|'
										// separated fields become the first two arguments; without
										// one, both are sent as empty strings with the same
										// minutes and time.
										if (!(CommonUtilities.loadLocationUpdates().equalsIgnoreCase("")))
										{
											String[] locationUpdate_Parse = CommonUtilities.loadLocationUpdates().split("\\|");
											if (locationUpdate_Parse[0] != null)
											{
												statusController.breakINGeo(locationUpdate_Parse[0], locationUpdate_Parse[1], Integer.parseInt(breakTimeInMinutes), currentTime);

											}
											else
											{
												statusController.breakINGeo("", "", Integer.parseInt(breakTimeInMinutes), currentTime);
											}

										}
										else
										{
											statusController.breakINGeo("", "", Integer.parseInt(breakTimeInMinutes), currentTime);
										}

									}
									else
									{
										Toast.makeText(MealBreakActivity.this, getResources().getString(R.string.break_minute_blank_error), Toast.LENGTH_SHORT).show();
									}

								}
								else
								{
									Toast.makeText(MealBreakActivity.this, getResources().getString(R.string.enter_valid_vehicle_minute), Toast.LENGTH_SHORT).show();

								}

							}
							else
							{
								Toast.makeText(MealBreakActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
							}

						}
						else
						{
							Toast.makeText(MealBreakActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});

			// The back area only closes this screen; nothing is submitted.
			back_img_layout.setOnClickListener(new OnClickListener()
			{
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
			// Walks the whole input layout so touching any view that is not a text box hides the
			// keyboard.
			setupUI(relativeLayout);
			App.setCurrentActivity(class_instance);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Registers this activity again as the current one, and shows the location settings request at
	 * most once for each time the flag is set, because the flag is cleared right after.
	 */
	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();
			App.setCurrentActivity(class_instance);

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

		// Clearing the flag on stop means the next onResume does not show the location request
		// unless other code sets the flag again.
		AppParameters.showLocationProviderDialogue = false;
	}

	/**
	 * Recurses depth-first through each ViewGroup; EditText views get no listener, so focusing a
	 * text box still opens the keyboard.
	 */
	public void setupUI(View view)
	{
		// Set up touch listener for non-text box views to hide keyboard.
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
						catch (Exception exception)
						{
							exception.printStackTrace();
						}
						// Returning false leaves the touch unconsumed, so clicks and scrolling
						// still reach the view.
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
	 * When no view has focus, getCurrentFocus returns null, and the exception that follows is
	 * caught and logged, so the keyboard stays as it is.
	 */
	public static void hideSoftKeyboard(Activity activity)
	{
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Posts a long toast of the given text to the main looper, so callers on other threads can use
	 * it.
	 */
	public void showResponse(String response)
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
						Toast.makeText(MealBreakActivity.this, response, Toast.LENGTH_LONG).show();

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
	 * Posts to the main thread: shows the loader, starts its animation and schedules automatic
	 * dismissal after 30000 ms, that is 30 seconds.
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
	 * new Handler() binds to the calling thread's looper, which is the main one when called from
	 * showProgressbar's posted runnable; after the delay it hides the loader and shows the offline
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
							Toast.makeText(MealBreakActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG).show();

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
	 * Hides the loader, stops the animation and re-enables the submit button; calling it again
	 * when the loader is already hidden leaves the same state.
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
}
