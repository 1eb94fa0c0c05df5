/*
 * Drives the driver's status workflow against a SOAP service. Each request method builds an
 * envelope whose header carries a Base64 token of the driving licence number and schedule date
 * joined by "|", then posts it with a request code from AppParameters. Replies come back through
 * onResponse, which parses the text into a DOM Document and routes it by request code to one parse
 * method. The parse methods read MSG/Tx (or Result) values, store airport lists and break slots in
 * public fields, and update whichever screen reference has been set on the singleton. Successful
 * hold-out, break-out and set-in-airport replies re-send getDriverHoldInArea, and successful break
 * adds and deletes re-send getMealBreakForEmployee. The break length is kept in a field between a
 * break-in request and its reply.
 */
package com.d.rrshuttle.controllers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.views.AirportListActivity;
import com.d.rrshuttle.views.MealBreakActivity;
import com.d.rrshuttle.views.MealBreakHoldInActivity;
import com.d.rrshuttle.views.MultipleBreakActivity;
import com.d.rrshuttle.views.ScheduledBreaksActivity;
import com.d.rrshuttle.views.StatusActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * StatusController calls out StatusActivity
 **/
public class StatusController implements
        HttpRequestToResponse.HttpRequestResponseListener {
    /**
     * Sole instance, created on the first getInstance call and returned on every later call, so
     * all screens share the fields below.
     */
    private static StatusController statuscontroller;
    /**
     * Status screen reference that this class only reads; the parse methods call
     * dismissProgressbar, showResponse and updateHoldInHoldOutAndBreakInBreakOutStatus on it. It
     * must be assigned before those replies arrive; where a call on it has no null check, a null
     * value throws and the method's catch ends the handling.
     */
    public StatusActivity statusactivity;
    /**
     * Break-editing screen that receives the parsed break slots and the add and delete results;
     * the calls on it in parseDeleteBreakResponse and parseSetMealBreakResponse have no null
     * check, so a null value throws there and the catch ends the handling.
     */
    public MultipleBreakActivity multipleBreakActivity;
    /**
     * Supplies the driving licence number, employee number and schedule date used in every
     * envelope and token.
     */
    LoginController loginController;
    /**
     * Hold id from the latest holdInGeo call, unboxed from its Integer argument.
     */
    int holdID;
    /**
     * Break length from the most recent breakINGeo or mealBreakHoldIn call; the matching reply
     * handler passes it to CommonUtilities.startBreakOutReceiver. Both methods write this one
     * field, so a second break-in request sent before the first reply arrives changes the value
     * that the first reply will use.
     */
    int breakInTime = 0;

    /**
     * Five numbered break slots filled from the meal-break reply;
     * parseGetMultipleBreaksForEmployeeResponse resets all fifteen slot strings to empty first, so
     * a slot missing from the newest reply reads as "" instead of keeping an older value.
     */
    public String breakStart1 = "", breakStart2 = "", breakStart3 = "",
            breakStart4 = "", breakStart5 = "";
    /**
     * End times for the same five slots, matched by number with breakStart1 to breakStart5.
     */
    public String breakEnd1 = "", breakEnd2 = "", breakEnd3 = "",
            breakEnd4 = "", breakEnd5 = "";
    /**
     * Dispatch ids for the same five slots, read from the same reply.
     */
    public String dispatchid1 = "", dispatchid2 = "", dispatchid3 = "",
            dispatchid4 = "", dispatchid5 = "";
    /**
     * Airport names from the last airport-list reply, matched by index with AirportIdList. Both
     * lists are replaced by new instances on every such reply, so a reference taken earlier keeps
     * the old contents.
     */
    public ArrayList<String> AirportNameList;
    /**
     * Airport ids, each added in the same loop step as the name at the same index.
     */
    public ArrayList<String> AirportIdList;
    /**
     * Screen that receives the Result text from parsegetScheduleBreaks on every scheduled-breaks
     * reply.
     */
    public ScheduledBreaksActivity scheduleBreaksActivity;
    /**
     * Parallel lists rebuilt by parsegetScheduleBreaks, holding one entry per Break element that
     * was read.
     */
    public ArrayList<String> breakTypeList, breakTimeList, breakDurationList;
    /**
     * Break-in screen; parseBreakInGeoResponse dismisses its progress bar, finishes it on success
     * and shows the Tx text.
     */
    public MealBreakActivity mealBreakActivity;
    /**
     * Airport-list screen that parseHoldInGeoResponse updates; it is read without a null check
     * wherever a message is shown.
     */
    public AirportListActivity airportListActivity;
    /**
     * Text of the BreakHeader element from the latest successful scheduled-breaks reply.
     */
    public String scheduleBreakHeader = "";
    /**
     * Screen for the combined meal-break and hold-in flow; it also receives the airport list while
     * AppParameters.IsMealBreakHolDInActivity is set.
     */
    public MealBreakHoldInActivity mealBreakHoldInActivity;
    /**
     * Transport created with this controller as its listener, so every post made here returns
     * through onResponse.
     */
    HttpRequestToResponse httpRequestToResponse;

    /**
     * The context argument is not used; LoginController is fetched with App.getContext() instead.
     */
    private StatusController(Context context) {
        loginController = LoginController.getInstance(App.getContext());
        this.httpRequestToResponse = new HttpRequestToResponse(this);
    }

    /**
     * Returns the shared controller and creates it on the first call; the context only reaches the
     * constructor, which ignores it.
     */
    public static StatusController getInstance(Context context) {
        if (statuscontroller == null) {
            statuscontroller = new StatusController(context);
        }
        return statuscontroller;
    }

    /**
     * Set In Airport
     **/
    public void setinairport() {
        // Builds the DriverApp_setinairport envelope from the employee number and the schedule
        // date.
        String soapXmlBody = "";
        try {
            // Token is the licence number and schedule date joined by "|" and then Base64-encoded.
            // Every request here builds it the same way, so both values must be set on
            // LoginController before any call.
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header><soap:Body><DriverApp_setinairport xmlns=\"http://Reservation3.0.org/\"><DriverId>"
                    + loginController.getEmployeeNumber() + "</DriverId><ScheduleDate>" + loginController.getDriverScheduleDate() + "</ScheduleDate></DriverApp_setinairport></soap:Body></soap:Envelope>";

            // The reply is delivered to onResponse with this request code, which selects
            // parseSetInAirportResponse; on success that handler re-sends the status query.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_setinairport, soapXmlBody, "post", true, null, false);

        } catch (Exception e) {
            // Failures while building or posting are printed and swallowed; the caller gets no
            // return value or exception.
            e.printStackTrace();
        }
    }

    /**
     * Get Airport List.
     **/
    public void getAirportList() {
        // The body of DriverApp_GetAirportList is empty; only the Tokenid header identifies the
        // driver.
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header><soap:Body><DriverApp_GetAirportList xmlns=\"http://Reservation3.0.org/\" /></soap:Body></soap:Envelope>";

            // The reply goes to parseGetAirportListResponse, which either opens the airport list
            // screen or hands the list to the meal-break hold-in screen.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_GetAirportList, soapXmlBody, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HoldIn Geo
     *
     * @param holdId      selected holdid value
     * @param latitude    current location latitude
     * @param longitude   current location longitude
     * @param currentTime current system time
     **/
    public void holdInGeo(Integer holdId, String latitude, String longitude,
                   String currentTime) {
        String soapXmlBody = "";
        try {
            // Stored before the envelope is built; a null holdId fails this unboxing and jumps to
            // the catch, so nothing is posted.
            holdID = holdId;
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // This body identifies the driver by licence number in DL, not by employee number, and
            // adds the hold id, coordinates and time exactly as the caller passed them.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_HoldInGeo xmlns=\"http://Reservation3.0.org/\">"
                    + "<DL>"
                    + loginController.getDrivingLicenseNumber()
                    + "</DL>"
                    + "<SchDate>" + loginController.getDriverScheduleDate() + "</SchDate>"
                    + "<HoldID>" + holdId + "</HoldID>" + "<Latitude>"
                    + latitude + "</Latitude>" + "<Longitude>" + longitude
                    + "</Longitude>" + "<CurrentTime>" + currentTime
                    + "</CurrentTime>" + "</DriverApp_HoldInGeo>"
                    + "</soap:Body>" + "</soap:Envelope>";

            // The reply goes to parseHoldInGeoResponse, which updates the airport list screen.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_HoldInGeo, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get driver hold in area status
     **/
    public void getDriverHoldInArea() {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // The operation element is DriverApp_getDriverHoldInArea_New while the request code is
            // AppParameters.DriverApp_getDriverHoldInArea; onResponse routes on the code alone.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_getDriverHoldInArea_New xmlns=\"http://Reservation3.0.org/\">"
                    + "<ScheduleDate>"
                    + loginController.getDriverScheduleDate()
                    + "</ScheduleDate>"
                    + "<DriverId>"
                    + loginController.getEmployeeNumber()
                    + "</DriverId>"
                    + "</DriverApp_getDriverHoldInArea_New>"
                    + "</soap:Body>" + "</soap:Envelope>";

            // Sent directly and also after successful hold-out, break-out and set-in-airport
            // replies; its reply is handled by parseHoldInHoldOutAndBreakInBreakOutStatusResponse,
            // which saves the four states and refreshes the status screen.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_getDriverHoldInArea, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get meal breaks for the logged-in employee
     **/
    public void getMealBreakForEmployee() {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // fromdate and todate both carry the schedule date, so the requested range is that
            // single day.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_getMealBreaksForEmployee xmlns=\"http://Reservation3.0.org/\">"
                    + "<empid>" + loginController.getEmployeeNumber() + "</empid>"
                    + "<fromdate>" + loginController.getDriverScheduleDate() + "</fromdate>"
                    + "<todate>" + loginController.getDriverScheduleDate() + "</todate>"
                    + "</DriverApp_getMealBreaksForEmployee>"
                    + "</soap:Body>" + "</soap:Envelope>";
            // Also re-sent after a successful add or delete so the five break slots are reloaded;
            // the reply goes to parseGetMultipleBreaksForEmployeeResponse.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_getMealBreaksForEmployee, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get scheduled breaks for specific employee.
     */
    public void getScheduleBreaks() {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // Element names here are lowercase (driverid, scheduledate), unlike DriverId in other
            // envelopes; each envelope keeps its own spelling.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    +
                    "<soap:Body>"
                    + "<DriverApp_GetScheduledBreaks xmlns=\"http://Reservation3.0.org/\">"
                    + "<driverid>"
                    + loginController.getEmployeeNumber()
                    + "</driverid>" + "<scheduledate>"
                    + loginController.getDriverScheduleDate()
                    + "</scheduledate>"
                    + "</DriverApp_GetScheduledBreaks>" + "</soap:Body>"
                    + "</soap:Envelope>";

            // The request code is spelled Driverapp_GetScheduledBreaks, and onResponse matches
            // this same constant to call parsegetScheduleBreaks.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_GetScheduledBreaks, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HoldOut Geo
     *
     * @param latitude    current location latitude
     * @param longitude   current location longitude
     * @param currentTime current system time
     **/
    public void holdOutGeo(String latitude, String longitude, String currentTime) {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // Same fields as holdInGeo except the hold id.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_HoldOutGeo xmlns=\"http://Reservation3.0.org/\">"
                    + "<DL>"
                    + loginController.getDrivingLicenseNumber()
                    + "</DL>"
                    + "<SchDate>"
                    + loginController.getDriverScheduleDate()
                    + "</SchDate>"
                    + "<Latitude>"
                    + latitude
                    + "</Latitude>"
                    + "<Longitude>"
                    + longitude
                    + "</Longitude>"
                    + "<CurrentTime>"
                    + currentTime
                    + "</CurrentTime> "
                    + "</DriverApp_HoldOutGeo> "
                    + " </soap:Body>"
                    + "</soap:Envelope>";

            // The reply goes to parseHoldOutGeoResponse, which re-sends the status query on
            // success.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_HoldOutGeo, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Driver App Set Multiple Breaks For Employee
     *
     * @param breakXml BreakXML as per schedule
     */
    public void setMultipleBreaks(String breakXml) {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // breakXml is placed inside BreakXML exactly as passed, so any markup it contains
            // becomes part of the envelope rather than text.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_setMealBreaksForEmployee xmlns=\"http://Reservation3.0.org/\">"
                    + "<SchDate>"
                    + loginController.getDriverScheduleDate()
                    + "</SchDate>"
                    + "<DriverID>"
                    + loginController.getEmployeeNumber()
                    + "</DriverID>" + "<BreakXML>" + breakXml
                    + "</BreakXML>"
                    + "</DriverApp_setMealBreaksForEmployee>"
                    + "</soap:Body>" + "</soap:Envelope>";

            // Sent as DriverApp_setMealBreaksForEmployee; parseSetMealBreakResponse reloads the
            // slots on success or shows the Tx text on failure.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_setMealBreaksForEmployee, soapXmlBody, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BreakIn Geo
     *
     * @param latitude    current location latitude
     * @param longitude   current location longitude
     * @param breakTime   selected break time
     * @param currentTime current system time
     **/
    public void breakINGeo(String latitude, String longitude, Integer breakTime,
                    String currentTime) {
        String soapXmlBody = "";
        try {
            // Saved so parseBreakInGeoResponse can pass it to startBreakOutReceiver; unboxing a
            // null breakTime throws here, before anything is posted.
            breakInTime = breakTime;
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // Shares the DriverApp_BreakInOutGeo operation with breakOutGeo. Breaktype 0 marks
            // this as a break-in and carries the chosen BreakTime, while breakOutGeo sends
            // Breaktype 1 with BreakTime 0.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_BreakInOutGeo xmlns=\"http://Reservation3.0.org/\">"
                    + "<DL>"
                    + loginController.getDrivingLicenseNumber()
                    + "</DL>"
                    + "<SchDate>"
                    + loginController.getDriverScheduleDate()
                    + "</SchDate>"
                    + "<BreakTime>" + breakTime + "</BreakTime>"
                    + "<Latitude>" + latitude + "</Latitude>"
                    + "<Longitude>" + longitude + "</Longitude>"
                    + "<CurrentTime>" + currentTime + "</CurrentTime>"
                    + "<Breaktype>0</Breaktype>"
                    + "</DriverApp_BreakInOutGeo>"
                    + "</soap:Body>" + "</soap:Envelope>";

            // Because both directions use one operation, only the distinct request code
            // DriverApp_BreakINGeo sends this reply to parseBreakInGeoResponse instead of the
            // break-out parser.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_BreakINGeo, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BreakOut Geo
     *
     * @param latitude    current location latitude
     * @param longitude   current location longitude
     * @param currentTime current system time
     **/
    public void breakOutGeo(String latitude, String longitude, String currentTime) {
        String soapXmlBody = "";
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // Break-out request with BreakTime fixed at 0 and Breaktype 1; breakInTime is left as
            // it was.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_BreakInOutGeo xmlns=\"http://Reservation3.0.org/\">"
                    + "<DL>"
                    + loginController.getDrivingLicenseNumber()
                    + "</DL>"
                    + "<SchDate>"
                    + loginController.getDriverScheduleDate()
                    + "</SchDate>"
                    + "<BreakTime>0</BreakTime>"
                    + "<Latitude>" + latitude + "</Latitude>"
                    + "<Longitude>" + longitude + "</Longitude>"
                    + "<CurrentTime>" + currentTime + "</CurrentTime>"
                    + "<Breaktype>1</Breaktype>"
                    + "</DriverApp_BreakInOutGeo>" + "</soap:Body>"
                    + "</soap:Envelope>";

            // The reply goes to parseBreakOutGeoResponse, which re-sends the status query on
            // success.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_BreakOutGeo, soapXmlBody, "post", true, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a break-in together with a hold-in for the given hold id in one
     * DriverApp_BreakInHoldInGeo request; the reply is handled by parseMealBreakHoldInResponse.
     */
    public void mealBreakHoldIn(String breakTime, String latitude, String longitude,
                         String currentTime, Integer holdId) {
        String soapXmlBody = "";
        try {
            // breakTime arrives as text and is parsed first; "30" becomes 30, while an empty or
            // non-numeric value throws NumberFormatException, which the catch prints before
            // anything is posted.
            breakInTime = Integer.parseInt(breakTime);
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // BreakTime gets the string as passed, not the parsed int, so "030" is sent as "030"
            // while breakInTime holds 30.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_BreakInHoldInGeo xmlns=\"http://Reservation3.0.org/\">"
                    + "<DL>"
                    + loginController.getDrivingLicenseNumber()
                    + "</DL>"
                    + "<SchDate>"
                    + loginController.getDriverScheduleDate()
                    + "</SchDate>"
                    + "<BreakTime>" + breakTime + "</BreakTime>" + "<Latitude>"
                    + latitude + "</Latitude>" + "<Longitude>" + longitude
                    + "</Longitude>" + "<CurrentTime>" + currentTime
                    + "</CurrentTime>" + "<HoldID>" + holdId + "</HoldID>"
                    + "</DriverApp_BreakInHoldInGeo>"
                    + "</soap:Body>" + "</soap:Envelope>";

            // Routed by DriverApp_BreakInHoldInGeo to parseMealBreakHoldInResponse.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_BreakInHoldInGeo,soapXmlBody,"post",true,null,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the value of child tag of an element.
     *
     * @param tagName name of the element
     * @param element parent element
     * @return child element tag value
     */
    private static String getTagValue(String tagName, Element element) {
        // Takes the first element named tagName anywhere under element. When there is none,
        // item(0) is null and this line throws NullPointerException, which the callers' catch
        // blocks absorb.
        NodeList nodeList = element.getElementsByTagName(tagName).item(0).getChildNodes();
        Node node = nodeList.item(0);
        // An element with no children, such as an empty Tx1, yields null rather than "".
        if (node == null)
            return null;
        // Only the first child's value is returned, so text held in several child nodes comes back
        // as its first part.
        return node.getNodeValue();
    }
    /**
     * Handles the break-in hold-in reply: reads MSG, Tx and the optional Tx1, finishes the hold-in
     * screen and starts the break-out receiver on success, then passes Tx and Tx1 to the hold-in
     * screen.
     */
    public void parseMealBreakHoldInResponse(Document doc) {
        try {
            String msg = "", tx = "", tx1 = "";
            // MSG and Tx must both exist with text; if either is missing or empty, the outer catch
            // ends the method and the screen gets no result.
            msg=doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();
            // The root element, so Tx1 is searched for in the whole reply.
            Element element = doc.getDocumentElement();

            // tx1 stays "" when Tx1 is empty; getTagValue is called a second time to read the
            // value.
            if (getTagValue("Tx1", element) != null)
                tx1 = getTagValue("Tx1", element);
            Log.d("holdINResponse", tx);
            // Separate try so a failure dismissing the progress bar does not stop the success
            // handling below.
            try {
                if ((mealBreakHoldInActivity != null)) {
                    mealBreakHoldInActivity.dismissProgressbar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((msg != null)) {
                    if (msg.equalsIgnoreCase("Success")) {
                        if (mealBreakHoldInActivity.class_instance != null) {
                            mealBreakHoldInActivity.class_instance.finish();
                        }

                        // Uses the breakInTime saved by mealBreakHoldIn, or by any later
                        // breakINGeo call, since both write the same field.
                        CommonUtilities.startBreakOutReceiver(breakInTime);


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for success and failure alike, as long as the reads above succeeded.
            mealBreakHoldInActivity.showResponse(tx, tx1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse get Airport List response
     *
     * @param doc response we get from  service
     */
    public void parseGetAirportListResponse(Document doc) {
        try {

            // New lists on each reply, so a reply without Airport elements leaves both empty
            // instead of keeping the previous airports.
            AirportIdList = new ArrayList<>();
            AirportNameList = new ArrayList<>();
            // Every Airport element in the document, at any depth, in document order.
            NodeList nList = doc.getElementsByTagName("Airport");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    // Both id and Name must be present; a missing one throws, the outer catch ends
                    // the method, and the lists hold only what was added before that point.
                    AirportIdList.add(eElement.getElementsByTagName("id").item(0)
                            .getTextContent());
                    AirportNameList.add(eElement.getElementsByTagName("Name")
                            .item(0).getTextContent());
                }
            }
            // The status screen's progress bar is closed whichever screen handles the list.
            if ((statusactivity != null)) {
                statusactivity.dismissProgressbar();
            }

            Log.d("AirportList", AirportNameList + "");
            // The AppParameters flag picks the target: the meal-break hold-in screen gets the list
            // in place, otherwise a new airport list screen may be opened.
            if (AppParameters.IsMealBreakHolDInActivity) {
                mealBreakHoldInActivity.dismissProgressbar();
                // With an empty list the hold-in screen's progress bar still closes, but no list
                // is shown.
                if (!AirportNameList.isEmpty()) {
                    mealBreakHoldInActivity.showAirportListResponse();
                }
            } else {
                // The list screen opens only while the app is in the foreground, with at least one
                // airport, and when AirportListActivity.class_instance is null, so an already open
                // list screen is not started a second time.
                if (CommonUtilities.isAppForeground()) {
                    if (AirportIdList.size() != 0) {
                        if (AirportListActivity.class_instance == null) {
                            Intent airportListIntent = new Intent(App.getContext(), AirportListActivity.class);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity
                            // from the application context, which is not an Activity.
                            airportListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getContext().startActivity(airportListIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single callback for every post made by this controller. response_code is not read; the body
     * is parsed as XML and dispatched on request_code alone. A request code with no branch below
     * is parsed and then ignored.
     */
    @Override
    public void onResponse(int request_code, int response_code, String response_str) {
        // RESPONSE WILL BE COMING INTO THIS BLOCK
        try {

            // A new factory and builder for each reply with default settings, which are not
            // namespace-aware, so the parsers' getElementsByTagName calls match tag names as
            // written in the reply.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource();
            // Reading from a StringReader supplies characters, so the encoding named in the XML
            // declaration plays no part in decoding.
            is.setCharacterStream(new StringReader(response_str));
            // A body that is not well-formed XML throws SAXException here; it is printed and no
            // parser or screen is called. The parsers catch their own exceptions, so only parser
            // setup and parse errors reach the catches below.
            Document doc = dBuilder.parse(is);

            /*pass the respective response string and parsed document to the respective methods*/
            if (request_code == AppParameters.DriverApp_GetAirportList) {
                parseGetAirportListResponse(doc);

            } else if (request_code == AppParameters.DriverApp_HoldInGeo) {
                parseHoldInGeoResponse(doc);

            } else if (request_code == AppParameters.DriverApp_getDriverHoldInArea) {
                parseHoldInHoldOutAndBreakInBreakOutStatusResponse(doc);

            } else if (request_code == AppParameters.DriverApp_HoldOutGeo) {
                parseHoldOutGeoResponse(doc);

            } else if (request_code == AppParameters.DriverApp_BreakINGeo) {
                parseBreakInGeoResponse(doc);


            } else if (request_code == AppParameters.DriverApp_BreakOutGeo) {
                parseBreakOutGeoResponse(doc);

            } else if (request_code == AppParameters.DriverApp_getMealBreaksForEmployee) {
                parseGetMultipleBreaksForEmployeeResponse(doc);

            } else if (request_code == AppParameters.DriverApp_setinairport) {
                parseSetInAirportResponse(doc);

            } else if (request_code == AppParameters.DriverApp_DeleteMealBreaksForEmployee) {
                // Posted only by deleteMealBreak in this class.
                parseDeleteBreakResponse(doc);

            } else if (request_code == AppParameters.DriverApp_setMealBreaksForEmployee) {
                parseSetMealBreakResponse(doc);

            } else if (request_code == AppParameters.Driverapp_GetScheduledBreaks) {
                parsegetScheduleBreaks(doc);

            } else if (request_code == AppParameters.DriverApp_BreakInHoldInGeo) {
                parseMealBreakHoldInResponse(doc);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * parse Get Multiple Breaks For Employee Response
     *
     * @param doc response we get from  service
     */
    public void parseGetMultipleBreaksForEmployeeResponse(Document doc) {
        try {

            // All fifteen slot strings are reset before anything is read, so a reply with fewer
            // breaks, a non-Success MSG, or a missing tag leaves those slots as "".
            breakStart1 = "";
            breakStart2 = "";
            breakStart3 = "";
            breakStart4 = "";
            breakStart5 = "";
            breakEnd1 = "";
            breakEnd2 = "";
            breakEnd3 = "";
            breakEnd4 = "";
            breakEnd5 = "";
            dispatchid1 = "";
            dispatchid2 = "";
            dispatchid3 = "";
            dispatchid4 = "";
            dispatchid5 = "";
            // MSG must exist with text; otherwise the outer catch ends the method before any break
            // screen is opened or updated.
            String msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();

            if (msg != null) {
                if (msg.equalsIgnoreCase("Success")) {
                    //set the values of states to some local variables.
                    try {
                        // Each field sits in its own try, so a failure reading one leaves just
                        // that field as "". For example, a reply with BreakStart1 and BreakStart2
                        // but no BreakStart3 fills the first two and keeps breakStart3 empty.
                        Node BreakStart1 = doc.getElementsByTagName("BreakStart1").item(0);
                        // This first slot tests for a child node, so an empty BreakStart1 is
                        // skipped without an exception; a missing BreakStart1 makes item(0) null,
                        // throws here and is caught.
                        if (BreakStart1.getFirstChild() != null) {
                            breakStart1 = doc.getElementsByTagName("BreakStart1").item(0).getFirstChild().getNodeValue();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Node BreakStart2 = doc.getElementsByTagName("BreakStart2").item(0);
                        // The other fields test only that the tag exists; an empty element makes
                        // getFirstChild() null, the read throws, and the field stays "".
                        if (BreakStart2 != null) {
                            breakStart2 = doc.getElementsByTagName("BreakStart2").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakStart3 = doc.getElementsByTagName("BreakStart3").item(0);
                        if (BreakStart3 != null) {
                            breakStart3 = doc.getElementsByTagName("BreakStart3").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakStart4 = doc.getElementsByTagName("BreakStart4").item(0);
                        if (BreakStart4 != null) {
                            breakStart4 = doc.getElementsByTagName("BreakStart4").item(0).getFirstChild().getNodeValue();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakStart5 = doc.getElementsByTagName("BreakStart5").item(0);
                        if (BreakStart5 != null) {
                            breakStart5 = doc.getElementsByTagName("BreakStart5").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakEnd1 = doc.getElementsByTagName("BreakEnd1").item(0);
                        if (BreakEnd1 != null) {
                            breakEnd1 = doc.getElementsByTagName("BreakEnd1").item(0).getFirstChild().getNodeValue();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakEnd2 = doc.getElementsByTagName("BreakEnd2").item(0);
                        if (BreakEnd2 != null) {
                            breakEnd2 = doc.getElementsByTagName("BreakEnd2").item(0).getFirstChild().getNodeValue();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakEnd3 = doc.getElementsByTagName("BreakEnd3").item(0);
                        if (BreakEnd3 != null) {
                            breakEnd3 = doc.getElementsByTagName("BreakEnd3").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakEnd4 = doc.getElementsByTagName("BreakEnd4").item(0);
                        if (BreakEnd4 != null) {
                            breakEnd4 = doc.getElementsByTagName("BreakEnd4").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node BreakEnd5 = doc.getElementsByTagName("BreakEnd5").item(0);
                        if (BreakEnd5 != null) {
                            breakEnd5 = doc.getElementsByTagName("BreakEnd5").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Dispatch ids follow the same pattern with the lowercase tag names
                        // dispatchid1 to dispatchid5.
                        Node dispatchid1Node = doc.getElementsByTagName("dispatchid1").item(0);
                        if (dispatchid1Node != null) {
                            dispatchid1 = doc.getElementsByTagName("dispatchid1").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node dispatchid2Node = doc.getElementsByTagName("dispatchid2").item(0);
                        if (dispatchid2Node != null) {
                            dispatchid2 = doc.getElementsByTagName("dispatchid2").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node dispatchid3Node = doc.getElementsByTagName("dispatchid3").item(0);
                        if (dispatchid3Node != null) {
                            dispatchid3 = doc.getElementsByTagName("dispatchid3").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node dispatchid4Node = doc.getElementsByTagName("dispatchid4").item(0);
                        if (dispatchid4Node != null) {
                            dispatchid4 = doc.getElementsByTagName("dispatchid4").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Node dispatchid5Node = doc.getElementsByTagName("dispatchid5").item(0);
                        if (dispatchid5Node != null) {
                            dispatchid5 = doc.getElementsByTagName("dispatchid5").item(0).getFirstChild().getNodeValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Called without a null check; if statusactivity is null, the outer catch ends
                    // the method here and no break screen is opened or updated.
                    statusactivity.dismissProgressbar();
                }
            }

            // Runs whatever MSG said: in the foreground, a new MultipleBreakActivity starts when
            // none exists, otherwise the existing screen re-reads the slots through
            // multipleBreakActivity.
            if (CommonUtilities.isAppForeground()) {
                if (MultipleBreakActivity.class_instance == null) {
                    Intent multipleMealBreakIntent = new Intent(App.getContext(), MultipleBreakActivity.class);
                    // New-task flag again, because the start comes from the application context.
                    multipleMealBreakIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(multipleMealBreakIntent);
                } else {
                    multipleBreakActivity.updateBreaksInput();
                }
            }

            // The progress bar is dismissed here for non-Success replies as well.
            statusactivity.dismissProgressbar();
            // Refreshes the break screen even while the app is in the background; in the
            // foreground with an existing screen, this is a second refresh after the one above.
            if ((multipleBreakActivity != null)) {
                multipleBreakActivity.updateBreaksInput();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete selected break for employee
     *
     * @param dispatchId selected break dispatch id
     */
    public void deleteMealBreak(String dispatchId) {
        String soapXmlBody;
        try {
            String tokenKey = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            // Deletes by dispatch id and employee number; the schedule date appears only inside
            // the token.
            soapXmlBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header>"
                    + "<Authentication xmlns=\"http://Reservation3.0.org/\">"
                    + "<Tokenid>" + CommonUtilities.getBase64Encode(tokenKey)
                    + "</Tokenid>"
                    + "</Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<DriverApp_DeleteMealBreaksForEmployee xmlns=\"http://Reservation3.0.org/\">"
                    + "<dispatchid>" + dispatchId + "</dispatchid>"
                    + "<empid>"
                    + loginController.getEmployeeNumber()
                    + "</empid>"
                    + "</DriverApp_DeleteMealBreaksForEmployee>"
                    + "</soap:Body>" + "</soap:Envelope>";
            // The reply goes to parseDeleteBreakResponse, which reloads the break slots on
            // success.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_DeleteMealBreaksForEmployee,soapXmlBody,"post",true,null,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse Hold In Response
     *
     * @param doc response we get from  service
     */
    public void parseHoldInGeoResponse(Document doc) {
        try {
            String msg = "", tx = "";
            // The hold-in reply needs MSG and Tx with text; otherwise nothing else in this method
            // runs.
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();
            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();
            // The list screen's progress bar closes for success and failure.
            if ((airportListActivity != null)) {
                airportListActivity.dismissProgressbar();
            }
            if (msg != null && msg.equalsIgnoreCase("Success")) {
                // On success, the list screen is finished and the Tx message is shown only while
                // class_instance is set; when it is null, no message is shown.
                if (AirportListActivity.class_instance != null) {
                    AirportListActivity.class_instance.finish();
                    airportListActivity.showResponse(tx);
                }
            } else {
                // Failure text goes to the airportListActivity reference; a null reference throws
                // here and the outer catch ends the method.
                airportListActivity.showResponse(tx);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse Break in response
     *
     * @param doc response we get from  service
     */
    public void parseBreakInGeoResponse(Document doc) {
        try {
            String msg = "", tx = "";

            // MSG and Tx are required; a missing or empty one ends the method in the outer catch
            // before the progress bar is dismissed.
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();

            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild()
                    .getNodeValue();

            // Separate try so a failure dismissing the progress bar cannot skip the receiver
            // start.
            try {
                if (mealBreakActivity != null) {
                    mealBreakActivity.dismissProgressbar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((msg != null)) {
                    if (msg.equalsIgnoreCase("Success")) {
                        if (mealBreakActivity.class_instance != null) {
                            mealBreakActivity.class_instance.finish();

                        }
                        // Starts the break-out receiver with breakInTime saved by breakINGeo; a
                        // mealBreakHoldIn call in between would have overwritten it.
                        CommonUtilities.startBreakOutReceiver(breakInTime);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Tx is shown for both outcomes, even after the screen may have been finished above.
            mealBreakActivity.showResponse(tx);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the delete reply: on Success shows a fixed confirmation and re-requests the meal
     * breaks so the slots reflect the deletion; any other MSG produces no message.
     */
    public void parseDeleteBreakResponse(Document doc) {
        try {
            String msg = "";
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
            if ((msg != null)) {
                if (msg.equalsIgnoreCase("Success")) {

                    // The message comes before the reload; a null multipleBreakActivity throws
                    // here and the reload is skipped.
                    multipleBreakActivity.showResponse("Break deleted successfully");
                    getMealBreakForEmployee();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles the add-breaks reply. On Success it shows a fixed confirmation, requests a reload of
     * the slots and closes the progress bar; otherwise it closes the progress bar and shows the Tx
     * text if there is one.
     */
    public void parseSetMealBreakResponse(Document doc) {

        try {
            String msg = "", tx = "";
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild().getNodeValue();
            if (msg != null && msg.equalsIgnoreCase("Success")) {
                multipleBreakActivity.showResponse("Break(s) added successfully");
                // The reload's reply arrives later through
                // parseGetMultipleBreaksForEmployeeResponse.
                getMealBreakForEmployee();
                multipleBreakActivity.dismissProgressbar();
            } else {
                multipleBreakActivity.dismissProgressbar();
                // Tx is read in its own try, so a missing or empty Tx leaves only the dismissed
                // progress bar.
                NodeList txNodeList = doc.getElementsByTagName("Tx");
                try {
                    tx = txNodeList.item(0).getFirstChild().getNodeValue();
                    multipleBreakActivity.showResponse(tx);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse get schedule breaks list.
     *
     * @param doc response we get from  service
     */
    public void parsegetScheduleBreaks(Document doc) {

        try {
            // Fresh lists on each reply; a failed reply or one without Break elements leaves all
            // three empty.
            breakTypeList = new ArrayList<>();
            breakTimeList = new ArrayList<>();
            breakDurationList = new ArrayList<>();
            String msg = "";
            // This operation reports its status in a Result element rather than MSG.
            msg = doc.getElementsByTagName("Result").item(0)
                    .getFirstChild().getNodeValue();
            if ((msg != null)) {
                if (msg.equalsIgnoreCase("Success")) {
                    try {

                        // BreakHeader is read first; if it is missing or empty, the inner catch
                        // skips the whole Break loop, so the lists stay empty even when Break
                        // elements exist.
                        scheduleBreakHeader = doc.getElementsByTagName("BreakHeader").item(0).getFirstChild().getNodeValue();
                        NodeList nodeList = doc.getElementsByTagName("Break");
                        // Each Break adds one entry to each list in order; with two Break
                        // elements, index 0 of all three lists comes from the first one and index
                        // 1 from the second, as long as every child tag is present.
                        for (int temp = 0; temp < nodeList.getLength(); temp++) {
                            try {
                                Node node = nodeList.item(temp);

                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    try {

                                        Element eElement = (Element) node;

                                        // A missing child throws NullPointerException rather than
                                        // DOMException, so it reaches the per-item catch; entries
                                        // already added for that Break stay in their lists while
                                        // the later ones are not added.
                                        breakTypeList.add(eElement.getElementsByTagName("BreakType").item(0).getTextContent());
                                        breakTimeList.add(eElement.getElementsByTagName("BreakTime").item(0).getTextContent());
                                        breakDurationList.add(eElement.getElementsByTagName("BreakDuration").item(0).getTextContent());

                                    } catch (DOMException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        Log.e("schedule_breaks", breakTimeList.toString());

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }

            // The Result text is passed on for any outcome once Result itself was read; a missing
            // Result ends the method in the outer catch before this call.
            scheduleBreaksActivity.showScheduleBreaksResponse(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parse Break Out Response
     *
     * @param doc response we get from  service
     */
    public void parseBreakOutGeoResponse(Document doc) {
        try {
            String msg = "", tx = "";

            // MSG and Tx are required; otherwise the method ends in the outer catch.
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();

            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild()
                    .getNodeValue();
            try {
                if ((statusactivity != null)) {
                    statusactivity.dismissProgressbar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((msg != null)) {
                    if (msg.equalsIgnoreCase("Success")) {

                        // Success re-sends the status query so the saved hold and break states are
                        // refreshed after the break ends.
                        getDriverHoldInArea();


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Both MSG and Tx go to showResponse, unlike the set-in-airport handler, which passes
            // only Tx.
            statusactivity.showResponse(msg, tx);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse Set In airport Response
     *
     * @param doc response we get from  service
     */
    public void parseSetInAirportResponse(Document doc) {
        try {
            String msg = "", tx = "";

            // MSG and Tx are required; otherwise the method ends in the outer catch.
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();
            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild().getNodeValue();

            try {
                if ((statusactivity != null)) {
                    statusactivity.dismissProgressbar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((msg != null)) {
                    if (msg.equalsIgnoreCase("Success")) {

                        // Success refreshes the saved hold and break status through
                        // getDriverHoldInArea.
                        getDriverHoldInArea();


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only Tx is shown, and it is shown for both outcomes.
            statusactivity.showResponse(tx);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parse Hold Out Response
     *
     * @param doc response we get from  service
     */
    public void parseHoldOutGeoResponse(Document doc) {
        try {
            String msg = "", tx = "";

            // MSG and Tx are required; otherwise the method ends in the outer catch.
            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();

            tx = doc.getElementsByTagName("Tx").item(0).getFirstChild()
                    .getNodeValue();


            try {
                if ((statusactivity != null)) {
                    statusactivity.dismissProgressbar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((msg != null)) {
                    if (msg.equalsIgnoreCase("Success")) {
                        // Success re-sends the status query so the saved states follow the
                        // hold-out.
                        getDriverHoldInArea();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            statusactivity.showResponse(msg, tx);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the status query reply. Only when MSG is Success does it read HoldIn, HoldOut,
     * BreakIn and BreakOut plus the optional HoldOutText and BreakOutText, save all six through
     * CommonUtilities, and then ask the status screen to update.
     */
    public void parseHoldInHoldOutAndBreakInBreakOutStatusResponse(Document doc) {
        try {
            String msg = "", holdIn = "", holdOut = "", breakIn = "", breakOut = "", holdOutText = "", breakOutText = "";

            msg = doc.getElementsByTagName("MSG").item(0).getFirstChild()
                    .getNodeValue();
            if ((msg != null)) {
                if (msg.equalsIgnoreCase("Success")) {

            // Each of these four must exist with text; a missing or empty one throws, the outer
            // catch runs, and neither the save nor the screen update happens.
            holdIn = doc.getElementsByTagName("HoldIn").item(0).getFirstChild()
                    .getNodeValue();

            holdOut = doc.getElementsByTagName("HoldOut").item(0).getFirstChild()
                    .getNodeValue();

            breakIn = doc.getElementsByTagName("BreakIn").item(0).getFirstChild()
                    .getNodeValue();

            breakOut = doc.getElementsByTagName("BreakOut").item(0).getFirstChild()
                    .getNodeValue();
            try {
                // Optional text: an empty element is skipped and a missing one throws inside this
                // try; in both cases holdOutText stays "".
                Node HoldOutText = doc.getElementsByTagName("HoldOutText").item(0);
                if (HoldOutText.getFirstChild() != null) {
                    holdOutText = doc.getElementsByTagName("HoldOutText").item(0).getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Node BreakOutText = doc.getElementsByTagName("BreakOutText").item(0);
                if (BreakOutText.getFirstChild() != null) {
                    breakOutText = doc.getElementsByTagName("BreakOutText").item(0).getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The values are saved first and the screen update follows; if statusactivity is null
            // the update throws after the save, so the saved values still change.
            CommonUtilities.saveHoldInHoldOutAndBreakInBreakOutStatus(holdIn, holdOut, breakIn, breakOut, holdOutText, breakOutText);
            statusactivity.updateHoldInHoldOutAndBreakInBreakOutStatus();
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
