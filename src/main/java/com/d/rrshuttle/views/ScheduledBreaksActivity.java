/*
 * Shows the loader, asks StatusController for the scheduled breaks, and fills the header and list
 * when the controller calls back. The activity registers itself on the controller before the
 * request so that the callback reaches this instance. Every UI change goes through one static
 * Handler on the main looper, which each method creates if it is missing, so these methods can be
 * called from any thread. showProgressbar also schedules a dismiss after 30 seconds, so the loader
 * hides even if the answer never comes.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.ScheduleBreaksAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.controllers.StatusController;

/**
 * Shows the breaks dispatch scheduled for the driver on the schedule date: the header and one row
 * per break from StatusController, or a line saying there are none.
 */
public class ScheduledBreaksActivity extends Activity {

	/**
	 * Shared singleton whose scheduleBreakHeader and three break lists are read in the callback
	 * once it reports success.
	 */
	StatusController statusController;

	TextView schedule_break_header_txt, no_schedule_break_txt;

	ListView schedule_break_list_view;

	/**
	 * Static, so each new instance of this screen replaces the loader view and animation set by
	 * the previous one.
	 */
	public static ImageView loaderImageView;

	public static AnimationDrawable animationDrawable;

	/**
	 * Created on the main looper by whichever method runs first, and kept across instances.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.scheduled_breaks_layout);

			statusController = StatusController.getInstance(this);
			// The controller hands the parsed answer back through showScheduleBreaksResponse.
			statusController.scheduleBreaksActivity = this;

			schedule_break_header_txt = (TextView) findViewById(R.id.schedule_break_header_txt);
			no_schedule_break_txt = (TextView) findViewById(R.id.no_schedule_break_txt);
			schedule_break_list_view = (ListView) findViewById(R.id.schedule_break_list_view);
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			// The loader drawable has to be set as the background first, because the next line
			// casts that background to AnimationDrawable.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);

			LinearLayout back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			back_img_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Queued before the request is sent, so the show step runs before any dismiss that the
			// answer posts.
			showProgressbar();
			statusController.getScheduleBreaks();
			App.setCurrentActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Marks this screen as current again when the user comes back to it from another screen.
		App.setCurrentActivity(this);
		super.onResume();
	}

	/**
	 * Called by StatusController, off the main thread, with the answer's Result text. On "Success"
	 * the header and the breaks are shown; anything else shows that there are none.
	 */
	public void showScheduleBreaksResponse(final String response) {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						// A null Result goes to the no-breaks branch, and the text is matched
						// without regard to case.
						if (response != null && response.equalsIgnoreCase("Success")) {
							schedule_break_header_txt.setText(statusController.scheduleBreakHeader);
							schedule_break_list_view.setAdapter(new ScheduleBreaksAdapter(statusController.breakTypeList,
									statusController.breakTimeList, statusController.breakDurationList));
							no_schedule_break_txt.setVisibility(View.GONE);
						} else {
							// Clears a header left over from an earlier answer.
							schedule_break_header_txt.setText("");
							no_schedule_break_txt.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Outside the inner try, so the loader is dismissed even when filling the
					// views throws.
					dismissProgressbar();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressbar() {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						// Hides the loader after 30 s even when no answer arrives.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// The delayed task is not removed when the answer arrives first;
								// it then just hides a loader that is already hidden.
								dismissProgressbar();
							}
						}, 30000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressbar() {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
