/*
 * Runs the screen for adding or editing one expense and its attachments. The fields are filled
 * from the intent extras, expense types are requested from the shared VehicleController, and the
 * Add/Edit button sends the form through setExpenses. Attachments come from the camera, the
 * gallery or a PDF chooser. Each one is stored with insertImagePath under the vehicle log ID, the
 * fixed eventID and the currentTimeMiliSecondWithDispatchLogID key, and updateImageGalleryView
 * then rebuilds the thumbnail strip from the controller's parallel lists. showProgressbar and
 * dismissProgressbar post to the main looper to show the loader and lock or unlock the controls.
 * Each show also schedules a 45-second fallback dismiss.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.FileChooser;
import com.d.rrshuttle.controllers.VehicleController;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity registers itself with the controller through vehicleController.expenseActivity, so
 * the controller can reach the public methods here such as setExpenseTypeSpinnerData,
 * showOnResponse and dismissProgressbar.
 */
public class ExpenseActivity extends Activity{
	/**
	 * Static reference to the most recently created instance, set in onCreate. It is used as the
	 * Context for toasts and is the target of finish() in the delete flow.
	 */
	public static Activity class_instance;
	/**
	 * Content URI from the last gallery pick. galleryImageSaveInApp resolves it to a file path.
	 */
	private Uri galleryFileURI;
	EditText amount_txt ;
	Spinner expense_spinner;
	/**
	 * Set by galleryImageSaveInApp to the picked image's file on disk, which is then used as the
	 * copy source.
	 */
	public static File Default_DIR;
	public static File MY_IMG_DIR;
	public static File Copy_sourceLocation;
	public static File Paste_Target_Location;
	LinearLayout back_img_layout,camera_layout,gallery_layout,pdf_layout,side_menu_layout,gallery_image_list_item_layout,image_gallery_view_linear_layout;
	Bundle extras;
	RelativeLayout main1_layout;
	Button add_expense_btn;
	Uri pdfImagePath;
	String imagePath,expenseName,description,expenseType,amount; 
	/**
	 * -1 marks a new expense. A parseable "expenseID" extra replaces it and changes the button
	 * label to "Edit Expense". The value is passed as is to setExpenses.
	 */
	Integer expenseID = -1,ExpenseTypeid;
	/**
	 * Key that groups this form's attachments. Every attachment count, insert, query and
	 * unsaved-check call passes it along with the log ID and eventID.
	 */
	String currentTimeMiliSecondWithDispatchLogID = "";
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int PDF_REQUEST_CODE = 300;
	private static final int GALLERY_IMAGE_REQUEST_CODE = 200;
	private Uri cameraFileUri;
	/**
	 * Fixed event ID passed to every attachment query and to the output-file generators in
	 * CommonUtilities.
	 */
	Integer eventID = 25;
	/**
	 * Main-looper handler, created lazily by whichever posting method runs first. Calls from
	 * background threads then still touch the views on the UI thread.
	 */
	public Handler handler;
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Loader frames, taken from loaderImageView's background in onCreate. showProgressbar and
	 * dismissProgressbar start and stop it.
	 */
	public static AnimationDrawable animationDrawable;
	public static ImageView loaderImageView;
	VehicleController vehicleController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure anywhere in this block skips the rest of the wiring. setupUI sits outside the
		// try, so the keyboard-hiding listeners are still attached.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.expense_layout);
			class_instance = this;
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			main1_layout=(RelativeLayout) findViewById(R.id.main1_layout);
			expense_spinner = (Spinner) findViewById(R.id.expense_spinner);
			back_img_layout = (LinearLayout) findViewById(R.id.back_img_layout);
			side_menu_layout = (LinearLayout) findViewById(R.id.side_menu_layout);
			EditText expense_txt = (EditText) findViewById(R.id.expense_txt);
			amount_txt = (EditText) findViewById(R.id.amount_txt);
			EditText description_txt = (EditText) findViewById(R.id.description_txt);
			
			try {
				// Numeric input with a decimal flag, so the soft keyboard offers digits and a
				// decimal point for the amount.
				amount_txt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); 
			}catch(Exception e){
				e.printStackTrace();
			}
			add_expense_btn = (Button) findViewById(R.id.addexpense_btn);
			add_expense_btn.setText("Add Expense");
			vehicleController = VehicleController.getInstance(ExpenseActivity.this);
			vehicleController.expenseActivity = ExpenseActivity.this;

			// The loader drawable is read back as an AnimationDrawable and hidden until
			// showProgressbar makes it visible.
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
			loaderImageView.setVisibility(View.GONE);
			
			// The loader stays up while expense types load. It goes away when dismissProgressbar
			// runs, for example from setExpenseTypeSpinnerData, or when the 45-second fallback
			// fires.
			ExpenseActivity.this.showProgressbar();
			vehicleController.getExpenseTypes(-1);
			
			// With extras present the form is filled for editing. Each field has its own try, so a
			// missing or bad value for one key does not stop the others from loading.
			if(getIntent().getExtras()!=null){
				try{
					extras = getIntent().getExtras();

					try{
						expense_txt.setText(extras.getString("expenseName"));
					}catch( Exception e){
						e.printStackTrace();
					}
					try{
						description_txt.setText(extras.getString("discription"));
					}catch( Exception e){
						e.printStackTrace();
					}
					try{
						// A missing or non-numeric "expenseID" makes parseInt throw
						// NumberFormatException. The catch keeps expenseID at -1, so the form
						// stays in add mode.
						expenseID = Integer.parseInt(extras.getString("expenseID"));
					}catch( Exception e){
						e.printStackTrace();
					}
					try {
						// Commas are stripped so the value fits DecimalDigitsInputFilter and
						// Float.parseFloat. For example "1,250.50" becomes "1250.50". A missing
						// "amount" throws NullPointerException, which the catch absorbs.
						amount_txt.setText(extras.getString("amount").replaceAll(",",""));
					}catch(Exception e){
						e.printStackTrace();
					}
					
					try{
						currentTimeMiliSecondWithDispatchLogID = getIntent().getExtras().getString("currentTimeMiliSecondWithDispatchLogID");
					}catch(Exception e){
						e.printStackTrace();
					}
				}catch( Exception e){
					e.printStackTrace();
				}

				// The button label follows expenseID: any value other than -1 reads as an existing
				// expense.
				if(expenseID!=-1 && expenseID!=null){
					add_expense_btn.setText("Edit Expense");
				}
			}
			
			camera_layout = (LinearLayout) findViewById(R.id.camera_layout);
			gallery_layout = (LinearLayout) findViewById(R.id.gallery_layout);
			pdf_layout = (LinearLayout) findViewById(R.id.pdf_layout);
			image_gallery_view_linear_layout = (LinearLayout) findViewById(R.id.image_gallery_view_linear_layout);

			// The blink animation plays once as tap feedback. The camera opens only while the
			// stored attachment count is below the configured limit.
			camera_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{

						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
						startAnimation.setRepeatCount(0);
						startAnimation.setRepeatMode(0);
						camera_layout.startAnimation(startAnimation);

						// Compares getAttachmentCount for this log, event and key against
						// loadAttachmentCount. With a limit of "3" and three stored attachments, 3
						// < 3 is false and the toast shows instead. A non-numeric stored value
						// throws, and the catch drops the tap.
						if(vehicleController.getAttachmentCount(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities.loadAttachmentCount())){
							captureImage();
						}else{
							Toast.makeText(class_instance,"You can not add more than "+CommonUtilities.loadAttachmentCount()+ " Attachment(s)" , Toast.LENGTH_SHORT).show();
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// Same limit check as the camera, then opens the PDF chooser through getPDFFile.
			pdf_layout.setOnClickListener(new OnClickListener() {
				@Override
				@SuppressLint("InlinedApi")
				public void onClick(View v) {
					try{
						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
						startAnimation.setRepeatCount(0);
						startAnimation.setRepeatMode(0);
						pdf_layout.startAnimation(startAnimation);

						if(vehicleController.getAttachmentCount(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities.loadAttachmentCount())){
							getPDFFile();
						}else{
							Toast.makeText(class_instance,"You can not add more than "+CommonUtilities.loadAttachmentCount() + " Attachment(s)" , Toast.LENGTH_SHORT).show();
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// Same limit check, then the system image picker. Its result comes back to
			// onActivityResult under GALLERY_IMAGE_REQUEST_CODE.
			gallery_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{

						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
						startAnimation.setRepeatCount(0);
						startAnimation.setRepeatMode(0);
						gallery_layout.startAnimation(startAnimation);

						if(vehicleController.getAttachmentCount(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID) < Integer.parseInt(CommonUtilities.loadAttachmentCount())){
							Intent imageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(imageIntent, GALLERY_IMAGE_REQUEST_CODE);
						}else{
							Toast.makeText(class_instance,"You can not add more than "+CommonUtilities.loadAttachmentCount()+ " Attachment(s)" , Toast.LENGTH_SHORT).show();
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			// Checks run in order: connectivity, blank name, blank amount, then amount below 0.01.
			// Only when all pass is the expense sent.
			add_expense_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
							if(expense_txt.getText().toString().trim().equalsIgnoreCase("")){
								Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.expense_field_blank_error), Toast.LENGTH_SHORT).show();
							}else if(amount_txt.getText().toString().trim().equalsIgnoreCase("")){
								Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.amount_field_blank_error), Toast.LENGTH_SHORT).show();
							}else if(Float.parseFloat(amount_txt.getText().toString().trim())< 0.01){
								Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.invalid_amount_value), Toast.LENGTH_SHORT).show();
							}else{

								// The button is disabled before the request so a second tap cannot
								// send the expense twice. dismissProgressbar enables it again, and so
								// do the catches below when the expense is not sent.
								add_expense_btn.setEnabled(false);
								add_expense_btn.setClickable(false);

								description = description_txt.getText().toString().trim();
								// Amounts without a decimal point get ".00" appended, so "45" is
								// sent as "45.00". "45.5" is sent unchanged.
								if(amount_txt.getText().toString().trim().contains(".")){
									amount = amount_txt.getText().toString().trim();
								}else{
									amount = amount_txt.getText().toString()+".00";
								}
								expenseName = expense_txt.getText().toString().trim();
								// The type ID comes from expensetypeidList at the spinner's
								// position. That list is parallel to expensetypeNameList, which
								// feeds the spinner adapter in setExpenseTypeSpinnerData.
								ExpenseTypeid = Integer.parseInt(vehicleController.expensetypeidList.get(expense_spinner.getSelectedItemPosition()));

								ExpenseActivity.this.showProgressbar();
								// Sends the form fields together with the stored vehicle ID,
								// vehicle log ID and the attachment key. While expenseID is -1 the
								// request carries -1 as the ID.
								vehicleController.setExpenses(expenseID, expenseName, amount, ExpenseTypeid, description, Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleID)), Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),currentTimeMiliSecondWithDispatchLogID);
							}
						} else{
							Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					}catch(NumberFormatException e){
						e.printStackTrace();
						add_expense_btn.setEnabled(true);
						add_expense_btn.setClickable(true);
					}catch(Exception e){
						e.printStackTrace();
						add_expense_btn.setEnabled(true);
						add_expense_btn.setClickable(true);
					}
				}
			});

			// The menu stays disabled after opening ExpenseTypeActivity, so repeated taps cannot
			// stack pickers. onRestart and dismissProgressbar enable it again. The pick comes back
			// under request code 10.
			side_menu_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){

							side_menu_layout.setEnabled(false);
							side_menu_layout.setClickable(false);
							Intent intent = new Intent(ExpenseActivity.this, ExpenseTypeActivity.class);
							startActivityForResult(intent,10);
						} else{
							Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
						e.printStackTrace();
					}  
				}
			});

			// A non-empty result from isUnSavedAttachmentExist means unsaved attachments exist.
			// That string is passed to the popup as its imageID with isClosedActivity true, so
			// confirming deletes them and then closes the screen.
			back_img_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						String unSavedAttachmentExist = vehicleController.isUnSavedAttachmentExist(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID);
						if(unSavedAttachmentExist!=null && !unSavedAttachmentExist.equalsIgnoreCase("")){
							showMessagePopup("Alert", "You have not saved Attachments,"+" Do you want to exit?", unSavedAttachmentExist, true);
						}else{
							finish();
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			try{
				expense_txt.setSelection(expense_txt.getText().length());
				amount_txt.setSelection(amount_txt.getText().length());
				description_txt.setSelection(description_txt.getText().length());
				
				// The amount field accepts at most 6 digits before the point and 2 after it.
				amount_txt.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(6,2)}); 
				
			}catch(Exception e){
				e.printStackTrace();
			}
			updateImageGalleryView();
		}catch(Exception e){
			e.printStackTrace();
		}
		setupUI(main1_layout);
	}
	@Override
	protected void onRestart() {
		try{
			App.setCurrentActivity(class_instance);
			updateImageGalleryView();
			side_menu_layout.setEnabled(true);
			side_menu_layout.setClickable(true);
			super.onRestart();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		try{
			String unSavedAttachmentExist = vehicleController.isUnSavedAttachmentExist(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID);
			if(unSavedAttachmentExist!=null && !unSavedAttachmentExist.equalsIgnoreCase("")){
				showMessagePopup("Alert", "You have not saved Attachments,"+" Do you want to exit?", unSavedAttachmentExist, true);
			}else{
				super.onBackPressed();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The target file URI is kept both in the field and in AppParameters. The camera writes the
	 * photo to EXTRA_OUTPUT, and onActivityResult reads the path from whichever copy is still set.
	 */
	private void captureImage() {
		try{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraFileUri = getOutputMediaFileUri(eventID);
			// keep a copy of the output file uri in case this activity is recreated
			AppParameters.cameraFileUri = getOutputMediaFileUri(eventID);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
			// start the image capture Intent
			startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public Uri getOutputMediaFileUri(int eventIDForFileURI){
		return Uri.fromFile( CommonUtilities.getOutputMediaFile(eventIDForFileURI));
	}
	/**
	 * Same as getOutputMediaFileUri, but for the generated PDF output file.
	 */
	public Uri getOutputPdfFileUri(int eventIDForFileURI){
		return Uri.fromFile(CommonUtilities.getOutputPdfFile(eventIDForFileURI));
	}
	/**
	 * The spinner work is posted to the main looper, so this method can be called from any thread.
	 * The adapter shows expensetypeNameList, and the selection listener keeps ExpenseTypeid in
	 * step with expensetypeidList by position.
	 */
	public void setExpenseTypeSpinnerData(){
		try{
			if(handler == null){
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					try{
						ArrayAdapter<String> expenditureadapter = new ArrayAdapter<String>(ExpenseActivity.this,
								R.layout.spinner_list_item_layout,vehicleController.expensetypeNameList);
						expense_spinner.setAdapter(expenditureadapter);

						expense_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								try{
									ExpenseTypeid = Integer.parseInt(vehicleController.expensetypeidList.get(position));
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

						// When editing, the "expenseTypeID" extra preselects its entry. The
						// comparison trims and ignores case, and the loop does not break, so the
						// last matching position wins.
						if(getIntent().getExtras()!=null){
							String fromExpenseTypeID= getIntent().getExtras().getString("expenseTypeID");
							if(vehicleController.expensetypeidList.contains(fromExpenseTypeID)){

								for(int i=0 ; i<vehicleController.expensetypeidList.size();i++){
									if(vehicleController.expensetypeidList.get(i).trim().equalsIgnoreCase(fromExpenseTypeID)){
										expense_spinner.setSelection(i);
									}
								}
							}
						}
						dismissProgressbar();
					} catch(Exception e){
						e.printStackTrace();
						dismissProgressbar();
					}
					dismissProgressbar();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Code 10 is the ExpenseTypeActivity result. Its "expensetypeID" extra selects the
			// matching spinner entry. An ID not in expensetypeidList leaves the selection
			// unchanged.
			if(requestCode == 10){

				if(resultCode == RESULT_OK){
					
					String fromExpenseTypeID= data.getStringExtra("expensetypeID");
					if(vehicleController.expensetypeidList.contains(fromExpenseTypeID)){

						for(int i=0 ; i<vehicleController.expensetypeidList.size();i++){
							if(vehicleController.expensetypeidList.get(i).trim().equalsIgnoreCase(fromExpenseTypeID)){
								expense_spinner.setSelection(i);
							}
						}
					}

				}

			}else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {

					/* Currentdate */
					Calendar c = Calendar.getInstance(); 
					// The capture time is recorded in UTC with the pattern yyyy-MM-dd HH:mm:ss,
					// for example "2020-01-05 14:03:09".
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					String formattedDate = dateFormat.format(c.getTime());
					/* Currentdate */

					if (cameraFileUri != null) {
						// The file path is chosen in order: the field, then the AppParameters copy
						// kept across recreation, then the URI in the returned intent. The
						// millisecond timestamp is stored as a string next to the UTC date.
						vehicleController.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,cameraFileUri.getPath(), String.valueOf(System.currentTimeMillis()),"", -1,currentTimeMiliSecondWithDispatchLogID,formattedDate);
					}else if(AppParameters.cameraFileUri!= null){
						vehicleController.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,AppParameters.cameraFileUri.getPath(), String.valueOf(System.currentTimeMillis()),"", -1,currentTimeMiliSecondWithDispatchLogID,formattedDate);
					}else{
						vehicleController.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,data.getData().getPath(), String.valueOf(System.currentTimeMillis()),"", -1,currentTimeMiliSecondWithDispatchLogID,formattedDate);
					}

					updateImageGalleryView();
				}
			} else if (requestCode == GALLERY_IMAGE_REQUEST_CODE ){
		
					// Called without checking resultCode. A cancelled pick returns no data, and
					// the resulting exception is caught and logged inside galleryImageSaveInApp.
					galleryImageSaveInApp(data);
			
			}else if (requestCode == PDF_REQUEST_CODE) {

					// FileChooser returns the chosen path under "GetFileName". The result code is
					// not checked here either. A null intent throws, the outer catch logs it, and
					// super.onActivityResult is skipped.
					String pdfPath = data.getStringExtra("GetFileName");

					File pdfFile = new File(pdfPath);
					// The extension is what follows the last dot of the file name, whatever
					// characters the name holds.
					String extension = pdfFile.getName().substring(pdfFile.getName().lastIndexOf('.') + 1);

					// The comparison ignores case, so "Report.PDF" yields "PDF" and is accepted. A
					// name with no dot yields the whole name, since lastIndexOf returns -1 and the
					// substring starts at 0.
					if (extension.toLowerCase().equals("pdf")) {

						// The PDF is copied into the app's generated output file first, and the
						// record points at that copy rather than at the chosen file.
						File pdfFileNew = CommonUtilities.copyPDFFile(pdfFile,CommonUtilities.getOutputPdfFile(eventID),eventID);

						/* Currentdate */
						Calendar c = Calendar.getInstance(); 
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
						String formattedDate = dateFormat.format(c.getTime());
						/* Currentdate */

						vehicleController.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,pdfFileNew.getPath(), String.valueOf(System.currentTimeMillis()),"", -1,currentTimeMiliSecondWithDispatchLogID,formattedDate);
						updateImageGalleryView();
					}else{
						Toast.makeText(this, "Please select a pdf file",Toast.LENGTH_LONG).show();
					}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a gallery content URI to a file path, copies that file into the app's media folder
	 * and records the copy as an attachment for this log, event and key.
	 */
	public void galleryImageSaveInApp(Intent data){

		try {
			galleryFileURI = data.getData();
			if(galleryFileURI != null ){

				//get the original file url
				 Cursor cursor = ExpenseActivity.this.getContentResolver().query(galleryFileURI,
						        new String[] { MediaStore.Images.Media.DATA }, null, null,null);
				 // Only the DATA column was requested, so column 0 holds the image's file path.
				 cursor.moveToFirst();
				 String imageFilePath = cursor.getString(0);
				 Default_DIR = new File(imageFilePath);
				//call method to copy the file to app folder
				File copiedFile = CommonUtilities.copyFile(Default_DIR, CommonUtilities.getOutputMediaFile(eventID),eventID);
				
				/* Currentdate */
				Calendar c = Calendar.getInstance(); 
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String formattedDate = dateFormat.format(c.getTime());
				/* Currentdate */
				//save to database path to app folder file
				vehicleController.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,copiedFile.getPath(), String.valueOf(System.currentTimeMillis()),"", -1,currentTimeMiliSecondWithDispatchLogID,formattedDate);
				updateImageGalleryView();
				cursor.close();
			}
			
		} catch (Exception e) {
			Log.e("onActivityResult",""+e);
		}
	
	}
	
	/**
	 * Rebuilds the thumbnail strip. getVehicleEventExpenseIMageDetails fills the controller's
	 * parallel ID, path and URL lists, all read at index i. A local file that exists is drawn
	 * directly. A missing file with a URL is downloaded. A missing file with no URL has its record
	 * deleted and gets no view. An empty path is downloaded from the URL.
	 */
	public void updateImageGalleryView(){

		try{
			image_gallery_view_linear_layout.removeAllViews();
			vehicleController.getVehicleEventExpenseIMageDetails(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventID,currentTimeMiliSecondWithDispatchLogID);

			if(vehicleController.vehicleEventExpenseIMageIDList != null && vehicleController.vehicleEventExpenseIMageIDList.size()!=0){
				LayoutInflater layoutInflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for(int i =0; i<vehicleController.vehicleEventExpenseIMageIDList.size();i++){
					View view = new View(App.getContext());
					final ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null)
						parent.removeView(view);

					// Each attachment gets its own inflated item. gallery_image_list_item_layout
					// is left pointing at the last one, which is the only item showProgressbar and
					// dismissProgressbar toggle.
					view = layoutInflater.inflate(R.layout.gallery_image_item_layout, null, false);

					gallery_image_list_item_layout = (LinearLayout)view.findViewById(R.id.gallery_image_list_item_layout);
					final ImageView galleryImageView = (ImageView) view.findViewById(R.id.gallery_image_view);

					if(vehicleController.vehicleEventExpenseIMagePathList.get(i)!= null && !vehicleController.vehicleEventExpenseIMagePathList.get(i).equalsIgnoreCase("")){
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inSampleSize 4 decodes at a quarter of the width and height. For example
						// a 4000x3000 photo becomes 1000x750, which is one sixteenth of the
						// pixels.
						options.inSampleSize = 4;

						File file = new File(vehicleController.vehicleEventExpenseIMagePathList.get(i));
						if(file.exists()){
							// A path containing ".pdf" gets the PDF icon. Any other path is
							// decoded as an image, and the placeholder icon stays if decoding
							// returns null.
							if(!vehicleController.vehicleEventExpenseIMagePathList.get(i).contains(".pdf")){
								
								galleryImageView.setImageResource(R.drawable.roadrunner_icon);
								
								Bitmap bitmap = BitmapFactory.decodeFile(vehicleController.vehicleEventExpenseIMagePathList.get(i),options);
								if(bitmap!=null){
									ExifInterface exif = new ExifInterface(vehicleController.vehicleEventExpenseIMagePathList.get(i));
									int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
									        ExifInterface.ORIENTATION_UNDEFINED);
									// Only EXIF rotations of 90 and 180 degrees are corrected.
									// Other orientation values, such as 270 or mirrored, show the
									// bitmap as decoded.
									switch (orientation) {
									case ExifInterface.ORIENTATION_ROTATE_90:
										bitmap = CommonUtilities.rotateImage(bitmap, 90);
										break;
									case ExifInterface.ORIENTATION_ROTATE_180:
										bitmap = CommonUtilities.rotateImage(bitmap, 180);
										break;
									}
									
									galleryImageView.setImageBitmap(bitmap);
								}
								
								
							}else{
								galleryImageView.setImageResource(R.drawable.pdf_icon);
							}
							// The attachment ID is kept as the view's tag. The click and
							// long-click handlers read it back to look up or delete that
							// attachment.
							gallery_image_list_item_layout.setTag(vehicleController.vehicleEventExpenseIMageIDList.get(i));
							image_gallery_view_linear_layout.addView(gallery_image_list_item_layout);

						}else{
							if(vehicleController.vehicleEventExpenseIMageURLList.get(i) != null && !vehicleController.vehicleEventExpenseIMageURLList.get(i).equalsIgnoreCase("")){

								if(!vehicleController.vehicleEventExpenseIMageURLList.get(i).contains("pdf")){
									updateImageDownloadAsyncTask updateImageDownloadAsyncTask = new updateImageDownloadAsyncTask(vehicleController.vehicleEventExpenseIMageURLList.get(i),getOutputMediaFileUri(eventID).getPath(), galleryImageView,vehicleController.vehicleEventExpenseIMageIDList.get(i));
									updateImageDownloadAsyncTask.execute(App.getContext());
									gallery_image_list_item_layout.setTag(vehicleController.vehicleEventExpenseIMageIDList.get(i));
									image_gallery_view_linear_layout.addView(gallery_image_list_item_layout);
								}else{
									updatePdfDownloadAsyncTask updatePdfDownloadAsyncTask = new updatePdfDownloadAsyncTask(vehicleController.vehicleEventExpenseIMageURLList.get(i),getOutputPdfFileUri(eventID).getPath(), galleryImageView,vehicleController.vehicleEventExpenseIMageIDList.get(i));
									updatePdfDownloadAsyncTask.execute(App.getContext());
									gallery_image_list_item_layout.setTag(vehicleController.vehicleEventExpenseIMageIDList.get(i));
									image_gallery_view_linear_layout.addView(gallery_image_list_item_layout);
								}

							}else{
								// A record whose local file is gone and that has no URL cannot be
								// shown, so it is deleted and no view is added.
								vehicleController.deleteAttachment(vehicleController.vehicleEventExpenseIMageIDList.get(i),vehicleController.vehicleEventExpenseIMagePathList.get(i));
							}
						}

					}else{

						// Here the local path is empty, so the URL decides the type. Any URL
						// containing "pdf" anywhere goes to the PDF download.
						if(!vehicleController.vehicleEventExpenseIMageURLList.get(i).contains("pdf")){
							updateImageDownloadAsyncTask updateImageDownloadAsyncTask = new updateImageDownloadAsyncTask(vehicleController.vehicleEventExpenseIMageURLList.get(i),CommonUtilities.getOutputMediaFile(eventID).getAbsolutePath(), galleryImageView,vehicleController.vehicleEventExpenseIMageIDList.get(i));
							updateImageDownloadAsyncTask.execute(App.getContext());
						}else{
							updatePdfDownloadAsyncTask updatePdfDownloadAsyncTask = new updatePdfDownloadAsyncTask(vehicleController.vehicleEventExpenseIMageURLList.get(i),CommonUtilities.getOutputPdfFile(eventID).getAbsolutePath(), galleryImageView,vehicleController.vehicleEventExpenseIMageIDList.get(i));
							updatePdfDownloadAsyncTask.execute(App.getContext());
						}
						gallery_image_list_item_layout.setTag(vehicleController.vehicleEventExpenseIMageIDList.get(i));
						image_gallery_view_linear_layout.addView(gallery_image_list_item_layout);
					}

					gallery_image_list_item_layout.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// With isClosedActivity false, confirming deletes only this attachment
							// and then refreshes the strip.
							showMessagePopup("Alert", "Are you sure you want to"+" delete Attachment?",v.getTag().toString(), false);
							// Returning true consumes the long press, so the click does not open
							// the attachment as well.
							return true;
						}
					});

					gallery_image_list_item_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								vehicleController.getAttachmentDetails(v.getTag().toString());
								if(vehicleController.deleteFilePathStr != null && !vehicleController.deleteFilePathStr.equalsIgnoreCase("")){
									Intent intent = new Intent();
									 intent.setAction(android.content.Intent.ACTION_VIEW);
									 if(vehicleController.deleteFilePathStr.contains("pdf")){
										 intent.setDataAndType(Uri.parse("file://" + vehicleController.deleteFilePathStr), "application/pdf");
									 }else{
										 intent.setDataAndType(Uri.parse("file://" + vehicleController.deleteFilePathStr), "image/*");
									 }
									
									startActivity(intent);
								}else{
									Toast.makeText(class_instance,class_instance.getResources().getString(R.string.attachment_alert_string) , Toast.LENGTH_SHORT).show();
								}		
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});

				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Shows a yes/no dialog built from the alert_popup layout. Yes starts deleteImageAsyncTask
	 * with the given ID. isClosedActivity also decides whether the screen closes once the delete
	 * finishes.
	 */
	@SuppressLint("NewApi")
	public  void showMessagePopup(String title,String message,final String imageID,final boolean isClosedActivity){

		try{
			View alertPopupView = getLayoutInflater().inflate(R.layout.alert_popup, null);
			Button yes_click_btn = (Button) alertPopupView.findViewById(R.id.yes_click);
			Button no_click_btn = (Button) alertPopupView.findViewById(R.id.no_click);
			TextView title_txt = (TextView) alertPopupView.findViewById(R.id.title_txt);
			TextView message_txt = (TextView) alertPopupView.findViewById(R.id.message_txt);
			title_txt.setText(title);
			message_txt.setText(message);
			yes_click_btn.setText("Yes");
			no_click_btn.setText("No");

			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			final AlertDialog dialog = adb.create();
			dialog.setView(alertPopupView);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog.show();
			dialog.setCanceledOnTouchOutside(true);

			yes_click_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Offline with isClosedActivity true, the delete still starts and the
						// screen finishes at once without waiting. Offline otherwise, only the
						// toast shows and nothing is deleted.
						if(CommonUtilities.isInternetOn() && CommonUtilities.isInternetAccessible(App.getContext())){
							deleteImageAsyncTask deleteImageAsyncTask = new deleteImageAsyncTask(imageID, isClosedActivity);
							deleteImageAsyncTask.execute(App.getContext());
						} else{
							
							if(isClosedActivity){
								deleteImageAsyncTask deleteImageAsyncTask = new deleteImageAsyncTask(imageID, isClosedActivity);
								deleteImageAsyncTask.execute(App.getContext());
								class_instance.finish();
							}
							Toast.makeText(class_instance, class_instance.getResources().getString(R.string.internet_unavailable_error), Toast.LENGTH_SHORT).show();
						}

						dialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
						dismissProgressbar();
					}
				}
			});

			no_click_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						dialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs an attachment delete off the UI thread. The loader is shown in onPreExecute. Afterwards
	 * onPostExecute either closes the screen or rebuilds the thumbnails.
	 */
	class deleteImageAsyncTask extends  AsyncTask<Context, Void, String>{

		String imageID = "";
		boolean isClosedActivity;
		public deleteImageAsyncTask(String imageID,boolean isClosedActivity) {
			this.imageID = imageID;
			this.isClosedActivity = isClosedActivity;
		}

		@Override
		protected String doInBackground(Context... params) {
			try{
				// On the exit path, imageID is the string from isUnSavedAttachmentExist, paired
				// with the controller's unSavedImagePath.
				if(isClosedActivity){
					 vehicleController.deleteAttachment(imageID, vehicleController.unSavedImagePath);
				}else{
					 // getAttachmentDetails fills deleteImageURL, deleteFilePathStr and
					 // deleteOperationRefID for this ID. A non-empty URL routes the delete through
					 // deleteImage; otherwise deleteAttachment is called with the local path.
					 vehicleController.getAttachmentDetails(imageID);
					if(vehicleController.deleteImageURL != null && !vehicleController.deleteImageURL.equalsIgnoreCase("")){
						vehicleController.deleteImage(vehicleController.deleteFilePathStr, eventID, vehicleController.deleteOperationRefID, imageID, vehicleController.deleteImageURL);
				
					}else{
						 vehicleController.deleteAttachment(imageID, vehicleController.deleteFilePathStr);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// This runs on a worker thread. dismissProgressbar posts its work to the main
				// looper, so it can be called from here.
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try{
				showProgressbar();
				super.onPreExecute();
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				dismissProgressbar();
				if(isClosedActivity){
					class_instance.finish();
				}else{
					updateImageGalleryView();
				}
				super.onPostExecute(result);
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}

	/**
	 * Downloads one PDF attachment in the background with CommonUtilities.downloadPdfFile into the
	 * given output path. The item's ImageView and ID are handed along with it. The loader stays up
	 * for the duration.
	 */
	class updatePdfDownloadAsyncTask extends AsyncTask<Context, Void, String>{

		String pdfURL, pdfPath;
		ImageView imageView;
		String pdfID;

		public updatePdfDownloadAsyncTask(String pdfURL, String pdfPath,ImageView imageView,String pdfID) {
			this.pdfURL = pdfURL;
			this.pdfPath = pdfPath;
			this.imageView = imageView;
			this.pdfID = pdfID;
		}

		@Override
		protected String doInBackground(Context... params) {
			try{
				CommonUtilities.downloadPdfFile(pdfURL, pdfPath, imageView,pdfID);
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try{
				showProgressbar();
				super.onPreExecute();
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				dismissProgressbar();
				super.onPostExecute(result);
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}

	/**
	 * Image counterpart of updatePdfDownloadAsyncTask. It downloads with
	 * CommonUtilities.downloadImageFile into the given media path, keeping the loader up
	 * meanwhile.
	 */
	class updateImageDownloadAsyncTask extends AsyncTask<Context, Void, String>{

		String imageURL, imagePath;
		ImageView imageView;

		String imageID;

		public updateImageDownloadAsyncTask(String imageURL, String imagePath,ImageView imageView, String imageID) {
			this.imageURL = imageURL;
			this.imagePath = imagePath;
			this.imageView = imageView;

			this.imageID = imageID;
		}

		@Override
		protected String doInBackground(Context... params) {
			try{
				CommonUtilities.downloadImageFile(imageURL, imagePath, imageView,imageID);
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			try{
				showProgressbar();
				super.onPreExecute();
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				dismissProgressbar();
				super.onPostExecute(result);
			}catch(Exception e){
				e.printStackTrace();
				dismissProgressbar();
			}
		}
	}
	/**
	 * Posts to the main looper, then shows and starts the loader and disables back, add, side
	 * menu, camera, gallery and the latest thumbnail item.
	 */
	public void showProgressbar(){
		try{
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						loaderImageView.setVisibility(View.VISIBLE);
						animationDrawable.start();
						
						back_img_layout.setEnabled(false);
						back_img_layout.setClickable(false);

						add_expense_btn.setEnabled(false);
						add_expense_btn.setClickable(false);	
						
						// The side menu and gallery buttons each have their own try, and so does
						// the thumbnail item. The item field stays null until
						// updateImageGalleryView creates an item, so disabling it can throw. The
						// catch keeps that from skipping the steps after it.
						try{
							side_menu_layout.setEnabled(false);
							side_menu_layout.setClickable(false);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						try{
							gallery_image_list_item_layout.setClickable(false);
							gallery_image_list_item_layout.setEnabled(false);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						try{
							gallery_layout.setClickable(false);
							gallery_layout.setEnabled(false);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						camera_layout.setClickable(false);
						camera_layout.setEnabled(false);
						
						// Every call schedules its own 45,000 ms fallback dismiss. An earlier
						// dismissProgressbar does not cancel it, so the fallback still runs later.
						timerDelayRemoveDialog(45000);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * new Handler() binds to the calling thread's looper. showProgressbar calls this from inside a
	 * main-looper runnable, so the delayed dismiss runs on the UI thread. After dismissing, it
	 * warns when the device reports no internet.
	 */
	public void timerDelayRemoveDialog(long time) {
		try{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					try{
						ExpenseActivity.this.dismissProgressbar();
						if(!CommonUtilities.isInternetOn()){
							Toast.makeText(ExpenseActivity.this,"Internet unavailable ",Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}, time);//1000 = 1 second
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Reverses showProgressbar on the main looper. It hides and stops the loader and re-enables
	 * the same controls, so it is also the path that unlocks the Add/Edit button after a request.
	 */
	public void dismissProgressbar(){
		try{
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{

						loaderImageView.setVisibility(View.GONE);
						animationDrawable.stop();
						
						back_img_layout.setEnabled(true);
						back_img_layout.setClickable(true);
						
						add_expense_btn.setEnabled(true);
						add_expense_btn.setClickable(true);
						
						side_menu_layout.setEnabled(true);
						side_menu_layout.setClickable(true);
						
						camera_layout.setEnabled(true);
						camera_layout.setClickable(true);
						
						try{
							gallery_layout.setEnabled(true);
							gallery_layout.setClickable(true);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// Guarded separately because the thumbnail item field is null until
						// updateImageGalleryView has created at least one item.
						try{
							gallery_image_list_item_layout.setClickable(true);
							gallery_image_list_item_layout.setEnabled(true);
						}catch(Exception e){
							e.printStackTrace();
						}
	
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lets callers off the UI thread report a message. It posts a long toast and then dismisses
	 * the loader.
	 */
	public void showOnResponse( final String errorMessage){
		try{
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				public void run() {
					try{
						Toast.makeText(ExpenseActivity.this, errorMessage, Toast.LENGTH_LONG).show();
						dismissProgressbar();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			dismissProgressbar();
		}
	}

	/**
	 * Walks the view tree from the given root and gives every non-EditText view a touch listener
	 * that hides the keyboard. The listener returns false, so the touch still reaches the view's
	 * own handling.
	 */
	public void setupUI(View view) {
		//Set up touch listener for non-text box views to hide keyboard.
		try{
			if(!(view instanceof EditText)) {
				view.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) { 
						try{
							hideSoftKeyboard(ExpenseActivity.this);
						}catch(Exception e){
							e.printStackTrace();
						}
						return false;
					}
				});
			}
			//If a layout container, iterate over children and seed recursion.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View innerView = ((ViewGroup) view).getChildAt(i);
					setupUI(innerView); 
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * getCurrentFocus returns null when no view has focus. The resulting exception is caught, so
	 * the call does nothing in that case.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Opens the app's FileChooser. The chosen path comes back to onActivityResult under
	 * PDF_REQUEST_CODE.
	 */
	public void getPDFFile(){
		try {
			Intent intent = new Intent(ExpenseActivity.this,FileChooser.class);
			startActivityForResult(intent, PDF_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rejects any keystroke that would leave the field outside the digit limits given to the
	 * constructor.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {

		Pattern mPattern;

		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			// The pattern is built from the two limits. For (6,2) it becomes
			// "[0-9]{0,6}+((\.[0-9]{0,2})?)||(\.)?". The "||" adds an empty alternative, so an
			// empty field matches.
			mPattern=Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {

			// The match is made against the text this keystroke would produce: dest with its
			// dstart..dend part replaced by the incoming characters. For (6,2), "12345.67" matches,
			// while "12345.678" or "1.2.3" does not, so that keystroke is dropped.
			Matcher matcher=mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length()));
			// Returning "" discards the incoming characters. Returning null keeps the edit as
			// typed.
			if(!matcher.matches())
				return "";
			return null;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(AppParameters.showLocationProviderDialogue){
			CommonUtilities.displayLocationSettingsRequest(App.getContext());
			AppParameters.showLocationProviderDialogue = false;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}
}
