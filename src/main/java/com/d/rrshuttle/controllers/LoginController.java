package com.d.rrshuttle.controllers;

import android.content.Context;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.models.LoginModel;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MainActivity;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * LoginController signs the driver in and out, loads the schedule dates for the login screen and
 * the unread announcement and training counts for Home. The session itself is the User row kept
 * by LoginModel.
 **/
public class LoginController implements HttpRequestToResponse.HttpRequestResponseListener {
	private static LoginController loginController;
	public LoginActivity loginActivity;
	public MainActivity mainActivity;
	public HomeActivity homeActivity;
	LoginModel loginModel;
	HttpRequestToResponse httpRequestToResponse;
	// Kept from the request until its answer arrives.
	String licenseNumber, scheduleDate;
	boolean showAlertPopup;

	/**
	 * The other controllers call getInstance of this class in their constructors, so this one
	 * must not call theirs here.
	 **/
	private LoginController(Context context) {
		loginModel = new LoginModel(context);
		httpRequestToResponse = new HttpRequestToResponse(this);
	}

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
	 * Envelope of every request: Tokenid is the Base64 of the license number and schedule date
	 * joined by "|".
	 **/
	String envelope(String tokenKey, String operation, String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
				+ "<Authentication xmlns=\"http://Reservation3.0.org/\">"
				+ "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
				+ "</Tokenid>"
				+ "</Authentication>"
				+ "</soap:Header><soap:Body><" + operation + " xmlns=\"http://Reservation3.0.org/\">" + body + "</" + operation + "></soap:Body></soap:Envelope>";
	}

	/**
	 * Schedule dates for the login screen; the answer goes to loginActivity.getScheduleDates.
	 **/
	public void getServiceURL() {
		try {
			String soapXmlBody = envelope(getDrivingLicenseNumber() + "|" + getDriverScheduleDate(), AppParameters.GET_SCHEDULE_DATE,
					"<AppVersion>" + CommonUtilities.getAppVersion() + "</AppVersion>");
			httpRequestToResponse.hTTPPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getCurrentDate, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login with the device details. Nothing is stored yet, so the token is made of the given
	 * license number and schedule date.
	 **/
	public void getLoginWithDeviceDetails(String licenseNumber, String scheduleDate, String appVersion) {
		try {
			this.licenseNumber = licenseNumber;
			this.scheduleDate = scheduleDate;
			String soapXmlBody = envelope(licenseNumber + "|" + scheduleDate, AppParameters.GET_DRIVER_LOGIN,
					"<DL>" + licenseNumber + "</DL><SchDate>" + scheduleDate + "</SchDate><IMEI>" + CommonUtilities.getImei()
							+ "</IMEI><DeviceName>" + CommonUtilities.getDeviceName() + "</DeviceName><AppVersion>" + appVersion
							+ "</AppVersion><RegistrationID>" + AppParameters.registrationID + "</RegistrationID>");
			httpRequestToResponse.hTTPPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getLogin, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showAlertPopup is handed back unchanged to the screen that shows the answer.
	 **/
	public void logout(boolean showAlertPopup) {
		try {
			this.showAlertPopup = showAlertPopup;
			String soapXmlBody = envelope(getDrivingLicenseNumber() + "|" + getDriverScheduleDate(), AppParameters.GET_DRIVER_LOGOUT,
					"<DL>" + getDrivingLicenseNumber() + "</DL><SchDate>" + getDriverScheduleDate() + "</SchDate><DriverId>"
							+ getEmployeeNumber() + "</DriverId><IMEI>" + getImeiNumber() + "</IMEI>");
			httpRequestToResponse.hTTPPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getLogut, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getAnnouncementAndTrainingNotifier() {
		try {
			String soapXmlBody = envelope(getDrivingLicenseNumber() + "|" + getDriverScheduleDate(), "Driverapp_getAnnouncementAndTrainingNotifier",
					"<driverid>" + getEmployeeNumber() + " </driverid>");
			httpRequestToResponse.hTTPPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getAnnouncementAndTrainingNotifier, soapXmlBody, "post", true, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the request's worker thread; every screen callback posts to the main looper itself.
	 * A failed request (responseCode 0) or an answer that is not XML ends in the failure branch of
	 * its request, so no screen waits for its loader timer.
	 **/
	@Override
	public void onResponse(int reqCode, int responseCode, String response) {
		Document xmlDoc = null;
		try {
			xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (reqCode == AppParameters.getCurrentDate) {
				parseScheduleDateResponse(xmlDoc);
			} else if (reqCode == AppParameters.getLogin) {
				parseLoginResponse(xmlDoc);
			} else if (reqCode == AppParameters.getLogut) {
				parseLogoutResponse(xmlDoc);
			} else if (reqCode == AppParameters.Driverapp_getAnnouncementAndTrainingNotifier) {
				parseNotifierResponse(xmlDoc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** MSG, or "Server not responding" when there is no answer. */
	String message(Document xmlDoc) {
		if (xmlDoc == null || xmlDoc.getElementsByTagName("MSG").getLength() == 0) {
			return "Server not responding";
		}
		String msg = xmlDoc.getElementsByTagName("MSG").item(0).getTextContent();
		if (!msg.equalsIgnoreCase("Success") && xmlDoc.getElementsByTagName("Tx").getLength() > 0) {
			return xmlDoc.getElementsByTagName("Tx").item(0).getTextContent();
		}
		return msg;
	}

	String text(Document xmlDoc, String tag) {
		return xmlDoc.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	void parseScheduleDateResponse(Document xmlDoc) {
		String msg = message(xmlDoc);
		if (msg.equalsIgnoreCase("Success")) {
			loginActivity.getScheduleDates(text(xmlDoc, "Dates"));
		} else {
			LoginActivity.showResponse(msg);
		}
	}

	/**
	 * On success the User row is written (isLogin 1) with the employee id and attachment URL of
	 * the answer, and the settings the answer carries are stored before Home opens.
	 **/
	void parseLoginResponse(Document xmlDoc) {
		String msg = message(xmlDoc);
		if (msg.equalsIgnoreCase("Success")) {
			String employeeId = text(xmlDoc, "EmployeeID");
			loginModel.insertUserData(CommonUtilities.getDeviceName(), licenseNumber, scheduleDate, employeeId, CommonUtilities.getImei(), 0, text(xmlDoc, "AttachmentURL"));
			CommonUtilities.appSetting(text(xmlDoc, "AppSetting"));
			CommonUtilities.saveAttachmentCount(text(xmlDoc, "AttachmentCount"));
			CommonUtilities.saveRemoveAttachmentBeforeDay(text(xmlDoc, "RemoveAttachmentBeforeDay"));
			CommonUtilities.saveIsServiceIconLocality(text(xmlDoc, "IsServiceIconLocality"));
			LocationController.getInstance(App.getContext()).insertAppSettingsData(Integer.parseInt(employeeId), Integer.parseInt(text(xmlDoc, "GPS_Accuracy")),
					Integer.parseInt(text(xmlDoc, "GPS_Frequency")), Integer.parseInt(text(xmlDoc, "RowSize")), text(xmlDoc, "Provider"));
		}
		LoginActivity.showResponse(msg);
	}

	/**
	 * The answer goes to the settings screen when it is in front, else to Home. With no screen to
	 * tell (a logout from the background), the User row is marked logged out here.
	 **/
	void parseLogoutResponse(Document xmlDoc) {
		String msg = message(xmlDoc);
		if (mainActivity != null && App.getCurrentActivity() == mainActivity) {
			mainActivity.showResponse(msg, showAlertPopup);
		} else if (homeActivity != null) {
			homeActivity.showLogoutResponse(msg, showAlertPopup);
		} else if (msg.equalsIgnoreCase("Success")) {
			loginModel.updateLogoutStatusInUserTable();
		}
	}

	void parseNotifierResponse(Document xmlDoc) {
		if (message(xmlDoc).equalsIgnoreCase("Success")) {
			homeActivity.showNotifierResponse(text(xmlDoc, "AnnouncementCount"), text(xmlDoc, "TrainingCount"));
		} else {
			HomeActivity.dismissProgressbar();
		}
	}
}
