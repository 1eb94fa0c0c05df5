package com.d.rrshuttle.controllers;

import android.content.Context;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.PaymentActivity;
import com.d.rrshuttle.views.ReservationDetailsActivity;
import com.d.rrshuttle.views.RunDetailsActivity;
import com.d.rrshuttle.views.RunSummaryActivity;
import java.util.ArrayList;

// Skeleton (issue 3): compile-only stand-in until that issue writes the real class.
public class TripController implements HttpRequestToResponse.HttpRequestResponseListener {
	public HomeActivity homeActivity;
	public RunSummaryActivity runSummaryActivity;
	public RunDetailsActivity runDetailsActivity;
	public ReservationDetailsActivity reservationDetailsActivity;
	public PaymentActivity paymentActivity;
	public ArrayList<String> AddressList = new ArrayList<>();
	public ArrayList<String> AirlineList = new ArrayList<>();
	public ArrayList<String> ArrivalAddressList = new ArrayList<>();
	public ArrayList<String> ArrivalPhoneStopList = new ArrayList<>();
	public ArrayList<String> ArrivalPickupComplexList = new ArrayList<>();
	public ArrayList<String> ArrivalStopdirectionList = new ArrayList<>();
	public ArrayList<String> ArrivalTLNameStopList = new ArrayList<>();
	public ArrayList<String> ArrivalUnitList = new ArrayList<>();
	public ArrayList<String> ArvDepList = new ArrayList<>();
	public ArrayList<String> BillToStatusList = new ArrayList<>();
	public ArrayList<String> ReservationNoList = new ArrayList<>();
	public ArrayList<String> ResDetailList = new ArrayList<>();
	public ArrayList<String> RunDetailsIsCompleteList = new ArrayList<>();
	public ArrayList<String> RunNoList = new ArrayList<>();
	public ArrayList<String> RunSummaryImageStrList = new ArrayList<>();
	public ArrayList<String> RunSummaryIsCompleteList = new ArrayList<>();
	public ArrayList<String> RunSummaryStrList = new ArrayList<>();
	public ArrayList<String> SerivceImgList = new ArrayList<>();
	public ArrayList<String> TripNoList = new ArrayList<>();
	public ArrayList<String> apLocationList = new ArrayList<>();
	public ArrayList<String> darCountList = new ArrayList<>();
	public ArrayList<String> departureAddressList = new ArrayList<>();
	public ArrayList<String> departurePhoneStopList = new ArrayList<>();
	public ArrayList<String> departurePickupComplexList = new ArrayList<>();
	public ArrayList<String> departureStopdirectionList = new ArrayList<>();
	public ArrayList<String> departureTLNameStopList = new ArrayList<>();
	public ArrayList<String> departureUnitList = new ArrayList<>();
	public ArrayList<String> finalAddressList = new ArrayList<>();
	public ArrayList<String> isResMeetAndGreetList = new ArrayList<>();
	public ArrayList<String> run_number_List = new ArrayList<>();
	public ArrayList<String> trip_number_List = new ArrayList<>();
	public String ARRIVALCALLEDIN = "";
	public String ArrangedBY = "";
	public String ArvTGPG = "";
	public String Charter = "";
	public String CharterArranged = "";
	public String CharterGroup = "";
	public String CustomerAddress = "";
	public String CustomerName = "";
	public String DepTGPG = "";
	public String DisplayName = "";
	public String DriverName = "";
	public String DropOffAddress = "";
	public String Dropoffdirections = "";
	public String FlightNumber = "";
	public String OtherComplex = "";
	public String ReqVehicleName = "";
	public String ResDetails = "";
	public String ReservationFare = "";
	public String SpServices = "";
	public String Unit = "";
	public String Vehiclelicense = "";
	public String carrierandTCPnumber = "";
	public String cellPhoneNumber = "";
	public String complex = "";
	public String flight = "";
	public String flightActualTime = "";
	public String flightStatus = "";
	public String flightTime = "";
	public String fltStatusColor = "";
	public String flyingTo = "";
	public String gratuity = "";
	public String homePhoneNumber = "";
	public String isMeetAndGreet = "";
	public String pass = "";
	public String pickUpAddress = "";
	public String pickUpTime = "";
	public String pickupdirections = "";
	public String req_arrival_time = "";
	public String reservationNumber = "";
	public String serviceImg = "";
	public String si = "";
	public String toCollect = "";
	public String travelingParty = "";
	public String workPhoneNumber = "";
	public static TripController getInstance(Context context) { return null; }
	public void runSummary() { }
	public void getRunDetail(Integer tripNo, Integer runNo) { }
	public void reservationDetail(Integer resNo, Integer arvDep) { }
	public void getWayBillDetails(Integer resNo, Integer arvDep) { }
	public void onBoard(String lat, String lng, String currentTime, Integer resNo) { }
	public void offBoard(String lat, String lng, String currentTime, Integer resNo) { }
	public void noShow(String currentTime, String lat, String lng, Integer resNo, Integer arvDep) { }
	public void unNoShow(String currentTime, String lat, String lng, Integer resNo, Integer arvDep) { }
	public void OnBoardAll(Integer tripNo, String lat, String lng, String pickUpTime, Integer runNo) { }
	public void OFFBoardAll(Integer tripNo, String lat, String lng, String pickUpTime, Integer runNo) { }
	public void getEmailsBasedOnReservation(String resNo) { }
	@Override
	public void onResponse(int reqCode, int responseCode, String body) { }
}
