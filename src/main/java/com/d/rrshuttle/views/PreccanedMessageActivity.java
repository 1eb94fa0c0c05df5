/*
 * Loads the precanned messages through the shared vehicle controller, shows them in a
 * pull-to-refresh list, and returns the chosen message and its department IDs to the calling
 * activity as its result. Each load is bracketed by showProgressbar, which shows an animated
 * loader, disables back and starts a 30-second fallback timer, and by dismissProgressbar, which
 * undoes that. updatePrecannedMessage fills the list from the controller's string list. UI changes
 * are posted to a handler on the main looper, and the handler, loader views and activity reference
 * are static, so a newer instance replaces them.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.PrecannedMessageListAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.VehicleController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * fetches the precanned message to display in the message activity list.
 * 
 */
public class PreccanedMessageActivity extends Activity {

	public static Activity class_instance;

	public PrecannedMessageListAdapter precannedMessageListAdapter;
	public static Handler handler;
	/** Holds the pending fallback timer, so a newer load's timer replaces it. */
	Handler timerHandler;

	PullToRefreshListView precanned_message_list_view;

	LinearLayout back_img_layout;

	public static AnimationDrawable animationDrawable;
	public static ImageView loaderImageView;

	VehicleController vehicleController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.precanned_message_layout);
			
			vehicleController = VehicleController
					.getInstance(PreccanedMessageActivity.this);
			// showing progress bar
			showProgressbar();

			class_instance = this;

			// The controller is handed this activity before callPrecannedMessage starts the
			// request.
			vehicleController.preccanedMessageActivity = this;
			vehicleController.callPrecannedMessage();

			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			// The loader starts hidden here, and the show already posted above makes it visible
			// once onCreate returns.
			loaderImageView.setVisibility(View.GONE);

			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);

			back_img_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						PreccanedMessageActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			TextView titleTxtVw = (TextView) findViewById(R.id.title_txt);
			if(getIntent().getExtras()!=null)
			titleTxtVw.setText(getIntent().getExtras().getString("event_key")+" Message");

			precanned_message_list_view = (PullToRefreshListView) findViewById(R.id.precanned_message_list_view);
			precanned_message_list_view
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							try {
								
								showProgressbar();
								vehicleController.callPrecannedMessage();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
			
			
			precanned_message_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try
					{
						// Item positions run one ahead of the list indexes, so position 1 reads
						// index 0 of both controller lists, which must stay aligned.
						String preCannedMessageString = vehicleController.precannedMessageStrList.get(position-1);
						Intent intent = new Intent();
						intent.putExtra("result", preCannedMessageString);
						intent.putExtra("departmentIDs", vehicleController.precannedMessageDepartmentIdsList.get(position-1));
						// RESULT_OK with "result" and "departmentIDs" goes back to the activity
						// that started this one, and finish closes the picker.
						setResult(RESULT_OK, intent);
						finish();
						
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				
			});
			
			App.setCurrentActivity(class_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			// As in the other screens, the location settings request is shown once per resume
			// cycle, and onStop re-arms the shared flag.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fallback timer of the last load must not fire on the closed screen.
		if (timerHandler != null)
			timerHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * update precanned message to the activity list.
	 */
	public void updatePrecannedMessage() {
		try {
			
			// The static handler is created lazily on the main looper and reused by every
			// instance, so the posts run on the UI thread whatever thread calls this method.
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						
						
						// A new adapter is built from the controller's current list on each load
						// and replaces the old one. onRefreshComplete ends the pull gesture's
						// refreshing state, and the catch still dismisses the loader if binding
						// fails.
						precannedMessageListAdapter = new PrecannedMessageListAdapter(vehicleController.precannedMessageStrList);
						precanned_message_list_view.setAdapter(precannedMessageListAdapter);
						dismissProgressbar();
						precanned_message_list_view.onRefreshComplete();
					}catch(Exception e)
					{
						e.printStackTrace();
						dismissProgressbar();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressbar() {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {

						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						// Back is blocked while loading, until dismissProgressbar re-enables it.
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);

						// timerDelayRemoveDialog for dismissing the dialog 30
						// seconds later
						timerDelayRemoveDialog(30000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * to dismiss the started progress bar
	 */
	public void dismissProgressbar() {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						
						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * to dismiss progress bar after some time and show a toast
	 * if the internet is unavailable
	 * 
	 * @param time
	 */
	public void timerDelayRemoveDialog(long time) {
		try {
			// Cancels the timer of any earlier load so only the latest one counts; a pull 10
			// seconds into a load moves the timeout to 30 seconds after that pull. The Handler
			// binds to the calling thread, which is the main thread when called from
			// showProgressbar.
			if (timerHandler != null)
				timerHandler.removeCallbacksAndMessages(null);
			timerHandler = new Handler();
			timerHandler.postDelayed(
					// anonymous runnable
					new Runnable() {
						@Override
						public void run() {
							try {

								dismissProgressbar();
								
								// The timer is not cancelled when the list arrives, so it fires 30
								// seconds after the last show either way, and the toast appears
								// only if the device is offline at that moment.
								if (!CommonUtilities.isInternetOn()) {
									Toast.makeText(
											PreccanedMessageActivity.this,
											getResources()
													.getString(
															R.string.internet_unavailable_error),
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, time);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
