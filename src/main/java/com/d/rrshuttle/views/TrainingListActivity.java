/*
 * Shows the training list in a pull-to-refresh view. Data is loaded by
 * AnnouncementTrainingController, which holds this activity and reports back through
 * showTrainingtListResponse. The adapter is then rebuilt from the controller's index-aligned
 * lists. The loader image is shown and hidden through a static main-looper handler, and a
 * 35-second fallback timer hides it if no response arrives. The static view fields are reassigned
 * by every new instance, so the static dismissProgressbar always acts on the most recently created
 * screen.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.AnnouncementAdapter;
import com.d.rrshuttle.adapter.TrainingAdapter;
import com.d.rrshuttle.common.AnnouncementsList;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.RowItem;
import com.d.rrshuttle.controllers.AnnouncementTrainingController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TrainingListActivity extends Activity {
	
	/**
	 * Registered with App as the current activity in onResume.
	 */
	public Activity class_instance;
	AnnouncementAdapter announcementAdapter;
	ArrayList<AnnouncementsList> announcementList;
	/**
	 * Static so that the static dismissProgressbar can reach it; each new instance overwrites it.
	 */
	public static AnimationDrawable animationDrawable;
	/**
	 * Created lazily on the main looper by whichever of the three posting methods runs first, then
	 * shared by all instances.
	 */
	static Handler handler;
	/** Holds the pending fallback timer, so a newer load's timer replaces it. */
	Handler timerHandler;
	public static ImageView loaderImageView;
	ArrayList<Integer> id1;
	LinearLayout back_img_layout;
	static PullToRefreshListView trng_list;
	TextView noRecordFoundTxt;
	private List<RowItem> rowItems;
	AnnouncementTrainingController announcementTrainingController;
	TrainingAdapter trainingAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_trainingsactivity);
			
			class_instance = this;
			
			// The show is posted, not run at once, so it runs after onCreate returns, by which
			// point loaderImageView and animationDrawable below have been assigned.
			showProgressbar();
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			
			id1 = new ArrayList<Integer>();
			
			trng_list = (PullToRefreshListView) findViewById(R.id.trng_list);
			noRecordFoundTxt = (TextView) findViewById(R.id.no_record_found_found_txt);
			
			announcementTrainingController = AnnouncementTrainingController.getInstance(TrainingListActivity.this);
			// The controller keeps this reference so that it can call showTrainingtListResponse
			// when the load finishes.
			announcementTrainingController.trainingListActivity = this;
			announcementTrainingController.getTrainingDetails();
			
			// Lifts StrictMode's thread checks for the calling thread, so network or disk work
			// done on it is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			
			StrictMode.setThreadPolicy(policy);
			
			trng_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {

						// Example: tapping the first training row gives position 1, which reads
						// index 0 of every list. The six lists must stay index-aligned with the
						// adapter rows.
						Intent it = new Intent(TrainingListActivity.this, AnctTrngDetailsActivity.class);
						Log.e("position",String.valueOf(position));
						
						// the pull-to-refresh header occupies the first list position
						it.putExtra("msgtxt", announcementTrainingController.trngList.get(position - 1));
						it.putExtra("Date", announcementTrainingController.trngDateList.get(position - 1));
						it.putExtra("Id", announcementTrainingController.trngIdList.get(position - 1));
						it.putExtra("Video", announcementTrainingController.trngVideoUrlList.get(position - 1));
						it.putExtra("sentBy", announcementTrainingController.trngSentBy.get(position - 1));
						it.putExtra("subject", announcementTrainingController.trngSubjectList.get(position - 1));
						startActivity(it);


					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			});
			
			
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			back_img_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A pull reloads only when both connectivity checks pass. Otherwise it shows a toast, ends
		// the refresh indicator and hides the loader.
		trng_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					if (CommonUtilities.isInternetOn() == true && CommonUtilities.isInternetAccessible(App.getContext()) == true) {
						
						announcementTrainingController.getTrainingDetails();
						showProgressbar();
					} else {
						Toast.makeText(TrainingListActivity.this, TrainingListActivity.this.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_LONG)
								.show();
						trng_list.setRefreshing(false);
						dismissProgressbar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			App.setCurrentActivity(class_instance);
			// Clears any refresh indicator left running from before the activity was paused.
			trng_list.onRefreshComplete();
			// The flag is shared through AppParameters with other screens. onStop sets it back to
			// true, so the location settings request appears once on each return to the
			// foreground.
			if (AppParameters.showLocationProviderDialogue) {
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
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
	 * Called by the controller, possibly off the main thread, so all view changes are posted to
	 * the main looper. A null result throws inside the runnable before dismissProgressbar, leaving
	 * the loader to the 35-second fallback.
	 */
	public void showTrainingtListResponse(final String result) {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					try {

						// Only "success" (any case) rebuilds the adapter from the controller's
						// parallel lists and shows the list. Any other result shows the empty
						// message instead.
						if (result.equalsIgnoreCase("success")) {
							trainingAdapter = new TrainingAdapter(announcementTrainingController.trngList,
									announcementTrainingController.trngSentBy, announcementTrainingController.trngDateList,
									announcementTrainingController.trngSubjectList,
									announcementTrainingController.trngViewStatusList,
									announcementTrainingController.trngVideoUrlList);
							trng_list.setAdapter(trainingAdapter);
							noRecordFoundTxt.setVisibility(View.GONE);
							trng_list.setVisibility(View.VISIBLE);
						} else {
							noRecordFoundTxt.setVisibility(View.VISIBLE);
							trng_list.setVisibility(View.GONE);
							noRecordFoundTxt.setText("Record not found. No Training have been posted.");
						}
						
						dismissProgressbar();
					} catch (Exception e) {
						e.printStackTrace();
					}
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
						
						// Each show restarts the fallback, so a visible loader is hidden at most
						// 35 s after the latest show.
						timerDelayRemoveDialog(35000);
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
	 * Keeps one pending fallback at a time. Example: shows at 0 s and 20 s cancel the first timer,
	 * so the only dismiss runs at 55 s. The new Handler binds to the calling thread, which is the
	 * main thread when called from showProgressbar.
	 */
	public void timerDelayRemoveDialog(long time) {
		
		try {
			if (timerHandler != null)
				timerHandler.removeCallbacksAndMessages(null);
			timerHandler = new Handler();
			timerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					try {
						dismissProgressbar();
						// The toast appears only if the connection is off when the fallback fires.
						if (!CommonUtilities.isInternetOn()) {
							Toast.makeText(TrainingListActivity.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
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
	
	/**
	 * Static, so it acts on the views of whichever instance last ran onCreate.
	 */
	public static void dismissProgressbar() {
		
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
						// Also ends the pull-to-refresh indicator, so a pull's spinner stops
						// whether the load succeeded or timed out.
						trng_list.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			showProgressbar();
			announcementTrainingController.getTrainingDetails();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
