/*
 * Collects mutable public static values shared across the app: string names, integer codes named
 * after driver-app requests, and flags, counters and timing fields used around GPS tracking. No
 * field is final, so any class can reassign one at run time and every later reader sees the new
 * value.
 */
package com.d.rrshuttle.common;

import android.location.Location;
import android.net.Uri;

public class AppParameters {
    public static int refresh = 0;
    public static String registrationID = "";
    /**
     * Because these names are not final, reassigning one changes the string every later user
     * receives.
     */
    public static String GET_DRIVER_LOGIN = "DriverApp_GetDriverLogin";
    public static String SET_DRIVER_PHONE_LOG = "SetDriverphoneLog";
    public static String GET_DRIVER_LOGOUT = "DriverLogout";
    public static String GET_SCHEDULE_DATE = "CheckCurrentDate";
    public static String SET_GPS_FOR_DRIVER_APP = "SetGPSForDriverApp_bulk_DriverLevelSetting";
    public static Uri cameraFileUri;

    // App
    public static boolean showLocationProviderDialogue = false;
    /**
     * Has no initializer, so it reads null until some caller assigns it.
     */
    public static String VERSION;
    /**
     * The request codes cover 1 through 47 with each value used once, but they are not declared in
     * order: 33 and 46 sit among the 20s and 30s, while 25 to 29, 38 and 47 appear further down. A
     * new code must be checked against the whole list to keep every value distinct.
     */
    public static int runDetails = 1;
    public static int runSummary = 2;
    public static int reservationDetail = 3;
    public static int getLogin = 4;
    public static int getLogut = 5;
    public static int getCurrentDate = 6;
    public static int onBoardAll = 7;
    public static int offBoardAll = 8;
    public static int onBoard = 9;
    public static int offBoard = 10;
    public static int emailConfirmation = 11;
    public static int no_show = 12;
    public static int no_un_show = 13;
    public static int DriverApp_setinairport = 14;
    public static int DriverApp_GetAirportList = 15;
    public static int DriverApp_HoldInGeo = 16;
    public static int DriverApp_getDriverHoldInArea = 17;
    public static int DriverApp_HoldOutGeo = 18;
    public static int DriverApp_BreakINGeo = 19;
    public static int DriverApp_BreakOutGeo = 20;
    public static int DriverApp_getMealBreaksForEmployee = 21;
    public static int DriverApp_setMealBreaksForEmployee = 22;
    public static int DriverApp_getWayBillDetails = 23;
    public static int DriverApp_getEmailsBasedOnReservationResponse = 24;
    public static int DeleteDriverEventAndExpense = 33;
    public static int DriverApp_DeleteMealBreaksForEmployee = 46;
    public static int Driverapp_GetExpenses = 30;
    public static int Driverapp_getExpenseTypes = 31;
    public static int DriverApp_SetExpense = 32;
    public static int setDARPayment = 34;
    public static int Driverapp_GetPayment = 35;
    public static int getDARPassType = 36;
    public static int getLifTypeList = 37;

    public static int getAnnouncementList = 39;
    public static int updateAnnouncementViewStatus = 40;
    public static int updateTrainingViewStatus = 41;
    public static int setDARPaymentWithOnBoard = 42;
    public static int Driverapp_getAnnouncementAndTrainingNotifier = 43;
    public static int GPS_Location = 44;
    public static int DriverApp_BreakInHoldInGeo = 45;
    public static boolean IsMealBreakHolDInActivity = false;
    /**
     * These numbers are kept as strings, so callers must parse them before doing arithmetic. For
     * example, "60" must become 60 before it can be compared with minutes elapsed.
     */
    public static String mealBreakHoldInMinutes = "60";
    public  static String dar_count = "0";
    public  static String arvdev = "0";
    public  static String reservation_no = "0";


    public static int Driverapp_getVehiclelist = 25;
    public static int Driverapp_GetPrecannedMessages = 26;
    public static int Driverapp_getDriverVehicleEvents = 27;
    public static int Driverapp_SetDriverVehicleEvents = 28;
    public static int Driverapp_getIncidentTypes = 29;
    public static int Driverapp_GetScheduledBreaks = 38;

    public static int getTrainigList = 47;


    /**
     * Starts null until a caller assigns a destination.
     */
    public static Location dest;

    public static int GpsFrequency = 60;
    public static int OnBoardProgressBar = 0;
    public static int SetDriverphoneLog = 0;

    //Set time interval between two location points
    public static long GPSINTERVAL = 60000;

    /**
     * All three start at 0. Nothing in this class derives timebetween2LatLng from t1 and t2, so
     * whoever writes them must keep the three consistent.
     */
    public static long t1 = 0;
    public static long t2 = 0;
    public static long timebetween2LatLng = 0;
}
