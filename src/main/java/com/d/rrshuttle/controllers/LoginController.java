/*
 * Each of the four request methods wraps its parameters in a SOAP envelope whose Tokenid is the
 * Base64 of license number and schedule date joined by "|". It posts that envelope with its own
 * request code. onResponse parses the reply once into a DOM document and routes it by that code to
 * one parse method. The parse method stores data through LoginModel, CommonUtilities or
 * LocationController and hands a message to a screen. Screens must set the public activity fields
 * before a reply that targets them arrives.
 */
package com.d.rrshuttle.controllers;

import android.content.Context;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.models.LoginModel;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.HomeActivity1;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MainActivity;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * LoginController signs the driver in and out, loads the schedule dates for the login screen and
 * the unread announcement and training counts for Home. The session itself is the User row kept
 * by LoginModel.
 **/
public class LoginController implements HttpRequestToResponse.HttpRequestResponseListener {
	/**
	 * The one shared instance; every getInstance call after the first returns this same object.
	 */
	private static LoginController loginController;
	/**
	 * Screens assign themselves here; the parse methods choose whom to answer from whichever of
	 * these fields are non-null.
	 */
	public LoginActivity loginActivity;
	public MainActivity mainActivity;
	public HomeActivity homeActivity;
	public HomeActivity1 homeActivity1;
	/**
	 * Reads and writes the stored User row that the getters below delegate to.
	 */
	LoginModel loginModel;
	/**
	 * One HTTP helper serves every request, with this controller as its listener, so each reply
	 * returns through onResponse.
	 */
	HttpRequestToResponse httpRequestToResponse;
	// Kept from the request until its answer arrives.
	String licenseNumber, scheduleDate;
	/**
	 * Set by logout and read back when its reply is parsed.
	 */
	boolean showAlertPopup;

	/**
	 * The other controllers call getInstance of this class in their constructors, so this one
	 * must not call theirs here.
	 **/
	private LoginController(Context context) {
		loginModel = new LoginModel(context);
		httpRequestToResponse = new HttpRequestToResponse(this);
	}

	/**
	 * The context is used only on the first call, to build the LoginModel; later calls ignore it
	 * and return the existing instance.
	 */
	public static LoginController getInstance(Context context) {
		if (loginController == null) {
			loginController = new LoginController(context);
		}
		return loginController;
	}

	public String getDrivingLicenseNumber() {
		return loginModel.getDrivingLicenseNumber();
	}

	public String getDriverScheduleDate() {
		return loginModel.getDriverScheduleDate();
	}

	public String getEmployeeNumber() {
		return loginModel.getEmployeeNumber();
	}

	public String getImeiNumber() {
		return loginModel.getImeiNumber();
	}

	public String getAttachmentServiceURL() {
		return loginModel.getAttachmentServiceURL();
	}

	public boolean isLoggedIN() {
		return loginModel.isLoggedIN();
	}

	public boolean isRemembered() {
		return loginModel.isRemembered();
	}

	public void updateLogoutStatusInUserTable() {
		loginModel.updateLogoutStatusInUserTable();
	}

	/**
	 * Schedule dates for the login screen; the answer goes to loginActivity.getScheduleDates.
	 **/
	public void getScheduleDates() {
		String soapXmlBody = "";
		// If any step throws before httpPost, nothing is sent and the error is only printed, so no
		// reply ever reaches onResponse.
		try {
			// Example: a stored license L and date S give a Tokenid that is the Base64 of "L|S".
			String tokenKey = getDrivingLicenseNumber() + "|" + getDriverScheduleDate();
			soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
					+ "<Authentication xmlns=\"http://Reservation3.0.org/\">"
					+ "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
					+ "</Tokenid>"
					+ "</Authentication>"
					+ "</soap:Header><soap:Body><" + AppParameters.GET_SCHEDULE_DATE + " xmlns=\"http://Reservation3.0.org/\"><AppVersion>"
					+ CommonUtilities.getAppVersion() + "</AppVersion></" + AppParameters.GET_SCHEDULE_DATE + "></soap:Body></soap:Envelope>";

			// The request code getCurrentDate is what routes this reply to
			// parseScheduleDateResponse.
			httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getCurrentDate, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login with the device details. Nothing is stored yet, so the token is made of the given
	 * license number and schedule date.
	 **/
	public void getLoginWithDeviceDetails(String licenseNumber, String scheduleDate, String appVersion) {
		String soapXmlBody = "";
		try {
			// Kept on the instance because parseLoginResponse writes these two values into the
			// User row when the reply arrives.
			this.licenseNumber = licenseNumber;
			this.scheduleDate = scheduleDate;
			String tokenKey = licenseNumber + "|" + scheduleDate;
			soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
					+ "<Authentication xmlns=\"http://Reservation3.0.org/\">"
					+ "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
					+ "</Tokenid>"
					+ "</Authentication>"
					+ "</soap:Header><soap:Body><" + AppParameters.GET_DRIVER_LOGIN + " xmlns=\"http://Reservation3.0.org/\"><DL>" + licenseNumber
					+ "</DL><SchDate>" + scheduleDate + "</SchDate><IMEI>" + CommonUtilities.getImei() + "</IMEI><DeviceName>"
					+ CommonUtilities.getDeviceName() + "</DeviceName><AppVersion>" + appVersion + "</AppVersion><RegistrationID>"
					+ AppParameters.registrationID + "</RegistrationID></" + AppParameters.GET_DRIVER_LOGIN + "></soap:Body></soap:Envelope>";

			// The request code getLogin routes the reply to parseLoginResponse.
			httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getLogin, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showAlertPopup is handed back unchanged to the screen that shows the answer.
	 **/
	public void logout(boolean showAlertPopup) {
		String soapXmlBody = "";
		try {
			this.showAlertPopup = showAlertPopup;
			// Unlike login, both the token and the body read the stored User row here, so they
			// carry the values saved at the last successful login.
			String tokenKey = getDrivingLicenseNumber() + "|" + getDriverScheduleDate();
			soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
					+ "<Authentication xmlns=\"http://Reservation3.0.org/\">"
					+ "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
					+ "</Tokenid>"
					+ "</Authentication>"
					+ "</soap:Header><soap:Body><" + AppParameters.GET_DRIVER_LOGOUT + " xmlns=\"http://Reservation3.0.org/\"><DL>" + getDrivingLicenseNumber()
					+ "</DL><SchDate>" + getDriverScheduleDate() + "</SchDate><DriverId>" + getEmployeeNumber() + "</DriverId><IMEI>"
					+ getImeiNumber() + "</IMEI></" + AppParameters.GET_DRIVER_LOGOUT + "></soap:Body></soap:Envelope>";

			httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getLogut, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the unread announcement and training counts of the stored employee; the reply is
	 * routed to parseNotifierResponse by its request code.
	 */
	public void getAnnouncementAndTrainingNotifier() {
		String soapXmlBody = "";
		try {
			String tokenKey = getDrivingLicenseNumber() + "|" + getDriverScheduleDate();
			soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
					+ "<Authentication xmlns=\"http://Reservation3.0.org/\">"
					+ "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
					+ "</Tokenid>"
					+ "</Authentication>"
					+ "</soap:Header><soap:Body><Driverapp_getAnnouncementAndTrainingNotifier xmlns=\"http://Reservation3.0.org/\"><driverid>"
					+ getEmployeeNumber() + " </driverid></Driverapp_getAnnouncementAndTrainingNotifier></soap:Body></soap:Envelope>";

			httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getAnnouncementAndTrainingNotifier, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the request's worker thread; every screen callback posts to the main looper itself.
	 * A failed request (responseCode 0) or an answer that is not XML leaves doc null, which ends in
	 * the failure branch of its request, so no screen waits for its loader timer.
	 **/
	@Override
	public void onResponse(int reqCode, int responseCode, String response) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(response));
			doc = dBuilder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A request code matching none of these four branches leaves the parsed reply unused.
		if (reqCode == AppParameters.getCurrentDate) {
			parseScheduleDateResponse(doc);
		} else if (reqCode == AppParameters.getLogin) {
			parseLoginResponse(doc);
		} else if (reqCode == AppParameters.getLogut) {
			parseLogoutResponse(doc);
		} else if (reqCode == AppParameters.Driverapp_getAnnouncementAndTrainingNotifier) {
			parseNotifierResponse(doc);
		}
	}

	/**
	 * Failures show Tx, or "Server not responding" when there is no answer.
	 **/
	public void parseScheduleDateResponse(Document doc) {
		// The fallback text survives only when the very first lookup throws, as with a null doc or
		// a reply without an MSG element.
		String msg = "Server not responding";
		try {
			// getFirstChild is null for an empty element, so an empty MSG also throws and keeps
			// the fallback text.
			msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
			if (msg.equalsIgnoreCase("Success")) {
				loginActivity.getScheduleDates(doc.getElementsByTagName("Dates").item(0).getFirstChild().getNodeValue());
				return;
			}
			// Example: MSG "Failed" with Tx "Wrong date" shows "Wrong date". With Tx missing, the
			// throw leaves msg as "Failed".
			msg = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A static call, so the message reaches the login screen without the loginActivity field
		// that only the success path uses.
		LoginActivity.showResponse(msg);
	}

	/**
	 * On success the User row is written (isLogin 1) with the employee id and attachment URL of
	 * the answer, and the settings the answer carries are stored before Home opens.
	 **/
	public void parseLoginResponse(Document doc) {
		String msg = "Server not responding";
		try {
			// msg already holds "Success" before anything is stored. If a later lookup or parseInt
			// throws, the screen is still told "Success" and whatever was stored up to that point
			// remains.
			msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
			if (msg.equalsIgnoreCase("Success")) {
				String employeeId = doc.getElementsByTagName("EmployeeID").item(0).getFirstChild().getNodeValue();
				// The device name and IMEI are read again at this moment. This row is what later
				// tokens and the getters of this class read.
				loginModel.insertUserData(CommonUtilities.getDeviceName(), licenseNumber, scheduleDate, employeeId, CommonUtilities.getImei(), 0,
						doc.getElementsByTagName("AttachmentURL").item(0).getFirstChild().getNodeValue());
				CommonUtilities.appSetting(doc.getElementsByTagName("AppSetting").item(0).getFirstChild().getNodeValue());
				CommonUtilities.saveAttachmentCount(doc.getElementsByTagName("AttachmentCount").item(0).getFirstChild().getNodeValue());
				CommonUtilities.saveRemoveAttachmentBeforeDay(doc.getElementsByTagName("RemoveAttachmentBeforeDay").item(0).getFirstChild().getNodeValue());
				CommonUtilities.saveIsServiceIconLocality(doc.getElementsByTagName("IsServiceIconLocality").item(0).getFirstChild().getNodeValue());
				// The GPS accuracy, frequency and row size go through Integer.parseInt, as does
				// the employee id, so non-numeric text throws here after the User row and the
				// preferences are already written.
				LocationController.getInstance(App.getContext()).insertAppSettingsData(Integer.parseInt(employeeId),
						Integer.parseInt(doc.getElementsByTagName("GPS_Accuracy").item(0).getFirstChild().getNodeValue()),
						Integer.parseInt(doc.getElementsByTagName("GPS_Frequency").item(0).getFirstChild().getNodeValue()),
						Integer.parseInt(doc.getElementsByTagName("RowSize").item(0).getFirstChild().getNodeValue()),
						doc.getElementsByTagName("Provider").item(0).getFirstChild().getNodeValue());
			} else {
				msg = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called for both outcomes; the message text is the only sign of success or failure the
		// screen receives.
		LoginActivity.showResponse(msg);
	}

	/**
	 * The answer goes to the settings screen when it is in front, else to Home, or to HomeActivity1
	 * where no Home was opened. With no screen to tell (a logout from the background), the User row
	 * is marked logged out here.
	 **/
	public void parseLogoutResponse(Document doc) {
		String msg = "Server not responding";
		try {
			msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
			if (!msg.equalsIgnoreCase("Success")) {
				msg = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mainActivity answers only while it is also the current activity, so a set but
		// backgrounded MainActivity is passed over in favour of a Home screen.
		if (mainActivity != null && App.getCurrentActivity() == mainActivity) {
			mainActivity.showResponse(msg, showAlertPopup);
		} else if (homeActivity != null) {
			homeActivity.showLogoutResponse(msg, showAlertPopup);
		} else if (homeActivity1 != null) {
			homeActivity1.showLogoutResponse(msg, showAlertPopup);
		} else if (msg.equalsIgnoreCase("Success")) {
			loginModel.updateLogoutStatusInUserTable();
		}
	}

	public void parseNotifierResponse(Document doc) {
		try {
			// The counts reach a Home screen only on success. Any other MSG, or any throw, falls
			// through to dismissing the progress bar.
			if (doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("Success")) {
				String announcementCount = doc.getElementsByTagName("AnnouncementCount").item(0).getFirstChild().getNodeValue();
				String trainingCount = doc.getElementsByTagName("TrainingCount").item(0).getFirstChild().getNodeValue();
				// homeActivity1 is used only when homeActivity is null. If both are null, the call
				// in the else branch throws, and the catch leads to dismissProgressbar.
				if (homeActivity == null && homeActivity1 != null) {
					homeActivity1.showNotifierResponse(announcementCount, trainingCount);
				} else {
					homeActivity.showNotifierResponse(announcementCount, trainingCount);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Static, so the bar is dismissed even when no Home instance field is set.
		HomeActivity.dismissProgressbar();
	}
}
