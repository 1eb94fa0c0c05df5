/*
 * Shows a list of airport names taken from the StatusController singleton and, when a row is
 * tapped while the device is online, sends a hold request for the matching airport id together
 * with the current local time. The activity stores itself on the controller and exposes
 * showResponse and dismissProgressbar as public methods that run their UI work on the main looper.
 * A tap passes the static isClickable gate, shows the loader, blocks window touches and arms a
 * 30-second fallback. dismissProgressbar, called by that timer or from outside, hides the loader,
 * restores touches and reopens the gate.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.AirportListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.StatusController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AirportListActivity extends Activity
{

	AirportListAdapter airportListAdapter;
	ListView airport_list_view;
	/**
	 * Static, so the posted runnables and static callers reach the loader view of the most
	 * recently created instance.
	 */
	public static ImageView loaderImageView;
	public static Activity class_instance;

	public static AnimationDrawable animationDrawable;
	/**
	 * Gate against duplicate hold requests: a tap sets it false, and only dismissProgressbar sets
	 * it back to true.
	 */
	static boolean isClickable = true;
	LinearLayout layered_layout;
	/**
	 * Main-looper handler created lazily by whichever method runs first. timerDelayRemoveDialog
	 * uses it without a null check, which holds because that method is only reached from a
	 * runnable already posted on it.
	 */
	public static Handler handler;

	StatusController statusController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		try
		{

			super.onCreate(savedInstanceState);
			setContentView(R.layout.airport_list_layout);
			class_instance = this;
			statusController = StatusController.getInstance(this);
			airport_list_view = (ListView) findViewById(R.id.airport_list_view);
			layered_layout = (LinearLayout) findViewById(R.id.layered_layout);
			statusController = StatusController.getInstance(this);
			// Back-reference that lets the controller reach this screen.
			statusController.airportListActivity = this;
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			// The background resource is an animation, so the cast to AnimationDrawable depends on
			// that drawable type; the loader stays hidden until a request starts.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			loaderImageView.setVisibility(View.GONE);
			getAirportList();
			LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			back_layout.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						try
						{
							finish();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});

			airport_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> l, View v,
							int position, long id)
					{

						try
						{
							DateFormat df = null;
							Date today = null;
							String reportDate = null;

							// The pattern yields month/day/year with 24-hour time, for example 2
							// pm on a given day formats as "…14:00".
							df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
							today = Calendar.getInstance().getTime();
							reportDate = df.format(today);

							if (CommonUtilities.isInternetOn()
									&& CommonUtilities.isInternetAccessible(App
											.getContext()))
							{
								// While a request is pending, further taps are ignored silently,
								// with no toast.
								if (isClickable)
								{
									showProgressbar();
									isClickable = false;

									// The list position indexes AirportIdList, so its order must
									// match AirportNameList, which feeds the adapter. A
									// non-numeric id throws here and is caught below; the loader
									// and the closed gate then remain until the 30-second timer
									// dismisses them.
									statusController.holdInGeo(Integer
											.parseInt(statusController.AirportIdList
													.get(position)), "0"
											, "0", reportDate);
									Log.d("AirportList", String
											.valueOf(statusController.AirportIdList));

								}
							}
							else
							{

								Toast.makeText(
										AirportListActivity.this,
										getResources()
												.getString(
														R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

			App.setCurrentActivity(class_instance);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	@Override
	protected void onResume()
	{
		try
		{

			App.setCurrentActivity(class_instance);
			super.onResume();
			// One-shot prompt: it shows the location settings request once per return to the
			// foreground, and onStop re-arms the flag.
			if (AppParameters.showLocationProviderDialogue)
			{
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void getAirportList()
	{
		try
		{
			// The adapter is attached in a runnable posted to the main looper, so on the first
			// call it is set after onCreate returns.
			Handler refresh = new Handler(Looper.getMainLooper());
			refresh.post(new Runnable()
				{
					public void run()
					{
						try
						{
							airportListAdapter = new AirportListAdapter(
									statusController.AirportNameList);
							airport_list_view.setAdapter(airportListAdapter);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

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
							// While the loader is visible, FLAG_NOT_TOUCHABLE makes the window
							// ignore every touch, including the back button layout.
							getWindow()
									.setFlags(
											WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
											WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							// Fallback of 30,000 ms, or 30 seconds, in case no response ever
							// dismisses the loader.
							timerDelayRemoveDialog(30000);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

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
							loaderImageView.setVisibility(View.GONE);
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							// Reopening the gate here lets the next tap send a new request.
							isClickable = true;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Kept so the next call can cancel it.
	 */
	Runnable removeDialogTimer;

	public void timerDelayRemoveDialog(long time)
	{
		try
		{
			// The timer of an earlier loader is dropped, so it cannot hide this one early.
			handler.removeCallbacks(removeDialogTimer);
			removeDialogTimer = new Runnable()
				{
					public void run()
					{
						try
						{
							dismissProgressbar();
							// The loader is dismissed first; the toast then appears only if either
							// connectivity check fails.
							if (!CommonUtilities.isInternetOn() || !CommonUtilities
									.isInternetAccessible(App.getContext()))
							{
								Toast.makeText(AirportListActivity.this,
										"Internet unavailable ",
										Toast.LENGTH_LONG).show();
							}

						}
						catch (Exception e)
						{

							e.printStackTrace();
						}
					}
				};
			handler.postDelayed(removeDialogTimer, time);

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	public void showResponse(final String response)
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
							// "PROPER", compared case-insensitively, means success and shows
							// nothing; any other text is shown as a long toast.
							if (!response.equalsIgnoreCase("PROPER"))
							{
								Toast.makeText(AirportListActivity.this,
										response, Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}
}
