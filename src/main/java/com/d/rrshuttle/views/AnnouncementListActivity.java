/*
 * Loads announcements through the AnnouncementTrainingController singleton into a pull-to-refresh
 * list. The controller keeps parallel per-announcement lists (text, sender, date, view status,
 * subject, video URLs, ids). The activity registers itself on the controller, and results arrive
 * through showAnnouncementListResponse. A load starts on create, on restart and on pull; each load
 * shows the loader and arms a 35-second fallback that hides it again. Tapping a row while online
 * opens AnctTrngDetailsActivity with that row's fields as extras. Static handler, loader and list
 * fields let the static dismissProgressbar work without an instance.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

public class AnnouncementListActivity extends Activity
{
	AnnouncementTrainingController announcementTrainingController;
	/**
	 * Static, so the static dismissProgressbar can end the pull-to-refresh indicator.
	 */
	static PullToRefreshListView anct_list;
	LinearLayout back_img_layout;
	AnnouncementAdapter announcementAdapter;

	ArrayList<Integer> id1;
	private List<RowItem> rowItems;
	public static ImageView loaderImageView;
	/**
	 * Main-looper handler created lazily; it is static so the static dismissProgressbar can post
	 * to it.
	 */
	static Handler handler;
	/** Holds the pending fallback timer, so a newer load's timer replaces it. */
	Handler timerHandler;
	TextView noRecordFoundTxt;
	public static AnimationDrawable animationDrawable;
	ArrayList<AnnouncementsList> announcementList;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_announcement);
			// This runs before loaderImageView is assigned further down. That works because the
			// runnable is posted and runs only after onCreate returns.
			showProgressbar();
			id1 = new ArrayList<Integer>();
			anct_list = (PullToRefreshListView) findViewById(R.id.anct_list);
			announcementTrainingController = AnnouncementTrainingController
					.getInstance(this);
			announcementTrainingController.announcementActivity = this;
			noRecordFoundTxt = (TextView) findViewById(R.id.no_record_found_found_txt);
			announcementTrainingController.getAnnoucementDetails();

			// permitAll lifts every StrictMode thread check, including disk and network access,
			// for the thread running onCreate, which is the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			anct_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							try
							{

								// Both connectivity checks must pass; either failure shows the
								// same toast.
								if (CommonUtilities.isInternetOn())
								{
									if (CommonUtilities
											.isInternetAccessible(App
													.getContext()))
									{
										Intent intent = new Intent(
												AnnouncementListActivity.this,
												AnctTrngDetailsActivity.class);
										Log.e("position",
												String.valueOf(position));

										// the list's first row is the pull-to-refresh header
										intent.putExtra(
												"msgtxt",
												announcementTrainingController.anctList
														.get(position - 1));

										// Every field is read at the same position - 1, so all of
										// the controller's lists must share one order.
										intent.putExtra(
												"Date",
												announcementTrainingController.anctDateList
														.get(position - 1));

										intent.putExtra(
												"Video",
												announcementTrainingController.anctVideoUrlList
														.get(position - 1));

										intent.putExtra(

												"Id",
												announcementTrainingController.anctIdList
														.get(position - 1));
										
										
										intent.putExtra(
												"sentBy",
												announcementTrainingController.anctSentBy
														.get(position - 1));
										
										intent.putExtra(
												"subject",
												announcementTrainingController.anctSubjectList
														.get(position - 1));

										startActivity(intent);
									}
									else
									{
										Toast.makeText(
												AnnouncementListActivity.this,
												R.string.internet_unavailable_error,
												Toast.LENGTH_LONG).show();
									}
								}
								else
								{

									Toast.makeText(
											AnnouncementListActivity.this,
											R.string.internet_unavailable_error,
											Toast.LENGTH_LONG).show();
								}

							}
							catch (Resources.NotFoundException e)
							{
								e.printStackTrace();
							}
						}
					});

			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			back_img_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						finish();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}
			});
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			loaderImageView.setVisibility(View.GONE);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Registered outside the try block above, so it is attached even if part of the setup
		// threw.
		anct_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView)
					{
						try
						{

							// Online, a pull reloads and shows the loader; offline, it shows a
							// toast and stops the pull indicator at once.
							if (CommonUtilities.isInternetOn()
									&& CommonUtilities.isInternetAccessible(App
											.getContext()))
							{

								announcementTrainingController
										.getAnnoucementDetails();
								showProgressbar();
							}
							else
							{
								Toast.makeText(
										AnnouncementListActivity.this,
										getResources()
												.getString(
														R.string.internet_unavailable_error),
										Toast.LENGTH_LONG).show();
								anct_list.setRefreshing(false);
								dismissProgressbar();
							}

						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				});

	}

	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();
			App.setCurrentActivity(this);

			// Clears any pull indicator still spinning from before the activity was paused.
			anct_list.onRefreshComplete();
			if (AppParameters.showLocationProviderDialogue)
			{
				CommonUtilities.displayLocationSettingsRequest(App.getContext());
				AppParameters.showLocationProviderDialogue = false;
			}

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

	/**
	 * Only "success", in any case, fills and shows the list, hiding the no-record text. The loop is
	 * sized by anctList, so every other list must be at least that long. Any other result hides the
	 * list and shows the no-record text.
	 */
	public void showAnnouncementListResponse(final String result)
	{
		try
		{
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}
			// Posted to the main looper, so the view changes run on the UI thread whichever thread
			// calls this method.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (result.equalsIgnoreCase("success"))
						{
							announcementList = new ArrayList<AnnouncementsList>();
							// One row is built for each entry of anctList; for example, three
							// messages give three rows, and each reads index i from every parallel
							// list.
							for (int i = 0; i < announcementTrainingController.anctList
									.size(); i++)
							{
								AnnouncementsList list = new AnnouncementsList(
										announcementTrainingController.anctList
												.get(i),
										announcementTrainingController.anctSentBy
												.get(i),
										announcementTrainingController.anctDateList
												.get(i),
										announcementTrainingController.anctViewStatusList
												.get(i),
										announcementTrainingController.anctSubjectList
												.get(i),
										announcementTrainingController.anctVideoUrlList
												.get(i));
								announcementList.add(list);
							}

							announcementAdapter = new AnnouncementAdapter(
									AnnouncementListActivity.this,
									announcementList);
							anct_list.setAdapter(announcementAdapter);
							noRecordFoundTxt.setVisibility(View.GONE);
							anct_list.setVisibility(View.VISIBLE);
						}
						else
						{
							noRecordFoundTxt.setVisibility(View.VISIBLE);
							anct_list.setVisibility(View.GONE);
							noRecordFoundTxt
									.setText("Record not found. No Announcement(s) have been posted.");

						}
						// Runs on both branches, so the loader and the pull indicator stop
						// whatever the result was.
						dismissProgressbar();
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
	protected void onRestart()
	{
		try
		{

			super.onRestart();
			// Reloads each time the activity comes back from being stopped, for example after
			// returning from the detail screen.
			showProgressbar();
			announcementTrainingController.getAnnoucementDetails();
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
						// The 35,000 ms fallback, or 35 seconds, is armed only once the loader is
						// actually shown.
						timerDelayRemoveDialog(35000);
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

	public void timerDelayRemoveDialog(long time)
	{
		try
		{
			// Cancels the previous timer. If there are two pulls 10 seconds apart, only the second
			// timer fires, 35 seconds after the second pull.
			if (timerHandler != null)
				timerHandler.removeCallbacksAndMessages(null);
			// The no-argument Handler binds to the calling thread's looper. That is the main
			// looper here, because this method is reached from a runnable on the main handler.
			timerHandler = new Handler();
			timerHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					try
					{
						dismissProgressbar();
						// Only isInternetOn is checked here, not whether the internet is actually
						// reachable.
						if (!CommonUtilities.isInternetOn())

							Toast.makeText(AnnouncementListActivity.this,
									"Internet unavailable ", Toast.LENGTH_LONG)
									.show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			}, time);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it can be called without an instance; it acts on the static views of the most
	 * recently created instance.
	 */
	public static void dismissProgressbar()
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
						// Also stops the pull-to-refresh indicator, so a load started by a pull
						// ends both indicators together.
						anct_list.onRefreshComplete();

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
}
