package com.d.rrshuttle.controllers;
import android.content.Context;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.LoginActivity;
import com.d.rrshuttle.views.MainActivity;
// Skeleton (issue 2): compile-only stand-in until that issue writes the real class.
public class LoginController implements HttpRequestToResponse.HttpRequestResponseListener {
	public LoginActivity loginActivity;
	public MainActivity mainActivity;
	public HomeActivity homeActivity;
	public static LoginController getInstance(Context context) { return null; }
	public String getDrivingLicenseNumber() { return ""; }
	public String getDriverScheduleDate() { return ""; }
	public String getEmployeeNumber() { return ""; }
	public String getImeiNumber() { return ""; }
	public String getAttachmentServiceURL() { return ""; }
	public boolean isLoggedIN() { return false; }
	public boolean isRemembered() { return false; }
	public void updateLogoutStatusInUserTable() { }
	public void logout(boolean showAlertPopup) { }
	public void getAnnouncementAndTrainingNotifier() { }
	public void getLoginWithDeviceDetails(String licenseNumber, String scheduleDate, String appVersion) { }
	public void getServiceURL() { }
	@Override
	public void onResponse(int reqCode, int responseCode, String body) { }
}
