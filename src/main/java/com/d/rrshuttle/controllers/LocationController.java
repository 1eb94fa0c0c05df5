/*
 * Stores each GPS fix for the logged-in driver through LocationModel, batches the stored rows into
 * a SOAP envelope, posts it to the service and applies the server's reply. insertLocationData
 * saves a fix. SetGPSForDriverApp reads the driver's rows, posts them subject to a time throttle,
 * updates their status and sweeps old pending rows. onResponse parses the reply and passes GPS
 * replies to parseSetGPSForDriverAppResponse, which deletes acknowledged rows, adopts new
 * settings, trims the store and may log the driver out and stop tracking. State passes between
 * these calls through the single shared instance and static AppParameters fields.
 */
package com.d.rrshuttle.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.models.LocationModel;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The controller passes itself as the listener when it builds httpRequestToResponse, so replies
 * come back to onResponse. The activity fields are not assigned in this class, and each use checks
 * them for null first.
 */
@SuppressLint("SimpleDateFormat")
public class LocationController implements HttpRequestToResponse.HttpRequestResponseListener{

	public static Integer i=0;
	public MainActivity mainActivity;
	public LoginActivity loginActivity;
	public HomeActivity homeActivity;
	
	/**
	 * This is the lazily created single instance returned by getInstance.
	 */
	private static LocationController locationController;

	LocationModel locationModel;
	LoginController loginController;
	HttpRequestToResponse httpRequestToResponse;

	/**
	 * LocationModel gets the caller's context, while LoginController is fetched with the
	 * application context from App.
	 */
	private LocationController(Context theContext) {
		locationModel = new LocationModel(theContext);
		loginController = LoginController.getInstance(App.getContext()); 
		httpRequestToResponse = new HttpRequestToResponse(this);
	}

	/**
	 * Only the first caller's context is used to build the instance. Contexts passed on later
	 * calls are ignored.
	 */
	public static LocationController getInstance(Context context) {
		if (locationController == null) {
			locationController = new LocationController(context);
		}
		return locationController;
	}

	/**
	 * The location arguments are stored as given. Licence, schedule date, employee number and IMEI
	 * are taken from the current login at insert time.
	 */
	public void insertLocationData(String locationID, String latitude, String longitude, Double altitude, Float accuracy, String trackTime, String speed,String provider,
			Float batteryLevel,Float heading) { 
		try { 

			// If the employee number is not numeric, Integer.parseInt throws. The outer catch then
			// swallows it, so no row is stored and the file save and UI refresh are skipped.
			locationModel.insertLocationData(locationID, latitude, longitude, altitude, accuracy, trackTime, speed,provider,batteryLevel, loginController.getDrivingLicenseNumber(), loginController.getDriverScheduleDate(),Integer.parseInt(loginController.getEmployeeNumber()), loginController.getImeiNumber(), 0,heading);
            // The pipe-joined text is what goes to the log and to saveLocationUpdates; it is
            // separate from the database row.
            String locationStr = latitude + "|"+longitude + "|"+altitude + "|"+speed + "|"+batteryLevel + "|"+trackTime ;
            Log.d("gps_string",locationStr);
			
			// A failure to save the text is caught here so that the screen refresh below still
			// runs.
			try {
				CommonUtilities.saveLocationUpdates(locationStr);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				// The instance field only acts as a flag that the screen exists; the refresh
				// itself is a static call on MainActivity.
				if(mainActivity != null) {
					MainActivity.updateLocationDetails();
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null provider throws on trim and is swallowed, so no settings row is written. Otherwise,
	 * for example, " GPS " is stored as "gps".
	 */
	@SuppressLint("DefaultLocale")
	public void insertAppSettingsData(Integer empNo, Integer accuracy,Integer time, Integer noOfDays, String provider) {
		try {

			locationModel.insertAppSettingsData(empNo, accuracy,time ,noOfDays ,provider.trim().toLowerCase());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These getters pass the stored app settings straight through from LocationModel.
	 */
	public String getGPSAccuracy() {
		return locationModel.getGPSAccuracy();
	}
	public String getProvider() {
		return locationModel.getProvider();
	}
	public Integer getGPSTimeInterval() {
		return locationModel.getGPSTimeInterval();
	}
	public Integer getGPSCount() {
		return locationModel.getGPSCountInterval();
	}
	public Integer getSpeedUpdateInterval() {
		return locationModel.getGPSUpdateIntervalInterval();
	}
	
	/**
	 * Context.MODE_PRIVATE truncates the file, so each call replaces the whole content. The
	 * "request" and "response" files therefore hold only the latest envelope.
	 */
	public void write(String content,String file){
		try{
			FileOutputStream fou = App.getContext().openFileOutput(file, Context.MODE_PRIVATE);
			fou.write(content.getBytes());
			fou.close();
		}catch(FileNotFoundException e){
           e.printStackTrace();
		}catch(IOException e){
		   e.printStackTrace();
		}
	}
	/**
	 * 
	 * This method will set the GPS location details to Driver App
	 * */
	public void SetGPSForDriverApp(String loggedINUserLicenseNumber) 
	{
		
		try{
			// When the device is offline nothing is read, posted, marked or swept on this pass.
			if (CommonUtilities.isInternetOn())
			{
			Cursor cursor;
			
			// The argument is trimmed and compared without case against the current licence to
			// choose the query. Both queries are still given the current licence.
			if(loggedINUserLicenseNumber.trim().equalsIgnoreCase(loginController.getDrivingLicenseNumber()))
			{
				cursor = locationModel.getGPSLocationData(loginController.getDrivingLicenseNumber());
			}
			else
			{
				cursor = locationModel.getOldLoggedINUserGPSLocationData(loginController.getDrivingLicenseNumber());
			}
			
			Log.d("coming1123",String.valueOf(cursor));
			String DL = "";
			String scheduleDate = "";
			int empNo = 0;
			// Each row adds one data element with fixed child tags. The alternate accuracy is
			// always "0", and the battery value gets a "%" suffix.
			String XML_DataString = "<gps>";
			String imeiNumber = "";
			while (cursor.moveToNext()) 
			{
				Log.d("coming1",String.valueOf(cursor.getCount()));
				Log.d("coming1","1");
				XML_DataString = XML_DataString + "<data>";
				XML_DataString = XML_DataString	+ "<lat>"+ cursor.getString(cursor	.getColumnIndex("latitude")) + "</lat>";
				Log.d("coming2","1");
			    XML_DataString = XML_DataString+ "<lng>"+ cursor.getString(cursor.getColumnIndex("longitude"))+ "</lng>";
			    Log.d("coming3","1");
				XML_DataString = XML_DataString+ "<alt>"+  cursor.getString(cursor.getColumnIndex("altitude"))+ "</alt>";
				Log.d("coming4","1");
				XML_DataString = XML_DataString+ "<acu>"+  cursor.getString(cursor.getColumnIndex("accuracy"))+ "</acu>";
				XML_DataString = XML_DataString+ "<altacu>"+ "0" + "</altacu>";
				XML_DataString = XML_DataString+ "<hd>"+  cursor.getString(cursor.getColumnIndex("heading"))+ "</hd>";
				XML_DataString = XML_DataString+ "<tract>"+  cursor.getString(cursor.getColumnIndex("trackTime"))+ "</tract>";
				XML_DataString = XML_DataString+ "<bl>"
										+ cursor.getString(cursor
												.getColumnIndex("batteryLevel"))
										+ "%</bl>";
				XML_DataString = XML_DataString+ "<gpspro>"
											+ cursor.getString(cursor
													.getColumnIndex("provider"))
											+ "</gpspro>";
				XML_DataString = XML_DataString+ "<requesttoken>"
												+ cursor.getString(cursor
														.getColumnIndex("locationID"))
												+ "</requesttoken>";
				XML_DataString = XML_DataString+ "<speed>"
												+ cursor.getString(cursor	.getColumnIndex("speed"))
												+ "</speed>";
				XML_DataString = XML_DataString + "</data>";
				
				// These four values are overwritten on every row, so the envelope header fields
				// carry the values of the last row read.
				DL = cursor.getString(cursor.getColumnIndex("drivingLicense"));
				scheduleDate = cursor.getString(cursor.getColumnIndex("scheduleDate"));
				empNo = cursor.getInt(cursor.getColumnIndex("empoyeeID"));
				imeiNumber = cursor.getString(cursor.getColumnIndex("imeiNumber"));
			
			}
			cursor.close();
			XML_DataString = XML_DataString + "</gps>";
			Log.d("gps_string",XML_DataString);
			// "<gps></gps>" alone does not contain "data", so the post happens only when at least
			// one row was appended.
			if (XML_DataString.contains("data")) 
			{
				String result = new String();
				int deviceMemory = CommonUtilities.FreeExtMemory().intValue();
				// Tokenid is the Base64 of "licence|scheduleDate" from the login. The row batch
				// goes inside CDATA so its tags travel as text within xmlData.
				String soapXML ="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
								+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
								  + "<soap:Header>\n"
								    + "<Authentication xmlns=\"http://service.example/\">\n"
								      + "<Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate()) +  "</Tokenid>\n"
								    + "</Authentication>\n"
								  + "</soap:Header>\n"
								  + "  <soap:Body>\n"
								    + "    <SetGPSForDriverApp_bulk_DriverLevelSetting_AirportDetection xmlns=\"http://service.example/\">\n"
								     +  "      <DL>" +DL+ "</DL>\n"
								    + "      <ScheduleDate>" + scheduleDate +"</ScheduleDate>\n"
									  + "      <Empid>" + String.valueOf(empNo) +"</Empid>\n"
								      + "      <xmlData><![CDATA["+ XML_DataString + "]]></xmlData>\n"
									  + "      <IMEI>" +imeiNumber+ "</IMEI>\n"
									  + "      <DeviceMemorySize>" +deviceMemory+ "</DeviceMemorySize>\n"
									    + "    </SetGPSForDriverApp_bulk_DriverLevelSetting_AirportDetection>\n"
									  + "  </soap:Body></soap:Envelope>";
				// A copy of the outgoing envelope is kept in the private "request" file.
				write(soapXML,"request");
				long minTimeInMillis = 10000;
				// Intervals between 30 s and 60 s need a longer gap between posts
				if(AppParameters.GPSINTERVAL > 30000L && AppParameters.GPSINTERVAL <= 60000L){
					minTimeInMillis = 45000L;
				}
				// With the default gap of 10000 ms, a pass made 8000 ms after the stored time is
				// not posted, while one made 12000 ms after is posted. A zero t1 posts at once.
				if(AppParameters.t1 != 0 ){
					if (CommonUtilities.timeStampDifference(AppParameters.t1, new Timestamp(System.currentTimeMillis()).getTime()) > minTimeInMillis) {
						httpRequestToResponse.httpPost(App.getContext(),
								App.getContext().getResources().getString(R.string.service_url),
								AppParameters.GPS_Location, soapXML, "post", true, null, false);
					}
				}else{
					httpRequestToResponse.httpPost(App.getContext(),
							App.getContext().getResources().getString(R.string.service_url),
							AppParameters.GPS_Location, soapXML, "post", true, null, false);
				}
				
				
				// The task only writes a time-stamped log line in the background. The empty result
				// string it receives is not read.
				SetGPSForDriverAppAsyncTask setGPSForDriverAppAsyncTask = new SetGPSForDriverAppAsyncTask(result);
				setGPSForDriverAppAsyncTask.execute(App.getContext());
			}
			// The time is stored after every online pass, including passes with no rows or with a
			// throttled post, so the gap is measured from the last pass rather than the last post.
			AppParameters.t1 = new Timestamp(System.currentTimeMillis()).getTime();
			// The rows are updated using the same choice of current or previous driver as the read
			// above, whether or not a post was sent.
			if(loggedINUserLicenseNumber.trim().equalsIgnoreCase(loginController.getDrivingLicenseNumber()))
			{
				locationModel.updateGPSLocationStatusTable(loginController.getDrivingLicenseNumber());
			}
			else
			{
				locationModel.updateOldLoggedINUserGPSLocationStatusTable(loginController.getDrivingLicenseNumber());
			}
			
			// Epoch milliseconds do not depend on time zone, so utc is simply the current time in
			// milliseconds.
			Calendar globalCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		    long utc = globalCalendar.getTimeInMillis(); //UTC in milliseconds.
			
			Cursor pendingCursor;
			pendingCursor = locationModel.getPendingGPSLocationData();
		
			List<String> listIds = new ArrayList<>();
			while (pendingCursor.moveToNext()) {
				String locationID = pendingCursor.getString(pendingCursor
						.getColumnIndex("locationID"));
				// locationID is parsed as a millisecond time. For example, an id of 1000000 plus
				// 900000 (15 minutes) gives 1900000, so it is collected once utc reaches 1900001.
				// A non-numeric id throws and ends the pass in the outer catch.
				if (utc > Long.parseLong(locationID)+(15*60*1000)) {
					listIds.add(locationID);
				} 
			}
			pendingCursor.close();
			// List.toString gives "[101, 102]", and stripping the brackets gives "101, 102". An
			// empty list gives "".
			String tokenIds = listIds.toString().replaceAll("\\[", "").replaceAll("\\]", "");
			locationModel.updatePendingGPSLocationStatusTable(tokenIds);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This method will handle the driver app response 
	 * */
	void parseSetGPSForDriverAppResponse(Document soapResponse)
	{
		try 
		{
			System.out.println("calling parse method ");
			// If the MSG element is missing or empty, this throws, and the outer catch ends
			// handling with no rows deleted or marked.
			Node msgNode = soapResponse.getElementsByTagName("MSG").item(0);
			String msg = msgNode.getFirstChild().getNodeValue();
			
			if(msg != null && msg.equalsIgnoreCase("Success"))
			{
				
				CommonUtilities.saveServerSyncingCurrentStatus("");
				
				// Each of these tags is required. A missing one throws into the outer catch, which
				// skips row deletion, settings and every later step of the success branch.
				String GPS_Accuracy = soapResponse.getElementsByTagName("GPS_Accuracy").item(0).getFirstChild().getNodeValue();
				String GPS_Time_Interval = soapResponse.getElementsByTagName("GPS_Time_Interval").item(0).getFirstChild().getNodeValue();
				String GPS_Store_Size = soapResponse.getElementsByTagName("GPS_Store_Size").item(0).getFirstChild().getNodeValue();
				String Provider = soapResponse.getElementsByTagName("Provider").item(0).getFirstChild().getNodeValue();
				String DL = soapResponse.getElementsByTagName("DL").item(0).getFirstChild().getNodeValue();
				String RowSize = soapResponse.getElementsByTagName("RowSize").item(0).getFirstChild().getNodeValue();
				String IsDriverClockin = soapResponse.getElementsByTagName("IsDriverClockin").item(0).getFirstChild().getNodeValue();
				String gpsCount = soapResponse.getElementsByTagName("GpsCount").item(0).getFirstChild().getNodeValue();
				String speedUpdateInSec = soapResponse.getElementsByTagName("speedUpdateIntervalInSec").item(0).getFirstChild().getNodeValue();
				AppParameters.GpsFrequency = Integer.parseInt(soapResponse.getElementsByTagName("GPS_Frequency").item(0).getFirstChild().getNodeValue());
				try {
					// EventRealCheckTime is optional: its own catch lets processing continue when
					// the tag is absent.
					String eventRealCheckTime = soapResponse.getElementsByTagName("EventRealCheckTime").item(0).getFirstChild().getNodeValue();
					CommonUtilities.saveEventRealCheckTime(eventRealCheckTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every requesttoken value echoed back is collected. These values are the
				// locationIDs that SetGPSForDriverApp sent in its requesttoken tags.
				List<String> requestTokens = new ArrayList<String>();
				NodeList requestNodeList = soapResponse.getElementsByTagName("requesttoken");
				for (int i=0;i<requestNodeList.getLength();i++) {
					Node requestNode = requestNodeList.item(i);
					if(requestNode.getNodeName().equalsIgnoreCase("requesttoken") && requestNode.getFirstChild().getNodeValue() != null){
						requestTokens.add(requestNode.getFirstChild().getNodeValue());
					}
				}
				
				String tokenIds;
				try{
					tokenIds = requestTokens.toString().replaceAll("\\[", "").replaceAll("\\]", "");
					// Only the rows whose tokens were returned are deleted; rows stored after the
					// request was sent stay for the next batch.
					deleteGPSLocationData(tokenIds);
					// The driver is logged out only when the server reports clock-in as "0" for
					// the same licence that is logged in here.
					if(IsDriverClockin.trim().equalsIgnoreCase("0") && DL.trim().equalsIgnoreCase(loginController.getDrivingLicenseNumber())){
						if (loginController.isLoggedIN()) {
							loginController.logout(true);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try {
					// GpsFrequency is in seconds and GPSINTERVAL in milliseconds. For example, a
					// frequency of 30 matches an interval of 30000, and any other value triggers
					// the restart. The comparison must run before the assignment below.
					if (AppParameters.GPSINTERVAL != AppParameters.GpsFrequency * 1000) {
						Log.d("new gps interval1",String.valueOf(AppParameters.GPSINTERVAL));
						if(homeActivity != null){
							homeActivity.stopService();
							// The restart is posted on the main looper one second after the stop.
							// This keeps it on the UI thread whatever thread delivered the
							// response.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									homeActivity.startService();
								}
							},1000);
						}
					}
					// The new interval is stored even when homeActivity is null and no restart
					// took place.
					AppParameters.GPSINTERVAL = (AppParameters.GpsFrequency * 1000);
					// The settings row records the frequency in seconds and RowSize as the store
					// limit. A non-numeric employee number, accuracy or size is caught here
					// without stopping the steps below.
					insertAppSettingsData(Integer.parseInt(loginController.getEmployeeNumber()),Integer.parseInt(GPS_Accuracy),AppParameters.GpsFrequency,Integer.parseInt(RowSize),Provider);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int gpsCounts = getGPSLocationCountData();
				
				// Only the excess rows are removed. For example, with 1200 stored rows and a
				// RowSize of 1000, 200 rows are deleted for the current licence.
				if(gpsCounts > Integer.parseInt(RowSize) )
				{
					deleteGPSLocationLimitSizeData(gpsCounts - Integer.parseInt(RowSize));
				}
				
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf;
				// This formats the local time on a 12-hour clock with AM/PM, for example
				// "03/07/2024 02:15 PM", as saved for display.
				sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				String strResultToDisplay = sdf.format(c.getTime());
				try {
					CommonUtilities.saveLastLocationSentOn(strResultToDisplay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					if (mainActivity != null) {
						MainActivity.updateLocationDetails();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// This check runs after the possible logout above, so the same reply that logs the
				// driver out also stops the service, receivers and alarms.
				try{
					if(!loginController.isLoggedIN()){
						
						if (homeActivity != null) {
							homeActivity.stopService();
						}
						CommonUtilities.stopLocationReceiver();
						CommonUtilities.stopLocationSyncRecieve();
						CommonUtilities.stopAlarmSyncDataReciever();
						CommonUtilities.alarmStop();
						Log.d("latitude", "stopped");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			else 
			{
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				String strResultToDisplay = sdf.format(c.getTime());
				// On any MSG other than "Success", the Tx text is required. Without it the
				// exception skips the status save, the log line and the pending update.
				Node txNode = soapResponse.getElementsByTagName("Tx").item(0);
				String Tx =txNode.getFirstChild().getNodeValue();
				try {
					CommonUtilities.saveServerSyncingCurrentStatus(Tx+" on "+strResultToDisplay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					CommonUtilities.writeLogDataIntoFile(Tx+" on "+strResultToDisplay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				List<String> requestTokens = new ArrayList<String>();
				NodeList requestNodeList = soapResponse.getElementsByTagName("requesttoken");
				for (int i=0;i<requestNodeList.getLength();i++) {
					Node requestNode = requestNodeList.item(i);
					if(requestNode.getNodeName().equalsIgnoreCase("requesttoken") && requestNode.getFirstChild().getNodeValue() != null){
						requestTokens.add(requestNode.getFirstChild().getNodeValue());
					}
				}
				
				// The rows the server echoed back in a failed reply are marked through the
				// pending-status update rather than deleted, so they stay in the store.
				String tokenIds = requestTokens.toString().replaceAll("\\[", "").replaceAll("\\]", "");
				
				try{
					locationModel.updatePendingGPSLocationStatusTable(tokenIds);	
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	public void setDriverPhoneLog(String scheduleDate){
		try{
			StringBuilder text = new StringBuilder();
			// Log files are looked for under the app's folder on external storage. If the folder
			// is absent, the envelope is still sent with an empty Logstring.
			File dir = new File (Environment.getExternalStorageDirectory(), "/Android/data/"+App.getContext().getPackageName()+"/files/log");
			if(dir.exists()) {
				File filesPath = new File (dir.getAbsolutePath());
				File[] files = filesPath.listFiles();
			    for (int i = 0; i < files.length; i++) {
			       // A file is included when its full path contains the schedule date text. Its
			       // lines are joined with newline characters, and a read error on one file is
			       // swallowed so the other files are still included.
			       if(files[i].toString().contains(scheduleDate)){
						try {
					        File file = new File(files[i].toString());
					        BufferedReader br;
							br = new BufferedReader(new FileReader(file));
					        String line;
	
					        while ((line = br.readLine()) != null) {
					            text.append(line);
					            text.append('\n');
					        }
					        br.close();
						} catch (IOException e) {
							
						}
			        }
			    }
			}
			// The log text is placed in Logstring as it is, and the scheduleDate argument is sent
			// alongside the login-derived Tokenid.
			String XML_SDriverphoneLog = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
			  + "  <soap:Header>\n"
			    + "    <Authentication xmlns=\"http://service.example/\">\n"
			      + "      <Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate()) + "</Tokenid>\n"
			    + "    </Authentication>\n"
			  + "  </soap:Header>\n"
			  + "  <soap:Body>\n"
			    + "    <SetDriverphoneLog xmlns=\"http://service.example/\">\n"
			    + "      <empid>" + loginController.getEmployeeNumber() + "</empid>\n"
			      + "      <Logstring>" +text.toString() + "</Logstring>\n"
			        + "      <scheduleDate>" +scheduleDate+ "</scheduleDate>\n"
			    + "    </SetDriverphoneLog>\n"
			  + "  </soap:Body>\n"
			+ "</soap:Envelope>";
			// The post runs on a background thread. onResponse parses only GPS_Location replies,
			// so nothing here handles the service's answer.
			setDriverPhoneLogAsyncTask setDriverPhoneLogAsyncTask = new setDriverPhoneLogAsyncTask(XML_SDriverphoneLog);
			setDriverPhoneLogAsyncTask.execute(App.getContext());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public int getGPSLocationCountData() {
		return locationModel.getGPSLocationCountData();
	}
	

	/**
	 * tokenid is passed through as given; the success handler sends the comma-joined list of
	 * echoed request tokens.
	 */
	public void deleteGPSLocationData(String tokenid) {
		try {
			locationModel.deleteGPSLocationData(tokenid);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	public void deleteAllGPSLocationData() {
		try {
			locationModel.deleteAllGPSLocationData();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * The count is converted to text and applied to the current licence only.
	 */
	public void deleteGPSLocationLimitSizeData(Integer gpsCount) {
		try {
			locationModel.deleteGPSLocationLimitSizeData(loginController.getDrivingLicenseNumber(), String.valueOf(gpsCount));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Despite its name, requestURL holds the full SOAP envelope, which is sent as the post body.
	 */
	private class setDriverPhoneLogAsyncTask extends AsyncTask<Context, Void, String> {
		String requestURL = "";

		public setDriverPhoneLogAsyncTask(String requestURL) {
			this.requestURL = requestURL;
		}

		@Override
		protected String doInBackground(Context... params) {

			try {
				 // This uses the SetDriverphoneLog request code, so onResponse can tell the reply
				 // apart from GPS posts.
				 httpRequestToResponse.httpPost(App.getContext(),
						App.getContext().getResources().getString(R.string.service_url),
						AppParameters.SetDriverphoneLog, requestURL, "post", true, null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}
	
	/**
	 * Writes a log entry recording the time of the GPS web service call.
	 */
	private class SetGPSForDriverAppAsyncTask extends AsyncTask<Context, Void, String> {
		String requestURL = "";

		public SetGPSForDriverAppAsyncTask(String requestURL) {
			this.requestURL = requestURL;
		}

		@Override
		protected String doInBackground(Context... params) {

			try {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				CommonUtilities.writeLogDataIntoFile("Webservice call"+sdf.format(c.getTime()));
			
			} 
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onResponse(final int requestCode, int statusCode,final String jsonData) {

		try{
			System.out.println("coming to on response");
			Log.d("jsonresponseeee",jsonData);
			// The reply body is parsed as XML into a DOM before the request code is checked. A
			// malformed reply of any kind ends in the SAXException catch.
			DocumentBuilderFactory builderFactoryNotifications = DocumentBuilderFactory.newInstance();
			DocumentBuilder builderNotifications = builderFactoryNotifications.newDocumentBuilder();
			// External entities in the response are never resolved
			builderNotifications.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The body string is wrapped in a character stream so the parser reads the text
			// directly.
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(jsonData));
			Document soapNotificationResponse = builderNotifications.parse(is);
			// Only GPS location replies are acted on, and the raw body is saved to the private
			// "response" file after handling.
			if (requestCode == AppParameters.GPS_Location) {
				parseSetGPSForDriverAppResponse(soapNotificationResponse);
				write(jsonData,"response");
			}
			
		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
