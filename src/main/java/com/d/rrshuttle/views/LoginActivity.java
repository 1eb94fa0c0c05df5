/*
 * Runs the app's login screen. If the controller reports an existing login it goes straight to
 * HomeActivity; otherwise it builds the views, fetches schedule dates on a background task, and
 * submits the trimmed license number and chosen date when the login bar is swiped right. Results
 * come back through public methods that post work to one shared main-looper handler, so they can
 * be called from any thread. Views and the current instance are kept in static fields so the
 * static showResponse can reach them. The push receiver is registered in onStart and unregistered
 * in onStop.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.WakeLocker;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.OnSwipeTouchListener;
import com.d.rrshuttle.controllers.LoginController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoginActivity extends Activity{


	/**
	 * handler is created lazily on the main looper by whichever posting method runs first, then
	 * reused by all of them.
	 */
	public static Handler handler,UIHandler;
	RadioGroup radioGroup;
	/**
	 * Static so the static showResponse can animate and re-enable the button without an instance.
	 */
	static LinearLayout login_button;
	public static String pushName,pushEmail;
	CheckBox remember_me_checked_box;
	RadioButton date_one_radio_button,date_two_radio_button;
	TextView choose_date_txt;
	LoginController loginController;
	static TranslateAnimation anim;
	Typeface typeface;
	public static ImageView loaderImageView;
	public static LinearLayout loader_layout;
	public static AnimationDrawable animationDrawable;
	/**
	 * Holds the live activity so static showResponse can start HomeActivity from it and finish it.
	 */
	public static Activity class_instance;
	AsyncTask<Void, Void, Void> mRegisterTask;

	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_layout);
			class_instance = this;

			loginController = LoginController.getInstance(this);
			typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

			pushName = "abc";
			pushEmail = "user@mail.example";
			// A saved login skips every view lookup below, so the view fields stay unassigned for
			// this instance.
			if (loginController.isLoggedIN()){
				Intent intentStartMain = new Intent(this, HomeActivity.class);
				this.startActivity(intentStartMain);
				this.finish();
			} else {

				if (Build.VERSION.SDK_INT > 9) {
					// permitAll lets this thread run any operation, including network and disk
					// calls, without StrictMode reporting a violation.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				loaderImageView = (ImageView) findViewById(R.id.imageView1);
				loaderImageView.setBackgroundResource(R.drawable.loaderimage);
				// The frames come from the background resource just set, so this cast holds only
				// while that drawable is an animation list.
				animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
				loaderImageView.setVisibility(View.GONE);

				// Hands the controller this activity instance before the schedule task below is
				// started.
				loginController.loginActivity = this;
				radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
				date_one_radio_button = (RadioButton) findViewById(R.id.date_one_radio_button);
				date_two_radio_button = (RadioButton) findViewById(R.id.date_two_radio_button);
				remember_me_checked_box = (CheckBox) findViewById(R.id.remember_me_checked_box);
				TextView version_txt = (TextView) findViewById(R.id.version_txt);
				// getPackageInfo can throw NameNotFoundException; the outer catch would then skip
				// all remaining setup, including the swipe listener.
				String versionCode = this.getPackageManager().getPackageInfo(this
						.getPackageName(), 0).versionName;
				version_txt.append("Version: " + versionCode);
				version_txt.setTypeface(typeface);
				// The remember-me box is never shown, though its checked state is still set from
				// saved data below.
				remember_me_checked_box.setVisibility(View.INVISIBLE);
				choose_date_txt = (TextView) findViewById(R.id.choose_date_txt);
				if (CommonUtilities.isInternetOn()) {
					// Runs only with a connection; otherwise the retry popup offers to start the
					// same task again.
					new getScheduleTask().execute(App.getContext());
				} else
					showMessagePopup("Error", "Network unavailable");

				final EditText driving_license_edit_txt = (EditText) findViewById(R.id.driving_license_edit_txt);
				TextView login_txt = (TextView) findViewById(R.id.login_txt);
				login_button = (LinearLayout) findViewById(R.id.login_layout);

				// Prefills the saved license number so the user only has to swipe.
				if (loginController.isRemembered()) {
					driving_license_edit_txt.setText(loginController.getDrivingLicenseNumber());
					remember_me_checked_box.setChecked(true);
				}
				driving_license_edit_txt.setTypeface(typeface);
				date_one_radio_button.setTypeface(typeface);
				date_two_radio_button.setTypeface(typeface);
				login_txt.setTypeface(typeface);
				choose_date_txt.setTypeface(typeface);
				// A right swipe slides the bar 1000 px right over 250 ms and fillAfter keeps it
				// there, disabled, until dismissProgressbar or a failure path moves it back and
				// re-enables it.
				login_button.setOnTouchListener(new OnSwipeTouchListener(App.getContext()) {
					public void onSwipeRight() {
						try {
							anim = new TranslateAnimation(0, 1000,0, 0);
							anim.setDuration(250);
							anim.setFillAfter( true );
							login_button.startAnimation(anim);
							login_button.setEnabled(false);
							login_button.setClickable(false);
							getLogin(driving_license_edit_txt);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Checks connectivity, then the input, and either starts getLoginTask or shakes the button and
     * re-enables it so the user can swipe again.
     */
    void getLogin(EditText driving_license_edit_txt){
    	try {
			if (CommonUtilities.isInternetOn()) {
				String licenseNumber = driving_license_edit_txt.getText().toString().trim();
				// Only whitespace also counts as empty, because the text is trimmed first.
				if (licenseNumber.equalsIgnoreCase("")) {
					Toast.makeText(this, R.string.blank_driving_license_error, Toast.LENGTH_LONG).show();
					// Shake: 0 to 50 px in 50 ms, repeated 5 times in reverse for 6 passes, about
					// 300 ms, ending back at 0 where fillAfter holds it.
					anim = new TranslateAnimation(0, 50,0, 0);
					anim.setDuration(50);
					anim.setFillAfter( true );
					anim.setRepeatCount(5);
					anim.setRepeatMode( Animation.REVERSE);
					login_button.startAnimation(anim);
					login_button.setEnabled(true);
					login_button.setClickable(true);
				} else {
					// The text of the checked radio button is sent as the schedule date, so the
					// button labels must hold the exact date strings.
					int selectedId = radioGroup.getCheckedRadioButtonId();
					RadioButton radioButton = (RadioButton) findViewById(selectedId);
					String scheduleDate = radioButton.getText().toString();
					new getLoginTask(licenseNumber,scheduleDate,0).execute(App.getContext());
				}
			} else {
				Toast.makeText(this, R.string.internet_unavailable_error, Toast.LENGTH_LONG).show();
				anim = new TranslateAnimation(0, 50,0, 0);
				anim.setDuration(50);
				anim.setFillAfter( true );
				anim.setRepeatCount(5);
				anim.setRepeatMode( Animation.REVERSE);
				login_button.startAnimation(anim);
				login_button.setEnabled(true);
				login_button.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Fills the date choices on the main thread. A comma means two dates and shows the group;
	 * otherwise the single value goes on the first button and the group stays hidden.
	 */
	public void getScheduleDates(final String dates){
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						// Example: "A,B" gives first button A and second button B; "A" gives first
						// button A with the choice hidden.
						if (dates.contains(",")) {
							radioGroup.setVisibility(View.VISIBLE);
							choose_date_txt.setVisibility(View.VISIBLE);
							String[] separated = dates.split(",");
							date_one_radio_button.setText(separated[0]);
							date_two_radio_button.setText(separated[1]);
						} else {
							date_one_radio_button.setText(dates);
							radioGroup.setVisibility(View.INVISIBLE);
							choose_date_txt.setVisibility(View.INVISIBLE);
						}
					}catch (Exception ex) {
						ex.printStackTrace();}
					}
				});
		}catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Posted rather than run directly, so the receiver is removed on the main thread after any
	 * work already queued there.
	 */
	public void unRegisterReciever(){
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					try {
						unregisterReceiver(mHandleMessageReceiver);
					}catch (Exception ex) {
						ex.printStackTrace();}
				}
			});
		}catch (Exception e) { e.printStackTrace(); }

	}
	
   /**
    * Posts to the main looper, so it can be called from a background thread.
    */
   public void showProgressbar(){
	try {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				try {
					loaderImageView.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}catch (Exception ex) {
					ex.printStackTrace();}
			}
		});
	}catch (Exception e) { e.printStackTrace(); }
}
   
 /**
  * Called from doInBackground as well as from the UI, so all view work is posted to the main
  * looper.
  */
 public void dismissProgressbar(){
	 try {
		 if (handler == null)
			 handler = new Handler(Looper.getMainLooper());
		 handler.post(new Runnable() {
			 public void run() {
				 try {
					 loaderImageView.setVisibility(View.GONE);
					 animationDrawable.stop();
					 login_button.setEnabled(true);
					 login_button.setClickable(true);
					 // A zero translation replaces the fill-after swipe animation, drawing the bar
					 // back at its original position.
					 anim = new TranslateAnimation(0, 0,0, 0);
					 login_button.startAnimation(anim);
					 login_button.setEnabled(true);
					 login_button.setClickable(true);
				 }catch (Exception ex) {
					 ex.printStackTrace();}
			 }
		 });
	 }catch (Exception e) { e.printStackTrace(); }
 }

 /**
  * Only "Success", in any letter case, opens HomeActivity; any other text is shown, logged and
  * stored with a timestamp as the sync status.
  */
 public static void showResponse(final String responseStr){
	try {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				try {
					if (responseStr.equalsIgnoreCase("Success")) {
						login_button.setEnabled(false);
						login_button.setClickable(false);
						// An empty status clears any failure message stored earlier.
						CommonUtilities.saveServerSyncingCurrentStatus("");
						Intent intent = new Intent(class_instance, HomeActivity.class);
						class_instance.startActivity(intent);
						class_instance.finish();
					} else {
						Calendar currentTime = Calendar.getInstance();
						// Example stored status: "Invalid license on 03/04/2024 02:05 PM", using a
						// 12-hour clock with an AM/PM marker.
						SimpleDateFormat currentTime_Formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
						String current_date = currentTime_Formatter.format(currentTime.getTime());
						CommonUtilities.saveServerSyncingCurrentStatus(responseStr + " on " + current_date);
						Toast.makeText(App.getContext(), responseStr, Toast.LENGTH_LONG).show();
						CommonUtilities.writeLogDataIntoFile(" status:" + responseStr);
						anim = new TranslateAnimation(0, 50, 0, 0);
						anim.setDuration(50);
						anim.setFillAfter(true);
						anim.setRepeatCount(5);
						anim.setRepeatMode(Animation.REVERSE);
						login_button.startAnimation(anim);
						login_button.setEnabled(true);
						login_button.setClickable(true);
					}
					// Runs on both branches, so the loader stops whether the login succeeded or
					// failed.
					loaderImageView.setVisibility(View.GONE);
					animationDrawable.stop();
				}catch (Exception ex) {
					ex.printStackTrace();}
			}
		});
	}catch (Exception e) { e.printStackTrace(); }
}

	@SuppressLint("NewApi")
	public void showMessagePopup(String header,String message) {
		try {
			LayoutInflater minflater = getLayoutInflater();
			View view = minflater.inflate(R.layout.alert_popup, null);
			Button yes_click = (Button) view.findViewById(R.id.yes_click);
			Button no_click = (Button) view.findViewById(R.id.no_click);

			TextView title_tv = (TextView) view.findViewById(R.id.title_txt);
			TextView message_tv = (TextView) view.findViewById(R.id.message_txt);

			title_tv.setText(header);
			message_tv.setText(message);
			yes_click.setText("Retry");
			no_click.setText("Cancel");

			final AlertDialog builder = new AlertDialog.Builder(this).create();
			builder.setView(view);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			builder.show();

			yes_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (CommonUtilities.isInternetOn()) {
							new getScheduleTask().execute(App.getContext());
							builder.dismiss();
						} else {
							builder.dismiss();
							// The old dialog is dismissed first so repeated retries do not stack
							// dialogs.
							showMessagePopup("Error", "Network unavailable");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			no_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						builder.dismiss();
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterReciever();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * finishAffinity closes every activity in this task's affinity, then System.exit ends the
	 * whole process instead of returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishAffinity();
		System.exit(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

	}

	/**
	 * On a matching broadcast it only acquires and immediately releases the wake lock; the
	 * intent's extras are not read.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				WakeLocker.acquire(getApplicationContext());
				WakeLocker.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Sends one login request off the main thread. The loader starts in onPreExecute; success or
	 * failure is then reported through the controller and showResponse, while the offline case is
	 * handled in onPostExecute.
	 */
	private class getLoginTask extends AsyncTask<Context, Void, String> {
		String licenseNumber;
		String scheduleDate;
		boolean isNetworkSlow = false;
		int isremembered = 0;
		public getLoginTask(String licenseNumber, String scheduleDate,int isremembered) {
			this.licenseNumber = licenseNumber;
			this.scheduleDate = scheduleDate;
			this.isremembered=isremembered;
		}

		@Override
		protected String doInBackground(Context... urls) {

			// The accessibility check runs here, off the main thread, because it may take time.
			if (CommonUtilities.isInternetAccessible(App.getContext())) {
				loginController.getLoginWithDeviceDetails(licenseNumber,
						scheduleDate, CommonUtilities.getAppVersion());
			} else {
				// Safe to call from this worker thread, since dismissProgressbar only posts to the
				// main looper.
				dismissProgressbar();
				isNetworkSlow = true;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				loaderImageView.setVisibility(View.VISIBLE);
				animationDrawable.start();
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The offline toast and the shake run here, on the UI thread, after doInBackground
				// has set the flag.
				if (isNetworkSlow) {
					Toast.makeText(LoginActivity.this,
							R.string.internet_unavailable_error,
							Toast.LENGTH_LONG).show();
					anim = new TranslateAnimation(0, 50, 0, 0);
					anim.setDuration(50);
					anim.setFillAfter(true);
					anim.setRepeatCount(5);
					anim.setRepeatMode(Animation.REVERSE);
					login_button.startAnimation(anim);
					login_button.setEnabled(true);
					login_button.setClickable(true);
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the schedule dates off the main thread and reopens the network popup when the
	 * service cannot be reached.
	 */
	private class getScheduleTask extends AsyncTask<Context, Void, String> {

		boolean isNetworkSlowBoolean = false;


		@Override
		protected String doInBackground(Context... urls) {

			if (CommonUtilities.isInternetAccessible(App.getContext())) {
				loginController.getScheduleDates();
			} else {
				isNetworkSlowBoolean = true;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {


				super.onPreExecute();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// showMessagePopup inflates views directly, so it is called here on the UI thread
				// and not from doInBackground.
				if (isNetworkSlowBoolean)
					showMessagePopup("Error", "Network unavailable");
				super.onPostExecute(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
