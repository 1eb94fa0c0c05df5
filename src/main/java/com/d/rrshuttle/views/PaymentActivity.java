/*
 * Loads one reservation's payment record, its pass types and its lift types, then lets the user
 * save a cash, pass or no-payment entry for it. onCreate shows the progress indicator and asks the
 * payment controller for the payment. Each main-thread callback then asks for the next step in
 * turn: the payment response requests pass types, the pass response requests lift types, and the
 * lift response calls showGetPaymentDetails to fill the form. PassId ("1" cash, "2" no payment,
 * anything else a pass) decides the radio button shown and how Save validates. The shared static
 * handler runs every UI update on the main looper.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.DARPayementController;
import com.d.rrshuttle.controllers.TripController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentActivity  extends Activity{
	/**
	 * Names of active passes only, in spinner order, so an index here need not match an index in
	 * the controller's full pass lists.
	 */
	ArrayList<String>passNameList=new ArrayList<String>();
	
	/**
	 * Names of active lift types in spinner order; like passNameList, it is matched to the
	 * controller's lists by name, not by index.
	 */
	ArrayList<String>liftList=new ArrayList<String>();
	Spinner passTypeSpinner,liftTypeSpinner;
	/**
	 * setpayment comes from the "setPaymentValue" extra and picks which save call is used;
	 * passTypeId and liftTypeId are the ids sent on save.
	 */
	Integer passTypeId=1,setpayment=0,liftTypeId=1;
	
	/**
	 * Stays 0.0 until the pass response is parsed, so before then any amount above zero fails the
	 * max-fare check on Save.
	 */
	Double maxFare=0.0;
	static Typeface helvitica;

	ArrayAdapter<String> passSpinner,liftSpinner;
	/**
	 * PassId starts as cash ("1"), and isExpired starts as "1" so no expiry popup appears before
	 * details load.
	 */
	String PassId="1",isExpired="1";
	public static ImageView loaderImageView;
	/**
	 * Static and created lazily on the main looper, so callbacks posted from any thread touch
	 * views on the UI thread.
	 */
	public static Handler handler;
	public static AnimationDrawable animationDrawable;
	EditText amount_edit_txt,remark_edit_txt;
	RadioButton passButton,cashButton,noPaymentButton;
	ReservationDetailsActivity reservationDetailsActivity;
	Button save_button_click,cancel_button_click;
	LinearLayout back_img_layout;
	DARPayementController darPayementController;
	TripController tripController;
	RunDetailsActivity runDetailsActivity;
	RelativeLayout main1_layout;
	TextView ada_certificate_no,ada_certificate_exp_date;
	LinearLayout ada_certificate_layout;
	/**
	 * Holds the text of the last payment load result; the radio handlers change PassId only when
	 * it equals "Success" (any case), so before a successful load a tap only switches which fields
	 * are visible.
	 */
	String getPaymentFailedResponse="";
	@Override
	protected void onCreate(Bundle savedInstanceState){

			try {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.payment_option_popup);
				// Gives the shared controller singletons a reference to this activity instance.
				darPayementController=DARPayementController.getInstance(PaymentActivity.this);
				darPayementController.paymentActivity=this;


				tripController=TripController.getInstance(PaymentActivity.this);
				tripController.paymentActivity=this;

				runDetailsActivity=new RunDetailsActivity();
				ada_certificate_layout=(LinearLayout)findViewById(R.id.ada_certificate_info_layout);
				passTypeSpinner =(Spinner)findViewById(R.id.spinner);
				liftTypeSpinner =(Spinner)findViewById(R.id.spinner_lift);
				amount_edit_txt =(EditText)findViewById(R.id.amount_edit_txt);
				remark_edit_txt =(EditText)findViewById(R.id.remark_edit_txt);
				passButton =(RadioButton)findViewById(R.id.pass_type);
				cashButton =(RadioButton)findViewById(R.id.cash_type);
				noPaymentButton =(RadioButton)findViewById(R.id.no_payment_type);
				save_button_click =(Button)findViewById(R.id.save_click);
				cancel_button_click =(Button)findViewById(R.id.cancel_click);
				loaderImageView=(ImageView)findViewById(R.id.imageView1);
				main1_layout=(RelativeLayout)findViewById(R.id.main1_layout);

				ada_certificate_no=(TextView) findViewById(R.id.ada_certificate_no);
				ada_certificate_exp_date=(TextView)findViewById(R.id.ada_certificate_ex_date);


				// The numeric decimal keyboard limits the keys, and the filter limits the whole
				// text to 6 digits before the point and 2 after.
				amount_edit_txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				amount_edit_txt.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6,2)});
				loaderImageView.setBackgroundResource(R.drawable.loaderimage);
				animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
				loaderImageView.setVisibility(View.GONE);
				// The form is locked before the first request, and showGetPaymentDetails unlocks
				// it at the end of the load chain.
				showProgressbar();
				// If reservation_no does not parse, the NumberFormatException lands in the outer
				// catch, and the rest of setup is skipped: no listeners and no keyboard hiding.
				darPayementController.getDARPayment(Integer.parseInt(AppParameters.reservation_no),0);
				reservationDetailsActivity=new ReservationDetailsActivity();



				// getInt returns 0 when the key is missing, so without the extra the on-board save
				// path is used.
				if(getIntent().getExtras()!=null){
					setpayment=getIntent().getExtras().getInt("setPaymentValue");
				}


				back_img_layout=(LinearLayout)findViewById(R.id.back_layout);
				back_img_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							finish();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

				liftTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						try {
							String selectedLiftName=liftTypeSpinner.getSelectedItem().toString();
							// Looks up the selected name in the controller's full lift list and
							// takes the id at the same index; there is no break, so if names
							// repeat the last match wins.
							for(int i=0;i<darPayementController.liftList.size();i++){
								if(darPayementController.liftList.get(i).trim().equalsIgnoreCase(selectedLiftName)){
									liftTypeId=Integer.parseInt(darPayementController.liftTypeIdList.get(i));
								}
							}
							Log.e("liftTypeId1", liftTypeId.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					public void onNothingSelected(AdapterView<?> parent) {        
					}
				});

				passTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						try {
							String selectedPassName=passTypeSpinner.getSelectedItem().toString();
							// The pass list is searched by name because the spinner holds only
							// active passes; the id and amount come from the same index in
							// PassIDList and AmountList.
							for(int i=0;i<darPayementController.PassNameList.size();i++){
								if(darPayementController.PassNameList.get(i).trim().equalsIgnoreCase(selectedPassName)){
									passTypeId=Integer.parseInt(darPayementController.PassIDList.get(i));
									amount_edit_txt.setText(darPayementController.AmountList.get(i).toString());
								}
							}
							Log.e("amount", darPayementController.AmountList.get(position).toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					public void onNothingSelected(AdapterView<?> parent) {        
					}
				});


				cancel_button_click.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							finish();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

				save_button_click.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						try {
							// Both a connectivity check and an accessibility check must pass
							// before any validation runs; otherwise a toast reports no internet.
							if(CommonUtilities.isInternetOn()&&CommonUtilities.isInternetAccessible(App.getContext())){
								// Order matters. Blank is accepted only for no payment, so the amount
								// is parsed only for the other options, and "." is rejected before
								// the amount is parsed, since parsing "." throws.
								if(amount_edit_txt.getText().toString().equalsIgnoreCase("")&&!PassId.equalsIgnoreCase("2")){
									Toast.makeText(PaymentActivity.this, getResources().getString(R.string.amount_flied_blank),
											Toast.LENGTH_SHORT).show();	

								}else if(amount_edit_txt.getText().toString().trim().equalsIgnoreCase(".")){
									Toast.makeText(PaymentActivity.this, getResources().getString(R.string.invalid_amount_value),
											Toast.LENGTH_SHORT).show();	

								}
								else if(PassId.equalsIgnoreCase("1")&&Float.parseFloat(amount_edit_txt.getText().toString().trim())<0.01){
									
									Toast.makeText(PaymentActivity.this, getResources().getString(R.string.invalid_amount_value),
											Toast.LENGTH_SHORT).show();	

								}else if(amount_edit_txt.getText().toString().equalsIgnoreCase("0")&&PassId.equalsIgnoreCase("1")){
									Toast.makeText(PaymentActivity.this, getResources().getString(R.string.zero_amount),
											Toast.LENGTH_SHORT).show();	
								}
								else if(!PassId.equalsIgnoreCase("2")&&Double.parseDouble(amount_edit_txt.getText().toString())>maxFare){
									// Adds a "0" to Double's text form, e.g. a maxFare of 25.0
									// prints "25.0" and displays as "$25.00".
									Toast.makeText(PaymentActivity.this, getResources().getString(R.string.max_fare)+" $"+maxFare+"0",
											Toast.LENGTH_SHORT).show();	
								}

								else{
									try {
										// Cash and no payment force their fixed type ids; for a
										// pass, passTypeId keeps the id that the pass spinner
										// listener chose.
										if(PassId.equalsIgnoreCase("1")){
											passTypeId=1;
										}
										if(PassId.equalsIgnoreCase("2")){
											passTypeId=2;
											amount_edit_txt.setText("0");
										}
								
										Log.e("liftTypeId2", liftTypeId.toString());
										showProgressbar();
										// A local timestamp in month/day/year 24-hour form, sent
										// only with the on-board save.
										DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
										Calendar cal = Calendar.getInstance();
										String date=dateFormat.format(cal.getTime());
										// A nonzero setpayment saves the payment alone, and zero
										// uses the on-board variant, which also sends two "0"
										// values and the timestamp.
										if(setpayment!=0){
											darPayementController.setDARPayment(Integer.parseInt(AppParameters.reservation_no), passTypeId, Double.parseDouble(amount_edit_txt.getText().toString()), 0, remark_edit_txt.getText().toString(),liftTypeId);	
										}else{
											darPayementController.setDARPaymentWithOnBoard(Integer.parseInt(AppParameters.reservation_no), passTypeId, Double.parseDouble(amount_edit_txt.getText().toString()), 0, remark_edit_txt.getText().toString(),liftTypeId,"0","0",date);
										}
									
									} catch (NumberFormatException e) {
										e.printStackTrace();

									}
								}
							}else{
								Toast.makeText(PaymentActivity.this, getResources().getString(R.string.internet_unavailable_error),
										Toast.LENGTH_SHORT).show();	
							}

						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
					}
				});

				setupUI(main1_layout);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}



	}

	/**
	 * Runs on the main looper; it closes the screen first and then shows the server message with
	 * the activity as the toast context.
	 */
	public void showOnBoardSuccessResponse(final String response) {
		try { 
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 
						finish();
						dismissProgressbar();
						Toast.makeText(PaymentActivity.this, response, Toast.LENGTH_LONG).show();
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
	 * On "Success" (any case) it shows the message, unlocks and closes for either value of
	 * setpayment. On any other response it shows the message and unlocks but keeps the form open
	 * so the user can try again.
	 */
	public void showSetPaymentResponse(final String response, final String errorTitle) {
		try { 
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 
						if(response.equalsIgnoreCase("Success")){
							if(setpayment==0){
								Toast.makeText(PaymentActivity.this, errorTitle, Toast.LENGTH_LONG).show();
								dismissProgressbar();
								finish();
							}else{
								Toast.makeText(PaymentActivity.this, errorTitle, Toast.LENGTH_LONG).show();
								dismissProgressbar();
								finish();
							}
						}else{
							Toast.makeText(PaymentActivity.this, errorTitle, Toast.LENGTH_LONG).show();
							dismissProgressbar();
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

	/**
	 * Keeps only the entries whose matching IsActiveLiftList value is "0", so response and
	 * IsActiveLiftList must line up by index. It adds to liftList without clearing it, then fills
	 * the form.
	 */
	public void showGetLiftTypeListResponse(final ArrayList<String> response) {
		try { 
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 
						for(int i=0;i<darPayementController.IsActiveLiftList.size();i++){
							if(darPayementController.IsActiveLiftList.get(i).trim().equalsIgnoreCase("0")){
								liftList.add(response.get(i));
							}
						}
						Log.e("passNameList", response.toString());
						liftSpinner = new ArrayAdapter<String>(PaymentActivity.this,
								R.layout.spinner_list_item_layout, liftList);
						liftTypeSpinner.setAdapter(liftSpinner);
						showGetPaymentDetails();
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
	 * Filters pass names the same way by IsActivePassList, sets the spinner, reads the max fare
	 * and then requests lift types.
	 */
	public void showGetPassResponse(final ArrayList<String> response) {
		try { 
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 
						for(int i=0;i<darPayementController.IsActivePassList.size();i++){
							
							
							
								if(darPayementController.IsActivePassList.get(i).trim().equalsIgnoreCase("0")){
									passNameList.add(response.get(i));
								}
						}
							Log.e("passNameList", response.toString());
							passSpinner = new ArrayAdapter<String>(PaymentActivity.this,
									R.layout.spinner_list_item_layout, passNameList);
							passTypeSpinner.setAdapter(passSpinner);
							Log.e("spinnerresponse", response.toString());
							// If maxFare does not parse, the catch skips the lift-type request, so
							// the form is never filled and the 35-second timer is what unlocks it.
							maxFare=Double.parseDouble(darPayementController.maxFare);
							Log.e("maxfare", darPayementController.maxFare);
							darPayementController.getDARLiftTypes();
						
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
	 * Copies the loaded payment fields from the controller into the form, then checks the radio
	 * button and spinner rows that match them. It must run after both spinners have adapters,
	 * since it selects rows by position in passNameList and liftList.
	 */
	public void showGetPaymentDetails() {
		try {

			dismissProgressbar();
			Log.e("maxfare", darPayementController.maxFare);
			PassId=darPayementController.passID;
			Log.e("passTypeId2", PassId);
			remark_edit_txt.setText(darPayementController.remark);
			amount_edit_txt.setText(darPayementController.amount);
			isExpired=darPayementController.isExpired;
			// The ADA block is shown only when both the certificate number and expiry date are
			// non-empty.
			if(!darPayementController.adaCertificateNo.equalsIgnoreCase("") && !darPayementController.adaCerExpiryDate.equalsIgnoreCase("")){
				try{
					ada_certificate_layout.setVisibility(View.VISIBLE);
					ada_certificate_no.setText("ADA #: "+ darPayementController.adaCertificateNo);
					ada_certificate_exp_date.setText("Expired On: "+darPayementController.adaCerExpiryDate);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			Log.e("adaCertificateNo", darPayementController.adaCertificateNo+darPayementController.adaCerExpiryDate);
			// A non-numeric useLift throws here, and the outer catch skips the radio, spinner and
			// expiry steps below.
			liftTypeId=Integer.parseInt(darPayementController.useLift);
			Log.e("liftTypeId3", liftTypeId.toString());

			if(PassId.equalsIgnoreCase("1")){
				cashButton.setChecked(true);
				amount_edit_txt.setVisibility(View.VISIBLE);
			
			}else if(PassId.equalsIgnoreCase("2")){
				noPaymentButton.setChecked(true);
			}else {
				// Any PassId other than "1" or "2" is treated as a pass id and parsed into
				// passTypeId.
				try{
					passTypeSpinner.setVisibility(View.VISIBLE);
					passButton.setChecked(true);
					passTypeId=Integer.parseInt(PassId);
					if(darPayementController.PassIDList.contains(PassId)){
						try {
						for(int j=0;j<darPayementController.PassIDList.size();j++){
							if(darPayementController.PassIDList.get(j).trim().equalsIgnoreCase(PassId)){
								String passName=darPayementController.PassNameList.get(j).toString(); 
								Log.e("spinner_passID", passName);
								// Maps the saved pass id to a name through the full lists, then
								// finds that name's position in the active-only spinner list; an
								// inactive pass has no position, so no row is selected.
								for(int u=0;u<passNameList.size();u++){
									Log.e("spinnerrrr", String.valueOf(u));
									if(passNameList.get(u).trim().equalsIgnoreCase(passName)){
										passTypeSpinner.setSelection(u);
										Log.e("spinnerrrr", String.valueOf(u));
									}
								}
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}

			}

			// Same id-to-name-to-position mapping for the saved lift type.
			for(int j=0;j<darPayementController.liftTypeIdList.size();j++){
				if(darPayementController.liftTypeIdList.get(j).trim().equalsIgnoreCase(String.valueOf(liftTypeId))){
					String liftName=darPayementController.liftList.get(j).toString(); 
					Log.e("spinner_passID", liftName);
					for(int u=0;u<liftList.size();u++){
						Log.e("spinnerrrr", String.valueOf(u));
						if(liftList.get(u).trim().equalsIgnoreCase(liftName)){
							liftTypeSpinner.setSelection(u);
							Log.e("spinnerrrr", String.valueOf(u));
						}
					}
				}
			}

			// Puts the cursor after the loaded text in both fields.
			remark_edit_txt.setSelection(remark_edit_txt.getText().length());
			amount_edit_txt.setSelection(amount_edit_txt.getText().length());
			
			// An isExpired value of "0" raises the popup that reports the certificate as expired.
			if(isExpired.equalsIgnoreCase("0")){
				try{
					confirmationPopup(darPayementController.adaCertificateNo,darPayementController.adaCerExpiryDate);
				}catch(Exception  e){
					e.printStackTrace();	
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Saves the response for the radio handlers and then requests the pass types for this
	 * reservation; the progress indicator stays up.
	 */
	public void showgetPaymentResponse(final String Response) {
		try {
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try {
						Log.e("passIDTyep111",darPayementController.passID);
						getPaymentFailedResponse=Response;
						darPayementController.getDARPassType(Integer.parseInt(AppParameters.reservation_no), 3,-1);								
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
	 * Unlocks the form and shows the error; storing errorTitle here makes the radio handlers
	 * change visibility only.
	 */
	public void showGetPaymentFailResponse(final String errorTitle) {
		try {
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try {	
						dismissProgressbar();
						Toast.makeText(PaymentActivity.this, errorTitle, Toast.LENGTH_LONG).show();
						getPaymentFailedResponse=errorTitle;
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
	 * After a successful load it sets cash and restores the loaded amount, replacing any pass
	 * amount or the 0 left by no payment.
	 */
	public void OnCashButtonClick(View view){
		try {
		if(getPaymentFailedResponse.equalsIgnoreCase("Success")){
			try {
				PassId="1";
				passTypeSpinner.setVisibility(View.GONE);
				amount_edit_txt.setVisibility(View.VISIBLE);
				amount_edit_txt.setText(darPayementController.amount);
				
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}else{
			try{
				passTypeSpinner.setVisibility(View.GONE);
				amount_edit_txt.setVisibility(View.VISIBLE);
			
			}catch(Exception e){
				e.printStackTrace();
				
			}
		}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	/**
	 * Only after a successful load does this set PassId to "3" and take the amount of the pass
	 * the spinner shows.
	 */
	public void OnPassButtonClick(View view){

		// The outer catch takes only NumberFormatException; other errors are caught by the inner
		// handlers.
		try {
			if(getPaymentFailedResponse.equalsIgnoreCase("Success")){
				try {
					int u;
					PassId="3";
					passTypeSpinner.setVisibility(View.VISIBLE);
					amount_edit_txt.setVisibility(View.GONE);
					// The spinner lists only active passes, so the amount is found by name.
					u=darPayementController.PassNameList.indexOf(passTypeSpinner.getSelectedItem().toString());
					amount_edit_txt.setText(darPayementController.AmountList.get(u).toString());
				} catch (Exception e) {
					e.printStackTrace();
				
				}
			}else{
				try{
					passTypeSpinner.setVisibility(View.VISIBLE);
					amount_edit_txt.setVisibility(View.GONE);
				
				}catch(Exception e){
					e.printStackTrace();
					
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * After a successful load it sets PassId to "2" and the amount to "0", so Save accepts the
	 * blank check and sends 0.
	 */
	public void OnNoPaymentButtonClick(View view){
		try {
			if(getPaymentFailedResponse.equalsIgnoreCase("Success")){
			try {
				PassId="2";
				amount_edit_txt.setText("0");
				passTypeSpinner.setVisibility(View.GONE);
				amount_edit_txt.setVisibility(View.GONE);	
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}else{
			try{
				passTypeSpinner.setVisibility(View.GONE);
				amount_edit_txt.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted to the main looper, since it is also called from callbacks; it re-enables every
	 * control that showProgressbar disabled.
	 */
	public void dismissProgressbar(){
		try{  
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 

						loaderImageView.setVisibility(View.GONE);
						amount_edit_txt.setEnabled(true);
						amount_edit_txt.setClickable(true);
						remark_edit_txt.setEnabled(true);
						remark_edit_txt.setClickable(true);
						passTypeSpinner.setEnabled(true);
						passTypeSpinner.setClickable(true);
						liftTypeSpinner.setEnabled(true);
						liftTypeSpinner.setClickable(true);
						save_button_click.setEnabled(true);
						cancel_button_click.setEnabled(true);
						save_button_click.setClickable(true);
						cancel_button_click.setClickable(true);
						passButton.setClickable(true);
						passButton.setEnabled(true);
						cashButton.setClickable(true);
						cashButton.setEnabled(true);
						noPaymentButton.setClickable(true);
						noPaymentButton.setEnabled(true);
						back_img_layout.setClickable(true);
						back_img_layout.setEnabled(true);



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
	 * A fail-safe: after the delay it unlocks the form even if no response came, and it closes the
	 * screen if there is no internet.
	 */
	public void timerDelayRemoveDialog(long time) {
		try {
			// new Handler() binds to the calling thread's looper; here that is the main looper,
			// because showProgressbar calls this from a main-thread runnable.
			new Handler().postDelayed(new Runnable() {            
				@Override
				public void run() {    
					try {
						dismissProgressbar();
						if(!CommonUtilities.isInternetOn()){
						Toast.makeText(PaymentActivity.this, "Internet unavailable ", Toast.LENGTH_LONG).show();
						finish();}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

				
	}, time);
	} catch (Exception e) {
		e.printStackTrace();
	}

	}

	/**
	 * Shows the loader and disables every input, button and the back area so no second request
	 * starts while one is pending.
	 */
	public void showProgressbar(){
		try{  
			if(handler==null)
				handler= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					try { 
						loaderImageView.setVisibility(View.VISIBLE);
						// Each call starts its own 35-second timer, and an earlier timer is not
						// cancelled by a later response.
						timerDelayRemoveDialog(35000);
						amount_edit_txt.setEnabled(false);
						amount_edit_txt.setClickable(false);
						remark_edit_txt.setEnabled(false);
						remark_edit_txt.setClickable(false);
						passTypeSpinner.setEnabled(false);
						passTypeSpinner.setClickable(false);
						liftTypeSpinner.setEnabled(false);
						liftTypeSpinner.setClickable(false);
						save_button_click.setEnabled(false);
						save_button_click.setClickable(false);
						cancel_button_click.setClickable(false);
						cancel_button_click.setEnabled(false);
						passButton.setClickable(false);
						passButton.setEnabled(false);
						cashButton.setClickable(false);
						cashButton.setEnabled(false);
						noPaymentButton.setClickable(false);
						noPaymentButton.setEnabled(false);
						back_img_layout.setClickable(false);
						back_img_layout.setEnabled(false);


					}catch (Exception e) {
						e.printStackTrace();
					}
				}


			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard for touches that no child view consumed; returning true marks the event
	 * as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE); 

		View focusedView = this.getCurrentFocus();
		if(focusedView != null){
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		return true;
	}
	/**
	 * Walks the view tree recursively, giving every view except EditText a listener that hides the
	 * keyboard, so tapping outside a text field closes it.
	 */
	public void setupUI(View view) {

		try {
			if(!(view instanceof EditText)) {
				view.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						try {
							hideSoftKeyboard(PaymentActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning false lets the touched view still handle the touch normally.
						return false;
					}

				});
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View innerView = ((ViewGroup) view).getChildAt(i);
					setupUI(innerView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager  inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus is null; the call throws and the catch ignores
			// it.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a one-button alert from a custom layout with a transparent window background, used to
	 * report an expired ADA certificate.
	 */
	@SuppressLint("NewApi")
	public void confirmationPopup(String certificateNo, String expiryDate) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater.inflate(R.layout.alert_popup_single_button,null);
			Button button_click=(Button) customView.findViewById(R.id.yes_click);
			TextView title_txt=(TextView)customView.findViewById(R.id.title_txt);
			TextView message_txt_view=(TextView)customView.findViewById(R.id.message_txt);
			title_txt.setText("Alert");
			message_txt_view.setText("ADA Certificate #"+certificateNo+" has expired on " + expiryDate);
			title_txt.setTypeface(helvitica);
			message_txt_view.setTypeface(helvitica);
			button_click.setTypeface(helvitica);
			AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
			final AlertDialog alertDialog = builder.create();
			alertDialog.setView(customView);
			// Called before show, since a window feature must be requested before the dialog's
			// content is set up.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.show();
			button_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						alertDialog.dismiss();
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
	 * Inner InputFilter that checks each edit of the amount field against a regex built from the
	 * allowed digit counts.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {

	    Pattern mPattern;

	    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
	        // Built with (6,2), the pattern is "[0-9]{0,6}+((\.[0-9]{0,2})?)||(\.)?": up to 6
	        // digits before the point and 2 after. "1.23" matches, and typing "4" after it is
	        // refused.
	        mPattern=Pattern.compile("[0-9]{0,"+digitsBeforeZero+"}+((\\.[0-9]{0,"+digitsAfterZero+"})?)||(\\.)?");
	    }

	    // Rejects an edit whose resulting text would not match the amount pattern
	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


	        // Splices the new text into the old, e.g. dest "12.5" with the cursor at the end and
	        // source "0" gives "12.50", which matches. Returning null keeps the edit as typed, and
	        // "" drops it.
	        Matcher matcher=mPattern.matcher(dest.subSequence(0, dstart)+source.subSequence(start, end).toString()+dest.subSequence(dend, dest.length()));
	        if(!matcher.matches())
	            return "";
	        return null;
	    }



	}


	@Override
	protected void onResume() {

		super.onResume();

		// The flag is a static shared value: it is set on each onStop, and the next onResume shows
		// the location settings request once and clears it.
		if (AppParameters.showLocationProviderDialogue){
			CommonUtilities.displayLocationSettingsRequest(App.getContext());
			AppParameters.showLocationProviderDialogue = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any return to this screen after it stops raises the location prompt again.
		AppParameters.showLocationProviderDialogue = true;
	}

}
