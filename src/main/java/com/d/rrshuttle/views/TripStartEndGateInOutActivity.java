package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CameraOrientationListener;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.CustomTimePickerDialog;
import com.d.rrshuttle.common.FileChooser;
import com.d.rrshuttle.controllers.VehicleController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TripStartEndGateInOutActivity extends Activity {

	/******************************************************************************
	 ************************* Attachment Variables And Classses ******************
	 ******************************************************************************/

	/* Images View */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Request codes 100 (camera), 200 (gallery) and 300 (PDF chooser), together with the literal
	 * 10 used for the canned message screen, are how onActivityResult tells the returning screens
	 * apart, so all four must stay distinct.
	 */
	private static final int PDF_REQUEST_CODE = 300;
	private static final int GALLERY_IMAGE_REQUEST_CODE = 200;

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Set by captureImage before the camera opens. onActivityResult reads the captured photo's
	 * path from it, and falls back to the copy in AppParameters.cameraFileUri when this field is
	 * null.
	 */
	private Uri cameraFileUri; // file url to store image/video
	private Uri galleryFileURI;
	String imagePath;

	/**
	 * galleryImageSaveInApp stores the file picked from the gallery here just before copying it,
	 * so after each pick it holds that source file.
	 */
	public static File Default_DIR = null; // Source File Path
	public static File MY_IMG_DIR = null;
	public static File Paste_Target_Location = null;
	public static File Copy_sourceLocation = null;

	/******************************************************************************
	 ********************** XML Resource Variables Variables **********************
	 ******************************************************************************/
	LinearLayout side_menu_layout;
	LinearLayout back_img_layout, camera_layout, pdf_layout, gallery_layout;
	/**
	 * updateImageGalleryView reassigns this for every item it inflates, so after a refresh it
	 * holds the last item. That item is the only one showProgressbar and dismissProgressbar enable
	 * and disable.
	 */
	LinearLayout gallery_image_list_item_layout;
	/**
	 * Static, like animationDrawable, class_instance and handler, so each onCreate overwrites them
	 * and every instance's methods then reach the most recently created screen's views.
	 */
	public static ImageView loaderImageView;
	public static AnimationDrawable animationDrawable;
	/**
	 * incidentTypeID stays -1 unless an incident type is chosen, and Dispatchlogid stays -1 unless
	 * an edit supplies dispatcherID. eventID is parsed from the eventID extra; it selects the
	 * validation branch and keys every attachment query.
	 */
	Integer incidentTypeID = -1, Dispatchlogid = -1,
			eventID;

	Spinner incident_type_spinner;
	LinearLayout incident_spinner_layout;
	LinearLayout remark_layout;
	LinearLayout image_gallery_view_linear_layout;

	/**
	 * Used only to format the bounds shown in validation toasts: month, day and 12-hour time with
	 * AM/PM, without the year.
	 */
	SimpleDateFormat dateMonthFormatter = new SimpleDateFormat("MM/dd hh:mm a");
	Date vehicleOutTimeDate = null, vehicleInTimeDate = null;

	EditText event_message_edit_text;
	public static Activity class_instance;
	Button event_perform_btn;
	TextView timer_txt;
	VehicleController vehicleController;
	CheckBox meachanical_check_box, cleaner_check_box;
	
	/* Orientation Listener */
	CameraOrientationListener orientationListener;
	/**
	 * Filled from the intent near the end of onCreate and parsed with the pattern MM/dd/yyyy
	 * hh:mm:ss aa by the submit handler and endPrePost. A null or empty vehicleOutTime makes the
	 * allowed window end at the moment of the click.
	 */
	String vehicleInTime, vehicleOutTime;
	/**
	 * Created lazily on the main looper by the first method that needs it. Work posted through it
	 * therefore runs on the UI thread whatever thread made the call.
	 */
	public static Handler handler;

	/**
	 * Grouping key for this screen's attachments. It is passed with the vehicle log ID and eventID
	 * to every attachment count, insert, list and unsaved check, and is sent along with the event.
	 * It comes from the intent, or from dispatcherID when an edit supplies one.
	 */
	String currentTimeMiliSecondWithDispatchLogID = "";
	// End Pre Post Trip variables
	String latitude_end_pre_post_trip = "", longitude_end_pre_post_trip = "";
	/**
	 * Runs endPrePostTripTimerThread on the looper of the thread that created it, which is the
	 * main thread since onCreate creates it.
	 */
	@SuppressLint("SimpleDateFormat") private Handler customHandler;
	String current_time = "";
	/**
	 * Milliseconds counted by the timer runnable, reset to 0 in each onCreate. It is static, so
	 * all instances share it.
	 */
	static long count;
	/**
	 * "1" means an existing record is being edited and "0" a new one. It picks the title and
	 * button labels, decides whether onCreate prefills the fields, and decides whether
	 * CallEndPrePostTripOnResponse chains a follow-up event or closes the screen.
	 */
	String isEdit = "";
	/******************************************************************************
	 ********************************* OnCreate Method ****************************
	 ******************************************************************************/

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.trip_start_end_gate_in_out_layout);

			// End Trip Timer Code Starts Here
			customHandler = new Handler();
			// The timer is posted with no delay, so its first run sets count to 1000 ms almost at
			// once, and each later run adds another 1000.
			count = 0;
			customHandler.postDelayed(endPrePostTripTimerThread, 0);
			// End Trip Timer Thread Code Ends Here

			vehicleController = VehicleController.getInstance(this);

			/* Setting Instance */
			vehicleController.tripStartEndGateInOutActivity = this;
			// The controller is handed this instance just above. class_instance is then used for
			// toasts and by the deletion task and popup to finish the screen.
			class_instance = this;

			/* Declaration of XML Resources */
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
			event_perform_btn = (Button) findViewById(R.id.event_perform_btn);
			remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
			camera_layout = (LinearLayout) findViewById(R.id.camera_layout);
			pdf_layout = (LinearLayout) findViewById(R.id.pdf_layout);
			gallery_layout = (LinearLayout) findViewById(R.id.gallery_layout);

			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.build());

			image_gallery_view_linear_layout = (LinearLayout) findViewById(R.id.image_gallery_view_linear_layout);

			/* Attachments Camera Layout Click Handling */
			camera_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// Plays the blink animation once as tap feedback before the attachment
						// limit is checked. The gallery and PDF buttons do the same.
						Animation my_anim = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.blink);
						my_anim.setRepeatCount(0);
						my_anim.setRepeatMode(0);
						camera_layout.startAnimation(my_anim);

						// Each attachment button enforces the same limit: the count stored for
						// this vehicle log, eventID and grouping key must be below the number from
						// loadAttachmentCount. Example: with a limit of "3" and three attachments
						// already stored, the toast shows and the camera does not open.
						if (vehicleController.getAttachmentCount(
								Integer.parseInt(CommonUtilities
										.loadVehicleDetails(CommonUtilities.vehicleLogID)),
								eventID,
								currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities
								.loadAttachmentCount()))
							captureImage();
						else
							Toast.makeText(
									class_instance,
									"You can not add more than "
											+ CommonUtilities
													.loadAttachmentCount()
											+ " Attachment(s)",
									Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			/* Attachments Gallery Layout Click Handling */
			gallery_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						Animation my_anim = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.blink);
						my_anim.setRepeatCount(0);
						my_anim.setRepeatMode(0);
						gallery_layout.startAnimation(my_anim);

						if (vehicleController.getAttachmentCount(
								Integer.parseInt(CommonUtilities
										.loadVehicleDetails(CommonUtilities.vehicleLogID)),
								eventID,
								currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities
								.loadAttachmentCount())) {
							// ACTION_PICK on the external images collection returns a content Uri.
							// galleryImageSaveInApp later resolves that Uri to a file path through
							// MediaStore's DATA column.
							Intent gallery_intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(gallery_intent,
									GALLERY_IMAGE_REQUEST_CODE);
						} else
							Toast.makeText(
									class_instance,
									"You can not add more than "
											+ CommonUtilities
													.loadAttachmentCount()
											+ " Attachment(s)",
									Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			/* Attachments Pdf Layout Click Handling */
			pdf_layout.setOnClickListener(new OnClickListener() {

				@Override
				@SuppressLint("InlinedApi")
				public void onClick(View v) {
					try {

						Animation my_anim = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.blink);
						my_anim.setRepeatCount(0);
						my_anim.setRepeatMode(0);
						pdf_layout.startAnimation(my_anim);

						// Same limit as the camera. The PDF is chosen through the app's
						// FileChooser screen, which reports the chosen path back under
						// GetFileName.
						if (vehicleController.getAttachmentCount(
								Integer.parseInt(CommonUtilities
										.loadVehicleDetails(CommonUtilities.vehicleLogID)),
								eventID,
								currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities
								.loadAttachmentCount()))
							getPDFFile();
						else
							Toast.makeText(
									class_instance,
									"You can not add more than "
											+ CommonUtilities
													.loadAttachmentCount()
											+ " Attachment(s)",
									Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			incident_spinner_layout = (LinearLayout) findViewById(R.id.incident_spinner_layout);
			incident_type_spinner = (Spinner) findViewById(R.id.incident_type_spinner);
			timer_txt = (TextView) findViewById(R.id.timer_txt);

			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView
					.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			loaderImageView.setVisibility(View.GONE);

			/* Click Listener */
			back_img_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// isUnSavedAttachmentExist returns the IDs of attachments not yet saved.
						// Only when it gives null or an empty string does the screen close without
						// asking; otherwise the popup's Yes deletes those records and closes the
						// screen.
						String unSaveImageIDs = vehicleController
								.isUnSavedAttachmentExist(
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleLogID)),
										eventID,
										currentTimeMiliSecondWithDispatchLogID);
						if (unSaveImageIDs == null
								|| unSaveImageIDs.equalsIgnoreCase(""))
							finish();
						else
							showMessagePopup(
									"Alert",
									"You have not saved Attachments, Do you want to exit?",
									unSaveImageIDs, true);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			/* Side Menu Layout */
			side_menu_layout = (LinearLayout) findViewById(R.id.side_menu_layout);
			side_menu_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// The canned message screen opens only when the device reports a
						// connection and the internet is reachable. The menu is disabled first so
						// repeated taps cannot open it twice; onRestart or dismissProgressbar
						// enables it again.
						if (CommonUtilities.isInternetOn()
								&& CommonUtilities.isInternetAccessible(App
										.getContext())) {
							side_menu_layout.setEnabled(false);
							side_menu_layout.setClickable(false);

							Intent intent = new Intent(
									TripStartEndGateInOutActivity.this,
									PreccanedMessageActivity.class);
							intent.putExtra("event_key",
									getIntent().getExtras().getString(
											"event_key"));
							// Request code 10 marks this result, which onActivityResult handles
							// first by appending the chosen text to the remark.
							startActivityForResult(intent, 10);
						} else {
							Toast.makeText(
									TripStartEndGateInOutActivity.this,
									getResources()
											.getString(
													R.string.internet_unavailable_error),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			TextView title_txt = (TextView) findViewById(R.id.title_txt);
			event_message_edit_text = (EditText) findViewById(R.id.event_message_edit_text);
			meachanical_check_box = (CheckBox) findViewById(R.id.meachanical_check_box);
			cleaner_check_box = (CheckBox) findViewById(R.id.cleaner_check_box);

			// The extras event_key, isEdit and eventID are dereferenced directly below, so each
			// must be present. A missing one yields null from getString, the call on it throws,
			// and the outer catch skips the rest of onCreate, including the remaining listeners.
			if (getIntent().getExtras() != null) {
				isEdit = getIntent().getExtras().getString("isEdit");
				// For a new End Pre Trip or End Post Trip, the title reads Start Pre Trip or Start
				// Post Trip while the button keeps the event_key label. Every other case,
				// including edits, shows event_key in both places.
				if (getIntent().getExtras().getString("event_key")
						.equalsIgnoreCase("End Pre Trip") && isEdit.equalsIgnoreCase("0")) {
					event_perform_btn.setText(getIntent().getExtras().getString(
							"event_key"));
					title_txt.setText("Start Pre Trip");
				} else if (getIntent().getExtras().getString("event_key")
						.equalsIgnoreCase("End Post Trip") && isEdit.equalsIgnoreCase("0")) {
					event_perform_btn.setText(getIntent().getExtras().getString(
							"event_key"));
					title_txt.setText("Start Post Trip");
				} else {
					title_txt.setText(getIntent().getExtras().getString(
							"event_key"));
					event_perform_btn.setText(getIntent().getExtras().getString(
							"event_key"));
				}

				// The eventID extra is a string and is trimmed before parsing. Example: " 16 "
				// becomes 16.
				eventID = Integer.parseInt(getIntent().getExtras()
						.getString("eventID").trim());

				try {
					currentTimeMiliSecondWithDispatchLogID = getIntent()
							.getExtras().getString(
									"currentTimeMiliSecondWithDispatchLogID");
				} catch (Exception e) {
					e.printStackTrace();
				}
				/* Get Incident Type */
				try {
					// Event 21 is the incident form. The spinner replaces the remark field, the
					// incident types are requested from the controller with the loader showing,
					// and the canned message menu is hidden. The spinner itself is filled later by
					// setIncidentSpinnerData.
					if (getIntent().getExtras().getString("eventID")
							.equalsIgnoreCase("21")) {
						showProgressbar();
						incident_spinner_layout.setVisibility(View.VISIBLE);
						remark_layout.setVisibility(View.GONE);
						vehicleController.getIncidentType();
						side_menu_layout.setVisibility(View.INVISIBLE);
						/* Change Button Name To Edit Incident */
						if (isEdit.equalsIgnoreCase("1"))
							event_perform_btn.setText("Edit Incident");
						else
							event_perform_btn.setText("Add Incident");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				/* Edit Remark, Incident or Event Operation */
				if (isEdit.equalsIgnoreCase("1")) {
					// Editing prefills the remark, puts the stored createdOn text in the time
					// field, and ticks each checkbox only when its extra is exactly "1", ignoring
					// case.
					event_message_edit_text.setText(getIntent().getExtras()
							.getString("remark"));
					timer_txt.setText(getIntent().getExtras().getString(
							"createdOn"));

					if (getIntent().getExtras().getString("isMechanic")
							.equalsIgnoreCase("1"))
						meachanical_check_box.setChecked(true);
					else
						meachanical_check_box.setChecked(false);

					if (getIntent().getExtras().getString("isCleaner")
							.equalsIgnoreCase("1"))
						cleaner_check_box.setChecked(true);
					else
						cleaner_check_box.setChecked(false);

					/* Setting Dispatcher Log ID */
					Dispatchlogid = Integer.parseInt(getIntent().getExtras()
							.getString("dispatcherID"));

					// A real dispatcher ID replaces the grouping key, so an edit lists and adds
					// attachments under that ID. Example: dispatcherID "57" makes the key "57",
					// while "-1" keeps the key from the intent.
					if (Dispatchlogid != -1)
						currentTimeMiliSecondWithDispatchLogID = String
								.valueOf(Dispatchlogid);
				} else
					timer_txt.setText(CommonUtilities.getCurrentTime());
			}

			event_perform_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// startTime collects the created-on times of events that must come before
						// this one, and endTime those of events that must come after. Both read
						// the controller's eventIdList and createdOnList at the same index i.
						ArrayList endTime = new ArrayList();
						ArrayList startTime = new ArrayList();

						// The upper bound starts as the click time and the lower bound as the
						// vehicle in time, the bound the fallback branches below name in their
						// messages. The fallbacks only fill the message strings.
						Date maxTime = new Date();
						Date minTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").parse(vehicleInTime);

						// currentDateWithTimeStamp is the end of the allowed window: the vehicle
						// out time when one was given, otherwise the click time in the same
						// MM/dd/yyyy hh:mm:ss aa pattern.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM/dd/yyyy hh:mm:ss aa");
						String currentDateWithTimeStamp;
						if (vehicleOutTime == null
								|| vehicleOutTime.equalsIgnoreCase(""))
							currentDateWithTimeStamp = formatter
									.format(Calendar.getInstance().getTime());
						else
							currentDateWithTimeStamp = vehicleOutTime;

						// getEventDate builds the full event time from the in time, the window end
						// and the picked hh:mm a text. Its result must parse as MM/dd/yyyy hh:mm
						// a, or the ParseException lands in the catch at the end of this handler
						// and the click does nothing.
						String currentDateTime = CommonUtilities.getEventDate(
								vehicleInTime, currentDateWithTimeStamp,
								timer_txt.getText().toString().trim());

						Log.e("timeeeee", timer_txt.getText().toString().trim());
						Date currentDate = new SimpleDateFormat(
								"MM/dd/yyyy hh:mm a").parse(currentDateTime);
						Log.e("currentdate", currentDate.toString());
						/* Checking For Date Validity */
						if (!CommonUtilities.isDateTimeExistsBetweenTwoDates(
								vehicleInTime, currentDateWithTimeStamp,
								currentDateTime)) {

							// When the event time falls outside the window, the button is
							// re-enabled and the toast names both ends of the window in MM/dd
							// hh:mm a form. Nothing is sent.
							event_perform_btn.setEnabled(true);
							event_perform_btn.setClickable(true);
							vehicleInTimeDate = null;
							vehicleOutTimeDate = null;
							vehicleInTimeDate = formatter.parse(vehicleInTime);
							vehicleOutTimeDate = formatter
									.parse(currentDateWithTimeStamp);
							String vehicle_in_time = dateMonthFormatter
									.format(vehicleInTimeDate);
							Toast.makeText(
									class_instance,
									"Event Time should be between "
											+ vehicle_in_time + " and "
											+ dateMonthFormatter.format(vehicleOutTimeDate),
									Toast.LENGTH_SHORT).show();
							return;

						}
						/* PreTrip Event */
						if (eventID == 15) {
							// Event 15 gathers as upper bounds the times of every listed event
							// with an ID above 15 other than 21. startTime stays empty, so only
							// the upper bound is tested, and the lower bound shown in the message
							// falls back to the vehicle in time.
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) > eventID
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 15) {

									endTime.add(vehicleController.createdOnList
											.get(i));
								}
							}

							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							// When no later event exists, maxTime keeps the click time set above,
							// and the message shows the window end instead.
							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							if (startTime.size() != 0) {
								Date endStartTime = CommonUtilities
										.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter
										.format(endStartTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							// The comparison is strict, so an event time equal to the bound is
							// rejected. Example: with the earliest later event at 10:30 AM, a pick
							// of 10:30 AM fails and 10:29 AM passes.
							if (!currentDate.before(maxTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else if (eventID == 16) {
							// Event 16 takes upper bounds from every ID above 16 other than 21,
							// and lower bounds from entries with ID 15.
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) > eventID
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 16) {

									endTime.add(vehicleController.createdOnList
											.get(i));
								}
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 15
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 16) {

									startTime
											.add(vehicleController.createdOnList
													.get(i));
								}
							}
							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							// Min Start Time
							if (startTime.size() != 0) {
								minTime = CommonUtilities.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter.format(minTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							// The time must lie strictly between the bounds. Example: with a lower
							// bound of 09:00 AM and an upper bound of 09:45 AM, 09:10 AM is
							// accepted, while 09:00 AM and 09:45 AM are both rejected.
							if (!currentDate.before(maxTime)
									|| !currentDate.after(minTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}

						} else if (eventID == 20) {
							// Java binds && before ||, so this test reduces to an ID of 16 or 15
							// (lower bounds), and the test below reduces to an ID of 19, 17 or 18
							// (upper bounds).
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 16
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 15
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 20) {

									startTime
											.add(vehicleController.createdOnList
													.get(i));
								}
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 19
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 17
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 18
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 20) {

									endTime.add(vehicleController.createdOnList
											.get(i));
								}
							}
							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							// Min Start Time
							if (startTime.size() != 0) {
								minTime = CommonUtilities.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter.format(minTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							if (!currentDate.before(maxTime)
									|| !currentDate.after(minTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}

						} else if (eventID == 19) {
							// Event 19, with the same && before || grouping, takes lower bounds
							// from IDs 16, 15 and 20 and upper bounds from IDs 17 and 18.
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 16
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 15
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 20
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 19) {

									startTime
											.add(vehicleController.createdOnList
													.get(i));
								}
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 17
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 18
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 19) {

									endTime.add(vehicleController.createdOnList
											.get(i));
								}
							}
							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							// Min Start Time
							if (startTime.size() != 0) {
								minTime = CommonUtilities.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter.format(minTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							if (!currentDate.before(maxTime)
									|| !currentDate.after(minTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}

						} else
						// PostTrip
						if (eventID == 17) {
							// Event 17 takes lower bounds from IDs 16, 15, 20 and 19, and upper
							// bounds only from ID 18. Across the branches, the events are kept in
							// the order 15, 16, 20, 19, 17, 18.
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 16
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 15
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 20
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 19
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 17) {

									startTime
											.add(vehicleController.createdOnList
													.get(i));
								}
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 18
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) != 17) {

									endTime.add(vehicleController.createdOnList
											.get(i));
								}
							}
							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							// Min Start Time
							if (startTime.size() != 0) {
								minTime = CommonUtilities.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter.format(minTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							
							Log.e("compareee",currentDate.toString() + maxTime.toString() + minTime.toString());
							if (!currentDate.before(maxTime)
									|| !currentDate.after(minTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}

						} else
						// Post Trip
						if (eventID == 18) {
							// Event 18 gathers only lower bounds, from IDs 16, 15, 20, 19 and 17.
							// endTime stays empty, so the upper bound is the click time. Event IDs
							// with no branch skip this sequence check entirely.
							for (int i = 0; i < vehicleController.eventIdList
									.size(); i++) {
								if (Integer
										.parseInt(vehicleController.eventIdList
												.get(i)) != 21
										&& Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 16
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 15
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 20
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 19
										|| Integer
												.parseInt(vehicleController.eventIdList
														.get(i)) == 17) {

									startTime
											.add(vehicleController.createdOnList
													.get(i));
								}
							}
							// Max End Time
							String maxTimeStr = "", minTimeStr = "";

							if (endTime.size() != 0) {
								maxTime = CommonUtilities.getMinDateTime(endTime);
								maxTimeStr = dateMonthFormatter.format(maxTime);
							} else {
								vehicleOutTimeDate = formatter
										.parse(currentDateWithTimeStamp);
								maxTimeStr = dateMonthFormatter
										.format(vehicleOutTimeDate);
							}
							// Min Start Time
							if (startTime.size() != 0) {
								minTime = CommonUtilities.getMaxDateTime(startTime);
								minTimeStr = dateMonthFormatter.format(minTime);
							} else {
								vehicleInTimeDate = formatter
										.parse(vehicleInTime);
								minTimeStr = dateMonthFormatter
										.format(vehicleInTimeDate);
							}
							if (!currentDate.before(maxTime)
									|| !currentDate.after(minTime)) {
								Toast.makeText(
										class_instance,
										"Please enter a valid Time sequence"
												+ " ( Greater than "
												+ minTimeStr + " and less than "
												+ maxTimeStr + " )",
										Toast.LENGTH_SHORT).show();
								return;
							}

						}

						// The checks above run even offline. Only sending needs a connection,
						// which is tested here before the button is disabled.
						if (CommonUtilities.isInternetOn()
								&& CommonUtilities.isInternetAccessible(App
										.getContext())) {

							event_perform_btn.setEnabled(false);
							event_perform_btn.setClickable(false);

							if (timer_txt.getText().toString().trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(TripStartEndGateInOutActivity.this,
										"Time can not be left blank",
										Toast.LENGTH_SHORT).show();
								event_perform_btn.setEnabled(true);
								event_perform_btn.setClickable(true);
							} else if (CommonUtilities.isDateTimeExistsBetweenTwoDates(
									vehicleInTime, currentDateWithTimeStamp, currentDateTime)) {
								event_perform_btn.setEnabled(false);
								event_perform_btn.setClickable(false);
								// showProgressbar also schedules a dismissal after 45 seconds, so
								// the controls come back even if no response ever arrives.
								showProgressbar();
								int isCleanerSuppliesCharge = cleaner_check_box
										.isChecked() ? 1 : 0;
								int isMechanicVehicleProblem = meachanical_check_box
										.isChecked() ? 1 : 0;
								// isSyncWithServer becomes 1 when timeCompareAfterAddedTime of the
								// event time against the current date-time gives 0 or less, and
								// stays 0 when that call throws. It also decides whether a
								// location is attached below.
								int isSyncWithServer = 0;
								try {
									isSyncWithServer = (CommonUtilities
											.timeCompareAfterAddedTime(
													currentDateTime,
													CommonUtilities
															.getCurrentDateTime()) <= 0) ? 1
											: 0;
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Latitude Longitude
								String latitude = "";
								String longitude = "";
								try {
									// The incident type is read from the spinner's position in the
									// parallel ID list only when that list has entries. Otherwise
									// incidentTypeID keeps -1 or the value the spinner listener
									// last set.
									if (vehicleController.incidenttypeidList != null
											&& vehicleController.incidenttypeidList
													.size() != 0)
										incidentTypeID = Integer
												.parseInt(vehicleController.incidenttypeidList
														.get(incident_type_spinner
																.getSelectedItemPosition()));

								} catch (Exception e) {
									e.printStackTrace();
								}

								if (isSyncWithServer == 1) {
									// The stored location is a pipe-separated record. Fields 0 and
									// 1 are latitude and longitude and field 5 is its creation
									// time, so the record needs at least six fields. The
									// coordinates are sent only when dateTimeCompareAfterAddedTime
									// of that time against now gives 0 or less; otherwise both
									// stay empty.
									if (!CommonUtilities.loadLocationUpdates()
											.equalsIgnoreCase("")) {
										String[] locationArray = CommonUtilities
												.loadLocationUpdates()
												.split("\\|");

										String location_created_on = CommonUtilities
												.getDate(locationArray[5]);
										if (CommonUtilities
												.dateTimeCompareAfterAddedTime(
														location_created_on,
														CommonUtilities
																.getCurrentDateTime()) <= 0) {
											latitude = locationArray[0];
											longitude = locationArray[1];
										}
									}
								}

								// Sends the event with the combined time, remark, incident type
								// and flags. The vehicle ID comes from loadVehicleDetails, and the
								// grouping key ties the stored attachments to this event.
								vehicleController
										.setDriverVehicleEvent(
												Dispatchlogid,
												Integer.parseInt(CommonUtilities
														.loadVehicleDetails(CommonUtilities.vehicleID)),
												eventID, event_message_edit_text
														.getText().toString()
														.trim(), latitude,
												longitude, incidentTypeID,
												currentDateTime,
												isCleanerSuppliesCharge,
												isMechanicVehicleProblem,
												isSyncWithServer,
												currentTimeMiliSecondWithDispatchLogID);
							} else {
								event_perform_btn.setEnabled(true);
								event_perform_btn.setClickable(true);
								Toast.makeText(class_instance,
										class_instance.getResources().getString(
												R.string.valid_time_error),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									TripStartEndGateInOutActivity.this,
									getResources().getString(
											R.string.internet_unavailable_error),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			timer_txt.setOnClickListener(new OnClickListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					try {

						// The picker opens at the current hour and minute unless the field already
						// holds a time. In that case the time is converted from hh:mm a to HH:mm;
						// example: "01:05 PM" opens the picker at 13:05.
						Calendar calender = Calendar.getInstance();
						int hour = calender.get(Calendar.HOUR_OF_DAY);
						int min = calender.get(Calendar.MINUTE);

						boolean is24HrView = false;
						// split(":")[0] is the hour part. An empty text gives an empty first part
						// and skips the parsing.
						if (!timer_txt.getText().toString().trim()
								.split(":")[0]
								.equalsIgnoreCase("")) {
							/*
							 * If user had already select time then always
							 * previous value display on time picker
							 */
							String time = new SimpleDateFormat("HH:mm")
									.format(new SimpleDateFormat(
											"hh:mm a")
											.parse(timer_txt
													.getText()
													.toString()
													.trim()));
							hour = Integer.parseInt(time.split(":")[0]
									.trim());
							min = Integer.parseInt(time.split(":")[1]
									.trim().split(" ")[0]);
						}

						// is24HrView false opens the picker in 12-hour mode, but the listener
						// below still receives hourOfDay from 0 to 23.
						CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(
								TripStartEndGateInOutActivity.this,

								new TimePickerDialog.OnTimeSetListener() {

									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										try {

											String AM_PM_TimeStr = "";
											// Converts the 24-hour value to 12-hour form: 0
											// becomes 12 AM, 12 stays 12 PM, and 13 to 23 lose 12.
											// Examples: 13:05 gives "01:05 PM" and 0:07 gives
											// "12:07 AM".
											if (hourOfDay >= 12) {
												AM_PM_TimeStr = " PM";
												if (hourOfDay >= 13
														&& hourOfDay < 24) {
													hourOfDay -= 12;
												} else {
													hourOfDay = 12;
												}
											} else {
												AM_PM_TimeStr = " AM";
												if (hourOfDay == 0) {
													hourOfDay = 12;
												}
											}
											// Both parts are zero-padded, so the text always has
											// eight characters in the form hh:mm AM, the fixed
											// positions that endPrePostTripTimerClock reads.
											String minuteString = minute < 10 ? "0"
													+ minute
													: String.valueOf(minute);
											String hourString = hourOfDay < 10 ? "0"
													+ hourOfDay
													: String.valueOf(hourOfDay);
											String timeToCompare = hourString
													+ ":" + minuteString + ""
													+ AM_PM_TimeStr;

											CommonUtilities.timeCompare(
													timeToCompare,
													CommonUtilities
															.getCurrentTime());
											timer_txt.setText(hourString
													+ ":" + minuteString + ""
													+ AM_PM_TimeStr);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, hour, min, is24HrView);
						timePickerDialog.setTitle("Select Time");
						timePickerDialog.show();

					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// Places the cursor after any prefilled remark.
			event_message_edit_text.setSelection(event_message_edit_text.getText()
					.length());

			// Registers this screen as the app's current activity. onRestart registers it again
			// when the screen comes back.
			App.setCurrentActivity(class_instance);

			// The window times are read only here, after the listeners are attached. The listeners
			// run on later clicks, by which time these fields are filled.
			if (getIntent().getExtras() != null) {
				vehicleInTime = getIntent().getExtras().getString(
						"vehicleInTime");
				vehicleOutTime = getIntent().getExtras().getString(
						"vehicleOutTime");

			}
			// Starts from the root layout, so touching anything except an edit field hides the
			// keyboard.
			setupUI(relativeLayout);
			// Shows any attachments already stored under this vehicle log, eventID and key, for
			// example when editing.
			updateImageGalleryView();
			orientationListener = new CameraOrientationListener(
					TripStartEndGateInOutActivity.class_instance);
			orientationListener.enable();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/******************************************************************************
	 *************************** onBackPressed Method *****************************
	 ******************************************************************************/

	/* onBackPressed() method to perform Back Key Operation */
	@Override
	public void onBackPressed() {
		// The timer is stopped first. Even when the popup below keeps the screen open, the clock
		// no longer advances after a back press.
		try {
			// End Pre Post TripUpdate Timer Stop
			customHandler.removeCallbacks(endPrePostTripTimerThread);

			// Same unsaved-attachment check as the back arrow. The popup's Yes deletes those
			// records and then closes the screen.
			String unSaveImageIDs = vehicleController
					.isUnSavedAttachmentExist(
							Integer.parseInt(CommonUtilities
									.loadVehicleDetails(CommonUtilities.vehicleLogID)),
							eventID, currentTimeMiliSecondWithDispatchLogID);
			if (unSaveImageIDs == null || unSaveImageIDs.equalsIgnoreCase(""))
				super.onBackPressed();
			else
				showMessagePopup(
						"Alert",
						"You have not saved Attachments, Do you want to exit?",
						unSaveImageIDs, true);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the pending timer runnable so it stops reposting itself once the screen is
		// destroyed.
		customHandler.removeCallbacks(endPrePostTripTimerThread);

	}

	/******************************************************************************
	 **************************** Image Handling Methods **************************
	 ********************* ************************************* *******************
	 ******************************************************************************/

	/*
	 * Capturing Camera Image will launch camera app request image capture
	 */
	private void captureImage() {
		try {

			// The orientation listener enabled in onCreate is asked to remember the current
			// orientation just before the camera opens.
			orientationListener.rememberOrientation();

			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraFileUri = getOutputMediaFileUri(eventID);
			AppParameters.cameraFileUri = getOutputMediaFileUri(eventID);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);

			// start the image capture Intent
			startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(CommonUtilities.getOutputMediaFile(type));
	}

	/**
	 * Same as getOutputMediaFileUri, for the PDF output file from
	 * CommonUtilities.getOutputPdfFile.
	 */
	public Uri getOutputPdfFileUri(int type) {
		return Uri.fromFile(CommonUtilities.getOutputPdfFile(type));
	}

	/******************************************************************************
	 ************************ Hide Keyboard Methods *******************************
	 ******************************************************************************/

	/*
	 * Here we are initializing the onTouchListener of UI for hiding softkeyboard
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setupUI(View view) {
		try {

			// Set up touch listener for non-text box views to hide keyboard.
			if (!(view instanceof EditText)) {
				// Returning false leaves the touch unconsumed, so the view still handles it
				// normally after the keyboard is hidden. setOnTouchListener replaces any touch
				// listener the view already had.
				view.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						try {
							hideSoftKeyboard(TripStartEndGateInOutActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
			}

			// If a layout container, iterate over children and seed recursion.
			if (view instanceof ViewGroup) {
				// Recurses into every child, so each nested view gets the listener.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

					View innerView = ((ViewGroup) view).getChildAt(i);

					setupUI(innerView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/* Call when touch on view */
	public static void hideSoftKeyboard(Activity activity) {
		try {

			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when nothing has focus. The resulting NullPointerException
			// is caught and logged, and the keyboard stays as it is.
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************
	 ************************ Dialog Box Progress Bar Method **********************
	 ******************************************************************************/

	public void showProgressbar() {
		try {
			// All UI changes are posted to the main looper, so the asynchronous tasks and the
			// controller side can call this from any thread.
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try {
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						// Each call schedules its own dismissal after 45000 ms. Timers from
						// earlier calls still fire on schedule, so an earlier show's timer can end
						// the loader while a later operation is still running.
						timerDelayRemoveDialog(45000);
						event_perform_btn.setEnabled(false);
						event_perform_btn.setClickable(false);
						side_menu_layout.setEnabled(false);
						side_menu_layout.setClickable(false);
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);
						event_message_edit_text.setEnabled(false);
						event_message_edit_text.setClickable(false);
						incident_type_spinner.setClickable(false);
						incident_type_spinner.setEnabled(false);
						timer_txt.setClickable(false);
						timer_txt.setEnabled(false);
						// Only the last inflated gallery item is held in this field, so only that
						// item is toggled.
						if (gallery_image_list_item_layout != null) {
							gallery_image_list_item_layout.setClickable(false);
							gallery_image_list_item_layout.setEnabled(false);
						}
						camera_layout.setClickable(false);
						camera_layout.setEnabled(false);
						gallery_layout.setClickable(false);
						gallery_layout.setEnabled(false);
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
				public void run() {
					// Dismissing also stops the timer, so current_time no longer advances after
					// any loader ends, for example once the incident types or a download have
					// finished. endPrePostTripTimerClock then uses the value reached by that
					// moment.
					try {

						// End Pre Post TripUpdate Timer Stop
						customHandler.removeCallbacks(endPrePostTripTimerThread);

						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						event_perform_btn.setEnabled(true);
						event_perform_btn.setClickable(true);
						side_menu_layout.setEnabled(true);
						side_menu_layout.setClickable(true);
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						event_message_edit_text.setEnabled(true);
						event_message_edit_text.setClickable(true);
						incident_type_spinner.setClickable(true);
						incident_type_spinner.setEnabled(true);
						timer_txt.setClickable(true);
						timer_txt.setEnabled(true);

						camera_layout.setClickable(true);
						camera_layout.setEnabled(true);
						gallery_layout.setClickable(true);
						gallery_layout.setEnabled(true);

						if (gallery_image_list_item_layout != null) {
							gallery_image_list_item_layout.setClickable(true);
							gallery_image_list_item_layout.setEnabled(true);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void timerDelayRemoveDialog(long delay) {

		try {
			// new Handler() binds to the calling thread's looper. Here it is called from the
			// main-thread runnable in showProgressbar, so the delayed dismissal runs on the main
			// thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						dismissProgressbar();
						// After dismissing, a long toast about the connection appears only when
						// the device reports no network.
						if (!CommonUtilities.isInternetOn()) {
							Toast.makeText(
									TripStartEndGateInOutActivity.this,
									class_instance
											.getResources()
											.getString(
													R.string.internet_unavailable_error),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************
	 ********************************* Incident Method ****************************
	 ******************************************************************************/
	public void setIncidentSpinnerData() {
		try {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {

						incident_spinner_layout.setVisibility(View.VISIBLE);
						remark_layout.setVisibility(View.GONE);

						// incidenttypeNameList and incidenttypeidList are parallel. The spinner
						// shows the names, and the listener maps the chosen position back to the
						// ID at the same index.
						ArrayAdapter<String> incidentTypeArrayAdapter = new ArrayAdapter<String>(
								TripStartEndGateInOutActivity.this,
								R.layout.spinner_list_item_layout,
								vehicleController.incidenttypeNameList);
						incident_type_spinner.setAdapter(incidentTypeArrayAdapter);

						incident_type_spinner
								.setOnItemSelectedListener(new OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {

										try {
											incidentTypeID = Integer
													.parseInt(vehicleController.incidenttypeidList
															.get(position));
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});

						// When editing, the incidentID extra preselects the matching entry. The
						// comparison trims the list value and ignores case, and with duplicates
						// the last match wins.
						String incidentID = getIntent().getExtras().getString(
								"incidentID");

						if (vehicleController.incidenttypeidList
								.contains(incidentID)) {
							for (int j = 0; j < vehicleController.incidenttypeidList
									.size(); j++) {
								if (vehicleController.incidenttypeidList.get(j)
										.trim().equalsIgnoreCase(incidentID)) {
									incident_type_spinner.setSelection(j);
								}
							}
						}

						dismissProgressbar();

					} catch (Exception e) {
						e.printStackTrace();

						dismissProgressbar();
					}
					dismissProgressbar();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Handles the results of the canned message, camera, gallery and pdf
	 * chooser screens
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			// Request 10 is the canned message screen. Its result text is appended to the remark
			// after a space, and department IDs containing "4" or "5" tick the mechanical or
			// cleaner box. Both are substring tests, and boxes are only ever ticked here, never
			// cleared.
			if (requestCode == 10) {
				if (resultCode == RESULT_OK) {
					String message_string = data.getStringExtra("result");
					String departmentIDs = data.getStringExtra("departmentIDs");
					event_message_edit_text.setText(event_message_edit_text
							.getText().toString().trim()
							+ " "
							+ message_string);
					event_message_edit_text.setSelection(event_message_edit_text
							.getText().length());

					if (departmentIDs.contains("4"))
						meachanical_check_box.setChecked(true);
					if (departmentIDs.contains("5"))
						cleaner_check_box.setChecked(true);
				}
			} else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					// Get Current Timestamp
					Calendar currentTimeStamp = Calendar.getInstance();
					// Attachment timestamps are recorded in UTC as yyyy-MM-dd HH:mm:ss, while the
					// record's own identifier string is the current time in milliseconds.
					SimpleDateFormat simpleFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					String currentDateWithTimeStamp = simpleFormat
							.format(currentTimeStamp.getTime());
					// The photo path comes from the field set in captureImage, else from the
					// AppParameters copy, else from the Uri in the returned intent.
					if (cameraFileUri != null)
						vehicleController
								.insertImagePath(
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleLogID)),
										eventID, cameraFileUri.getPath(), String
												.valueOf(System
														.currentTimeMillis()),
										"",
										-1,
										currentTimeMiliSecondWithDispatchLogID,
										currentDateWithTimeStamp);
					else if (AppParameters.cameraFileUri != null)
						vehicleController
								.insertImagePath(
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleLogID)),
										eventID,
										AppParameters.cameraFileUri.getPath(),
										String.valueOf(System
												.currentTimeMillis()), "", -1,
										currentTimeMiliSecondWithDispatchLogID,
										currentDateWithTimeStamp);
					else
						vehicleController
								.insertImagePath(
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleLogID)),
										eventID,
										data.getData().getPath(), String
												.valueOf(System
														.currentTimeMillis()),
										"",
										-1,
										currentTimeMiliSecondWithDispatchLogID,
										currentDateWithTimeStamp);
					// Rebuilds the thumbnails so the new photo shows.
					updateImageGalleryView();
				}
			} else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
				galleryImageSaveInApp(data);
			} else if (requestCode == PDF_REQUEST_CODE) {
				// FileChooser returns the chosen path under GetFileName.
				String pdfPath = data.getStringExtra("GetFileName");
				File pdfFile = new File(pdfPath);

				// The extension is what follows the last dot of the file name, whatever
				// characters the name holds.
				final String extension = pdfFile.getName().substring(
						pdfFile.getName().lastIndexOf('.') + 1);
				// Only names ending in .pdf, in any case, are accepted; example: "Report.PDF"
				// yields "PDF", lowercased to "pdf". The file is copied to a new PDF location made
				// from eventID, and the copy's path is stored.
				if (extension.toLowerCase().equals("pdf")) {
					File privatepdffile = CommonUtilities.copyPDFFile(pdfFile,
							CommonUtilities.getOutputPdfFile(eventID), eventID);
					// Get Current Timestamp
					Calendar currentTimeStamp = Calendar.getInstance();
					SimpleDateFormat simpleFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					String currentDateWithTimeStamp = simpleFormat
							.format(currentTimeStamp.getTime());
					vehicleController
							.insertImagePath(
									Integer.parseInt(CommonUtilities
											.loadVehicleDetails(CommonUtilities.vehicleLogID)),
									eventID, privatepdffile.getPath(), String
											.valueOf(System
													.currentTimeMillis()), "",
									-1, currentTimeMiliSecondWithDispatchLogID,
									currentDateWithTimeStamp);
					updateImageGalleryView();
				} else {
					Toast.makeText(this, "Please select a pdf file",
							Toast.LENGTH_LONG).show();
				}

			}

			// super is called for every request code after the handling above, unless an exception
			// has already been thrown.
			super.onActivityResult(requestCode, resultCode, data);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void galleryImageSaveInApp(Intent data) {

		try {
			// The content Uri is resolved through MediaStore's DATA column to a file path. The
			// file is copied to a new media file made from eventID, and the copy's path is stored
			// with a UTC timestamp.
			galleryFileURI = data.getData();
			if (galleryFileURI != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Get the cursor
				Cursor cursor = getContentResolver().query(galleryFileURI,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();
				// Column 0 is DATA, the only column requested.
				String picturePath = cursor.getString(0);
				Default_DIR = new File(picturePath);
				File privatefile = CommonUtilities.copyFile(Default_DIR,
						CommonUtilities.getOutputMediaFile(eventID), eventID);
				// Get Current Timestamp
				Calendar currentTimeStamp = Calendar.getInstance();
				SimpleDateFormat simpleFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String currentDateWithTimeStamp = simpleFormat
						.format(currentTimeStamp.getTime());
				vehicleController.insertImagePath(
						Integer.parseInt(CommonUtilities
								.loadVehicleDetails(CommonUtilities.vehicleLogID)),
						eventID, privatefile.getPath(),
						String.valueOf(System.currentTimeMillis()), "", -1,
						currentTimeMiliSecondWithDispatchLogID,
						currentDateWithTimeStamp);

				updateImageGalleryView();
				cursor.close();
			}

		} catch (Exception e) {
			// Any failure, including a null intent, is only logged, and no record is stored.
			Log.e("onActivityResult", "" + e);

		}
	}

	@Override
	protected void onRestart() {

		try {

			// Re-enables the send button and the menu, which may have been disabled when another
			// screen was opened, and refreshes the attachments, which may have changed while the
			// screen was away.
			event_perform_btn.setEnabled(true);
			event_perform_btn.setClickable(true);
			side_menu_layout.setEnabled(true);
			side_menu_layout.setClickable(true);
			event_message_edit_text.setSelection(event_message_edit_text.getText()
					.length());
			App.setCurrentActivity(TripStartEndGateInOutActivity.class_instance);
			updateImageGalleryView();

			super.onRestart();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Shows the response text as a long toast and ends the loader, both on the main thread
	 * whatever thread calls this.
	 */
	public void showOnResponse(final String response) {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(TripStartEndGateInOutActivity.this,
								response, Toast.LENGTH_LONG).show();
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

	/**
	 * For a new record, hands the returned event ID to endPrePost, which follows 15 with 16 and 17
	 * with 18 and sends nothing for other IDs. When editing, it ends the loader and closes the
	 * screen.
	 */
	public void CallEndPrePostTripOnResponse(final Integer eventIdResponse) {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (isEdit.equalsIgnoreCase("0"))
							endPrePost(eventIdResponse);
						else {
							dismissProgressbar();
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void endPrePost(final Integer eventId) {
		try {
			// After event 15, the matching event 16 is sent, timed from endPrePostTripTimerClock,
			// which adds current_time to the minutes of the picked time.
			if (eventId == 15) {
				try {
					if (CommonUtilities.isInternetOn()
							&& CommonUtilities.isInternetAccessible(App
									.getContext())) {

						// Timestamp
						SimpleDateFormat format = new SimpleDateFormat(
								"MM/dd/yyyy hh:mm:ss aa");

						String currentDateWithTimeStamp;
						if (vehicleOutTime == null
								|| vehicleOutTime.equalsIgnoreCase(""))
							currentDateWithTimeStamp = format
									.format(Calendar.getInstance().getTime());
						else
							currentDateWithTimeStamp = vehicleOutTime;

						// The end event's date is built by getEventDate as in the submit handler,
						// but from the shifted clock text. An empty text from
						// endPrePostTripTimerClock is passed on as it is.
						String currentDateTime = CommonUtilities.getEventDate(
								vehicleInTime, currentDateWithTimeStamp,
								endPrePostTripTimerClock());

						// Same location record and time check as the submit handler, but the
						// coordinates go into the fields, so an earlier value survives a failed
						// check.
						if (!CommonUtilities.loadLocationUpdates()
								.equalsIgnoreCase("")) {
							String[] locationArray = CommonUtilities
									.loadLocationUpdates().split("\\|");

							String location_created_on = CommonUtilities
									.getDate(locationArray[5]);
							if (CommonUtilities.dateTimeCompareAfterAddedTime(
									location_created_on,
									CommonUtilities.getCurrentDateTime()) <= 0) {
								latitude_end_pre_post_trip = locationArray[0];
								longitude_end_pre_post_trip = locationArray[1];

							}
						}

						// The follow-up event carries no dispatcher log ID, incident type, remark
						// or flags. It is sent with isSyncWithServer 0 and a fresh millisecond
						// string as its key.
						vehicleController
								.setDriverVehicleEvent(
										-1,
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleID)),
										16, "", latitude_end_pre_post_trip,
										longitude_end_pre_post_trip, -1,
										currentDateTime, 0, 0, 0, String
												.valueOf(System
														.currentTimeMillis()));
						Log.e("LatLong", latitude_end_pre_post_trip
								+ longitude_end_pre_post_trip);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			// Event 17 is followed by event 18 in the same way, under the same connection check.
			if (eventId == 17) {
				try {
					if (CommonUtilities.isInternetOn()
							&& CommonUtilities.isInternetAccessible(App
									.getContext())) {

						// Timestamp
						SimpleDateFormat format = new SimpleDateFormat(
								"MM/dd/yyyy hh:mm:ss aa");

						String currentDateWithTimeStamp;
						if (vehicleOutTime == null
								|| vehicleOutTime.equalsIgnoreCase(""))
							currentDateWithTimeStamp = format
									.format(Calendar.getInstance().getTime());
						else
							currentDateWithTimeStamp = vehicleOutTime;

						String currentDateTime = CommonUtilities.getEventDate(
								vehicleInTime, currentDateWithTimeStamp,
								endPrePostTripTimerClock());

						if (!CommonUtilities.loadLocationUpdates()
								.equalsIgnoreCase("")) {
							String[] locationArray = CommonUtilities
									.loadLocationUpdates().split("\\|");

							String location_created_on = CommonUtilities
									.getDate(locationArray[5]);
							if (CommonUtilities.dateTimeCompareAfterAddedTime(
									location_created_on,
									CommonUtilities.getCurrentDateTime()) <= 0) {
								latitude_end_pre_post_trip = locationArray[0];
								longitude_end_pre_post_trip = locationArray[1];

							}
						}
						vehicleController
								.setDriverVehicleEvent(
										-1,
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleID)),
										18, "", latitude_end_pre_post_trip,
										longitude_end_pre_post_trip, -1,
										currentDateTime, 0, 0, 0, String
												.valueOf(System
														.currentTimeMillis()));
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************
	 ********************** Attachments Adding And Delete *************************
	 ******************************************************************************/

	/* This updates the gallery images */
	public void updateImageGalleryView() {
		try {

			if (handler == null) {

				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {

				@SuppressLint({ "InflateParams", "NewApi" })
				@Override
				public void run() {
					try {

						// Clears the strip, then reloads the controller's parallel lists of
						// attachment IDs, local paths and URLs for this vehicle log, eventID and
						// key. One item is inflated for each ID.
						image_gallery_view_linear_layout.removeAllViews();
						vehicleController
								.getVehicleEventExpenseIMageDetails(
										Integer.parseInt(CommonUtilities
												.loadVehicleDetails(CommonUtilities.vehicleLogID)),
										eventID,
										currentTimeMiliSecondWithDispatchLogID);
						if (vehicleController.vehicleEventExpenseIMageIDList != null
								&& vehicleController.vehicleEventExpenseIMageIDList
										.size() != 0) {
							for (int i = 0; i < vehicleController.vehicleEventExpenseIMageIDList
									.size(); i++) {
								LayoutInflater inflater = (LayoutInflater) App
										.getContext().getSystemService(
												Context.LAYOUT_INFLATER_SERVICE);
								View v_new = new View(App.getContext());
								ViewGroup parent = (ViewGroup) v_new
										.getParent();
								if (parent != null)
									parent.removeView(v_new);

								View listItem = inflater.inflate(
										R.layout.gallery_image_item_layout,
										null, false);
								gallery_image_list_item_layout = (LinearLayout) listItem
										.findViewById(R.id.gallery_image_list_item_layout);

								ImageView gallery_image_view = (ImageView) listItem
										.findViewById(R.id.gallery_image_view);

								// A non-empty local path whose file exists is shown from disk. If
								// the file is gone, it is downloaded again from its URL when there
								// is one; otherwise its record is deleted and no item is added.
								if (vehicleController.vehicleEventExpenseIMagePathList
										.get(i) != null
										&& !vehicleController.vehicleEventExpenseIMagePathList
												.get(i).equalsIgnoreCase("")) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									// inSampleSize 4 decodes a quarter of the width and height, a
									// sixteenth of the pixels. Example: a 4000x3000 photo becomes
									// 1000x750.
									options.inSampleSize = 4;
									File file = new File(
											vehicleController.vehicleEventExpenseIMagePathList
													.get(i));
									if (file.exists()) {
										if (!vehicleController.vehicleEventExpenseIMagePathList
												.get(i).contains(".pdf")) {
											// The app icon is a placeholder that stays in place
											// when decoding returns null.
											gallery_image_view
													.setImageResource(R.drawable.roadrunner_icon);
											Bitmap bitmap = BitmapFactory
													.decodeFile(
															vehicleController.vehicleEventExpenseIMagePathList
																	.get(i),
															options);
		
											if (bitmap != null) {
												ExifInterface ei = new ExifInterface(
														vehicleController.vehicleEventExpenseIMagePathList
																.get(i));
												// EXIF orientations of 90 and 180 degrees are turned
												// upright through CommonUtilities.rotateImage. Any
												// other value shows the bitmap as decoded.
												int orientation = ei
														.getAttributeInt(
																ExifInterface.TAG_ORIENTATION,
																ExifInterface.ORIENTATION_UNDEFINED);
		
												Bitmap rotatedBitmap = null;
												switch (orientation) {
		
												case ExifInterface.ORIENTATION_ROTATE_90:
													rotatedBitmap = CommonUtilities
															.rotateImage(bitmap, 90);
													break;
		
												case ExifInterface.ORIENTATION_ROTATE_180:
													rotatedBitmap = CommonUtilities
															.rotateImage(bitmap, 180);
													break;
		
												default:
													rotatedBitmap = bitmap;
												}
		
												gallery_image_view
														.setImageBitmap(rotatedBitmap);
		
											}
										} else {
											gallery_image_view
													.setImageResource(R.drawable.pdf_icon);
										}
		
										gallery_image_list_item_layout
												.setTag(vehicleController.vehicleEventExpenseIMageIDList
														.get(i));
										image_gallery_view_linear_layout
												.addView(gallery_image_list_item_layout);
									} else if (vehicleController.vehicleEventExpenseIMageURLList
											.get(i) != null
											&& !vehicleController.vehicleEventExpenseIMageURLList
													.get(i)
													.equalsIgnoreCase("")) {

										// Images and PDFs are told apart by a "pdf" substring in
										// the URL. The download target is a fresh output file made
										// from eventID, and the item is added at once while the
										// download runs.
										if (!vehicleController.vehicleEventExpenseIMageURLList
												.get(i).contains("pdf")) {
											new updateImageDownloadAsyncTask(
													vehicleController.vehicleEventExpenseIMageURLList
															.get(i),
													getOutputMediaFileUri(eventID)
															.getPath(),
													gallery_image_view,
													vehicleController.vehicleEventExpenseIMageIDList
															.get(i))
													.execute(App.getContext());

											gallery_image_list_item_layout
													.setTag(vehicleController.vehicleEventExpenseIMageIDList
															.get(i));
											image_gallery_view_linear_layout
													.addView(gallery_image_list_item_layout);
										} else {
											new updatePdfDownloadAsyncTask(
													vehicleController.vehicleEventExpenseIMageURLList
															.get(i),
													getOutputPdfFileUri(
															eventID).getPath(),
													gallery_image_view,
													vehicleController.vehicleEventExpenseIMageIDList
															.get(i))
													.execute(App.getContext());

											gallery_image_list_item_layout
													.setTag(vehicleController.vehicleEventExpenseIMageIDList
															.get(i));
											image_gallery_view_linear_layout
													.addView(gallery_image_list_item_layout);
										}
									} else {
										// With neither a file on disk nor a URL, the attachment
										// record is removed through the controller and the item is
										// not shown.
										vehicleController
												.deleteAttachment(
														vehicleController.vehicleEventExpenseIMageIDList
																.get(i),
														vehicleController.vehicleEventExpenseIMagePathList
																.get(i));
									}
								} else {
									if (!vehicleController.vehicleEventExpenseIMageURLList
											.get(i).contains("pdf")) {
										new updateImageDownloadAsyncTask(
												vehicleController.vehicleEventExpenseIMageURLList
														.get(i),
												CommonUtilities
														.getOutputMediaFile(
																eventID)
														.getAbsolutePath(),
												gallery_image_view,
												vehicleController.vehicleEventExpenseIMageIDList
														.get(i)).execute(App
												.getContext());
									} else {
										new updatePdfDownloadAsyncTask(
												vehicleController.vehicleEventExpenseIMageURLList
														.get(i),
												CommonUtilities
														.getOutputPdfFile(
																eventID)
														.getAbsolutePath(),
												gallery_image_view,
												vehicleController.vehicleEventExpenseIMageIDList
														.get(i)).execute(App
												.getContext());
									}

									gallery_image_list_item_layout
											.setTag(vehicleController.vehicleEventExpenseIMageIDList
													.get(i));
									image_gallery_view_linear_layout
											.addView(gallery_image_list_item_layout);
								}

								// The item's tag holds the attachment ID. A long press asks to
								// delete it with isClosedActivity false, so the screen stays open
								// and the strip is rebuilt afterwards.
								gallery_image_list_item_layout
										.setOnLongClickListener(new OnLongClickListener() {

											@Override
											public boolean onLongClick(View v) {

												showMessagePopup(
														"Alert",
														"Are you sure you want to delete Attachment?",
														v.getTag().toString(),
														false);

												return true;
											}
										});

								gallery_image_list_item_layout
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												try {

													vehicleController
															.getAttachmentDetails(v
																	.getTag()
																	.toString());
													if (vehicleController.deleteFilePathStr != null
															&& !vehicleController.deleteFilePathStr
																	.equalsIgnoreCase("")) {
														Intent intent = new Intent();
														intent.setAction(android.content.Intent.ACTION_VIEW);
														if (vehicleController.deleteFilePathStr
																.contains("pdf")) {
															intent.setType("application/pdf");
															PackageManager pm = getPackageManager();
															List<ResolveInfo> list = pm
																	.queryIntentActivities(
																			intent,
																			0);
															// The data Uri is attached only when some activity
															// handles application/pdf. Otherwise a toast says
															// the PDF cannot be opened.
															if (list.size() > 0) {
																intent.setDataAndType(
																		Uri.parse("file://"
																				+ vehicleController.deleteFilePathStr),
																		"application/pdf");
															} else {
																Toast.makeText(
																		class_instance,
																		class_instance
																				.getResources()
																				.getString(
																						R.string.pdf_not_open_alert_string),
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {

															intent.setDataAndType(
																	Uri.parse("file://"
																			+ vehicleController.deleteFilePathStr),
																	"image/*");
														}
														startActivity(intent);
													} else
														Toast.makeText(
																class_instance,
																class_instance
																		.getResources()
																		.getString(
																				R.string.attachment_alert_string),
																Toast.LENGTH_SHORT)
																.show();

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	public void showMessagePopup(String titleStr, String messageStr,
			final String imageID, final boolean isClosedActivity) {
		try {

			// Builds a yes/no dialog from alert_popup. imageID is the attachment ID string to
			// delete, and isClosedActivity chooses whether the screen closes afterwards.
			View layout = getLayoutInflater().inflate(R.layout.alert_popup,
					null);
			Button yes_button = (Button) layout.findViewById(R.id.yes_click);
			Button no_button = (Button) layout.findViewById(R.id.no_click);

			TextView title_txt = (TextView) layout.findViewById(R.id.title_txt);
			TextView message_txt = (TextView) layout
					.findViewById(R.id.message_txt);

			title_txt.setText(titleStr);
			message_txt.setText(messageStr);

			yes_button.setText("Yes");
			no_button.setText("No");

			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(layout);
			// A window feature must be requested before the dialog is shown, which is why this
			// comes before show.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// A tap outside the dialog closes it, just as No does.
			dialog.setCanceledOnTouchOutside(true);

			yes_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Online, the deletion task runs and itself closes the screen when
						// isClosedActivity is set. Offline, only a closing popup still runs the
						// task and finishes at once; a single attachment's delete is skipped.
						// Every offline case shows the no-connection toast.
						if (CommonUtilities.isInternetOn()
								&& CommonUtilities.isInternetAccessible(App
										.getContext())) {

							new deleteImageAsyncTask(imageID, isClosedActivity)
									.execute(App.getContext());
						} else {
							if (isClosedActivity) {
								new deleteImageAsyncTask(imageID,
										isClosedActivity).execute(App
										.getContext());
								class_instance.finish();
							}

							Toast.makeText(
									class_instance,
									class_instance
											.getResources()
											.getString(
													R.string.internet_unavailable_error),
									Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						dismissProgressbar();
					}

				}
			});
			no_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getPDFFile() {
		try {

			// The result returns under PDF_REQUEST_CODE with the chosen path.
			Intent intent_get_file_name = new Intent(TripStartEndGateInOutActivity.this,
					FileChooser.class);
			startActivityForResult(intent_get_file_name, PDF_REQUEST_CODE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks dir depth first and logs the .pdf paths it finds. Each call has its own list, so each
	 * log line names only the files directly inside the directory that call handled.
	 */
	public void walkdir(File dir) {
		ArrayList<String> filepath = new ArrayList<String>();
		try {

			File listFile[] = dir.listFiles();

			if (listFile != null) {
				for (int i = 0; i < listFile.length; i++) {

					if (listFile[i].isDirectory()) {
						walkdir(listFile[i]);
					} else {
						if (listFile[i].getName().endsWith(".pdf")) {

							filepath.add(listFile[i].getAbsolutePath());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("D.RRShuttle", "filePath" + filepath.toString());

	}

	/**
	 * Returns RESULT_OK to the caller with eventID under "result" and closes the screen, on the
	 * main thread.
	 */
	public void showSuccessResponse() {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent();
						intent.putExtra("result", eventID);
						setResult(RESULT_OK, intent);
						finish();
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
	 * Downloads one PDF attachment off the main thread. The loader shows before the download;
	 * CommonUtilities.downloadPdfFile gets the URL, target path, thumbnail view and ID; and the
	 * loader ends after the download or on failure.
	 */
	class updatePdfDownloadAsyncTask extends AsyncTask<Context, Void, String> {

		String pdfURL, pdfPath, pdfID;
		ImageView imageView;

		public updatePdfDownloadAsyncTask(String pdfURL, String pdfPath,
				ImageView imageView, String pdfID) {
			this.pdfURL = pdfURL;
			this.pdfPath = pdfPath;
			this.imageView = imageView;
			this.pdfID = pdfID;

		}

		@Override
		protected String doInBackground(Context... params) {
			try {
				CommonUtilities.downloadPdfFile(pdfURL, pdfPath, imageView,
						pdfID);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				showProgressbar();
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				dismissProgressbar();
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}

	/**
	 * Same flow as the PDF task, for an image attachment through
	 * CommonUtilities.downloadImageFile.
	 */
	class updateImageDownloadAsyncTask extends AsyncTask<Context, Void, String> {

		String imageURL, imagePath, imageID;
		ImageView imageView;

		public updateImageDownloadAsyncTask(String imageURL, String imagePath,
				ImageView imageView, String imageID) {
			this.imageURL = imageURL;
			this.imagePath = imagePath;
			this.imageView = imageView;
			this.imageID = imageID;
		}

		@Override
		protected String doInBackground(Context... params) {
			try {
				CommonUtilities.downloadImageFile(imageURL, imagePath,
						imageView, imageID);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				showProgressbar();
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				dismissProgressbar();
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}

	/*
	 * class asynctask for deleteImage
	 */

	class deleteImageAsyncTask extends AsyncTask<Context, Void, String> {
		/**
		 * Deletes one attachment, or the unsaved ones when isClosedActivity is set, off the main
		 * thread. It then either closes the screen or rebuilds the strip.
		 */
		String imageID = "";
		boolean isClosedActivity;

		public deleteImageAsyncTask(String imageID, boolean isClosedActivity) {
			this.imageID = imageID;
			this.isClosedActivity = isClosedActivity;
		}

		@Override
		protected String doInBackground(Context... params) {
			try {

				// Closing deletes by imageID with the controller's unSavedImagePath. A single
				// delete first loads the attachment's details, then uses deleteImage when
				// deleteImageURL is non-empty and deleteAttachment with the local path when it is
				// not.
				if (isClosedActivity) {

					vehicleController.deleteAttachment(imageID,
							vehicleController.unSavedImagePath);

				} else {

					vehicleController.getAttachmentDetails(imageID);
					if (vehicleController.deleteImageURL != null
							&& !vehicleController.deleteImageURL
									.equalsIgnoreCase(""))

						vehicleController.deleteImage(
								vehicleController.deleteFilePathStr,
								eventID,
								vehicleController.deleteOperationRefID, imageID,
								vehicleController.deleteImageURL);
					else {
						vehicleController.deleteAttachment(imageID,
								vehicleController.deleteFilePathStr);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// dismissProgressbar posts to the main looper, so it can be called from this
				// background thread.
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try {
				showProgressbar();
				super.onPreExecute();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				dismissProgressbar();

				// Finishing uses class_instance, the most recently created instance.
				if (isClosedActivity)
					class_instance.finish();
				else
					updateImageGalleryView();
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressbar();
			}

		}
	}

	// End Pre Post Trip TimerThread Method
	private Runnable endPrePostTripTimerThread = new Runnable() {

		// Runs once a second on customHandler's looper: count grows by 1000 ms and
		// CommonUtilities.calculateTime turns it into current_time, which endPrePostTripTimerClock
		// reads. It reposts itself until removeCallbacks runs in onBackPressed, onDestroy or
		// dismissProgressbar; an exception before the repost ends the loop.
		public void run() {

			try {
				count = count + 1000;
				current_time = CommonUtilities.calculateTime(count);
				Log.e("updatetimeeee",
						String.valueOf(current_time));
				customHandler.postDelayed(this, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// End Pre Post Trip Method
	public String endPrePostTripTimerClock() {
		// Reads the eight-character hh:mm AM text by position: 0-1 the hour, 3-4 the minutes, 6
		// the A or P. A shorter text throws StringIndexOutOfBoundsException, which the
		// NumberFormatException catch does not take, so it reaches the caller.
		String endPrePostTripTime = "";
		try {
			String currentTimePickerTime = timer_txt.getText().toString();
			Log.e("currentTimePickerTime",
					String.valueOf(currentTimePickerTime.length()));
			String minuteTens = Character.toString(currentTimePickerTime.charAt(3));
			String minuteUnits = Character.toString(currentTimePickerTime.charAt(4));
			String hourTens = Character.toString(currentTimePickerTime.charAt(0));
			String hourUnits = Character.toString(currentTimePickerTime.charAt(1));

			String am_pm_1 = Character.toString(currentTimePickerTime
					.charAt(6));
			String am_pm_2 = Character.toString(currentTimePickerTime
					.charAt(7));

			// hour12 comes from positions 0-1 and pickedMinute from 3-4. current_time must parse as
			// a plain integer, otherwise NumberFormatException ends the method with "".
			Integer hour12 = Integer.valueOf(hourTens + hourUnits);
			Integer pickedMinute = Integer.valueOf(minuteTens + minuteUnits);
			Integer current_sec = Integer.valueOf(current_time);
			Integer time = pickedMinute + current_sec;

			String t_strg = String.format("%02d", time);
			Log.e("t_strg", String.valueOf(t_strg.length()));

			// Reads two characters from the sum, zero-padded so a one-digit sum such as 5 reads
			// as "05".
			char endPrePostTripMinute1 = t_strg.charAt(0);
			char endPrePostTripMinute2 = t_strg.charAt(1);

			char[] charArray = currentTimePickerTime.toCharArray();
			// Rolls over from a sum of 60, keeping the minutes past the hour. Example: "09:58 AM"
			// plus 5 gives 63, so the result is "10:03 AM".
			if (time >= 60) {
				hour12 = hour12 + 1;
				t_strg = String.format("%02d", time - 60);
				charArray[3] = t_strg.charAt(0);
				charArray[4] = t_strg.charAt(1);
				// Past 12 the hour is written as "01". Reaching 12 flips AM/PM. Examples:
				// "12:58 PM" plus 5 gives "01:03 PM", and "11:58 AM" plus 5 gives "12:03 PM".
				if (hour12 > 12) {
					charArray[0] = '0';
					charArray[1] = '1';
				} else {
					if (hour12 == 12) {
						if (am_pm_1.equalsIgnoreCase("A"))
							charArray[6] = 'P';
						else
							charArray[6] = 'A';
					}
					// Reads two hour digits, zero-padded so an hour such as 9 reads as "09".
					String hour_strg = String.format("%02d", hour12);
					char hr1 = hour_strg.charAt(0);
					char hr2 = hour_strg.charAt(1);
					charArray[0] = hr1;
					charArray[1] = hr2;
				}
			} else {
				// Below 60 only the minutes change. Example: "09:20 AM" with a current_time of 7
				// sums to 27 and gives "09:27 AM".
				charArray[3] = endPrePostTripMinute1;
				charArray[4] = endPrePostTripMinute2;
			}
			Log.e("endPrePostTripTime", String.valueOf(charArray));

			// The result keeps the input's layout, so getEventDate receives the same hh:mm AM
			// shape that the picker writes.
			endPrePostTripTime = String.valueOf(charArray);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return endPrePostTripTime;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location settings request shows at most once per return, and the flag is cleared at
		// once so later resumes skip it until the next stop.
		if (AppParameters.showLocationProviderDialogue) {
			CommonUtilities.displayLocationSettingsRequest(App.getContext());
			AppParameters.showLocationProviderDialogue = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Set on every stop, so the next resume asks for location settings again.
		AppParameters.showLocationProviderDialogue = true;
	}
}
