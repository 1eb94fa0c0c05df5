/*
 * Talks to a SOAP service for a driver's vehicles, vehicle events, incident types, canned messages
 * and expenses, and uploads or deletes event and expense attachments through a separate multipart
 * endpoint. Each request method builds an envelope whose header carries a Base64 token of the
 * driving licence number and schedule date, and posts it through HttpRequestToResponse with a
 * request id. onResponse parses the returned XML and uses that id to pick one parse method. The
 * parsers fill the public parallel lists or the local VehicleModel store, then notify whichever
 * activity reference is held in a field. Query methods run a VehicleModel lookup and copy the
 * model's result fields into same-named fields here, so callers read results from the controller
 * right after the call.
 */
package com.d.rrshuttle.controllers;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.models.VehicleModel;
import com.d.rrshuttle.views.EventsActivity;
import com.d.rrshuttle.views.ExpenseActivity;
import com.d.rrshuttle.views.ExpenseListActivity;
import com.d.rrshuttle.views.ExpenseTypeActivity;
import com.d.rrshuttle.views.PreccanedMessageActivity;
import com.d.rrshuttle.views.TripStartEndGateInOutActivity;
import com.d.rrshuttle.views.VehiclesActivity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A single shared instance is the listener for its own HttpRequestToResponse, so every SOAP reply
 * sent from the methods below comes back through onResponse. Results are held in public fields
 * rather than returned: a caller invokes a query or request method, then reads the lists or
 * strings it filled.
 */
public class VehicleController implements HttpRequestToResponse.HttpRequestResponseListener {

    /**
     * The one instance handed out by getInstance; it is created on the first call and then reused.
     */
    private static VehicleController vehicleController;
    /**
     * Created in the constructor with this object as listener; each httpPost call passes a request
     * id that onResponse uses to choose a parser.
     */
    HttpRequestToResponse httpRequestToResponse;

    LoginController loginController;
    VehicleModel vehicleModel;

    /**
     * Vehicle rows taken from the model by getVehicleList; the six vehicle lists are read index by
     * index, so position i in each list describes the same vehicle.
     */
    public ArrayList<String> vehicleIDList = new ArrayList<String>();
    public ArrayList<String> vehicleNameList = new ArrayList<String>();
    public ArrayList<String> vehicleLogIDList = new ArrayList<String>();
    public ArrayList<String> isLastVehicleList = new ArrayList<String>();

    public ArrayList<String> vehicleInTimeList = new ArrayList<String>();
    public ArrayList<String> vehicleOutTimeList = new ArrayList<String>();

    /**
     * Filled by parsePrecannedMessageResponse with one entry per PrecannedMsg element, so index i
     * of the three lists belongs to one message.
     */
    public ArrayList<String> precannedMessageIDList = new ArrayList<String>();
    public ArrayList<String> precannedMessageStrList = new ArrayList<String>();
    public ArrayList<String> precannedMessageDepartmentIdsList = new ArrayList<String>();

    /**
     * Event log lists rebuilt by parseGetDriverVehicleEventsResponse; every Event element adds one
     * value to each of these eight lists, keeping them the same length.
     */
    public ArrayList<String> eventIdList = new ArrayList<String>();
    public ArrayList<String> eventNameList = new ArrayList<String>();
    public ArrayList<String> remarkList = new ArrayList<String>();
    public ArrayList<String> createdOnList = new ArrayList<String>();
    public ArrayList<String> eventDispatchid = new ArrayList<String>();
    public ArrayList<String> iscleanerList = new ArrayList<String>();
    public ArrayList<String> ismechanicList = new ArrayList<String>();
    public ArrayList<String> eventIncidenttypeidList = new ArrayList<String>();

    /**
     * Incident types from parseIncidentTypesResponse, paired by index: the id at i belongs to the
     * name at i.
     */
    public ArrayList<String> incidenttypeidList = new ArrayList<String>();
    public ArrayList<String> incidenttypeNameList = new ArrayList<String>();

    /**
     * Attachment rows for one event key, copied from the model by
     * getVehicleEventExpenseIMageDetails.
     */
    public ArrayList<String> vehicleEventExpenseIMageIDList = new ArrayList<String>();
    public ArrayList<String> vehicleEventExpenseIMagePathList = new ArrayList<String>();
    public ArrayList<String> vehicleEventExpenseIMageURLList = new ArrayList<String>();

    //expense
    public ArrayList<String> expenseIDList = new ArrayList<String>();
    /**
     * Rebuilt by parsegetExpenseResponse, which adds one value per Expenses element to the id,
     * name, type id, description, amount, schedule date and type name lists.
     */
    public ArrayList<String> expenseNameList = new ArrayList<String>();
    public ArrayList<String> expenseTypeIdList = new ArrayList<String>();
    public ArrayList<String> expenseDescriptionList = new ArrayList<String>();
    public ArrayList<String> expenseAmountList = new ArrayList<String>();
    public ArrayList<String> drivescheduleDateList = new ArrayList<String>();
    public ArrayList<String> expenseAttachmentsList = new ArrayList<String>();
    public ArrayList<String> selectedExpenseTypeNameList = new ArrayList<String>();

    /**
     * Expense types from parseGetExpenseTypesResponse, paired by index.
     */
    public ArrayList<String> expensetypeNameList = new ArrayList<String>();
    public ArrayList<String> expensetypeidList = new ArrayList<String>();


    /**
     * The assigned vehicle copied from the model by getAssignedVehicle, which resets all three to
     * empty first.
     */
    public String vehicleID, vehicleName, vehicleLogID;

    /**
     * In and out times of one vehicle log, set by getVehicleInOutTime.
     */
    public String vehicleInTime = "", vehicleOutTime = "";

    /**
     * The next attachment waiting for upload, as read by getUnUploadedEventExpenseIMageDetails;
     * imageUpload's reply handler uses these fields to chain to the next file, and an empty
     * operationalRefrenceID ends the chain.
     */
    public String filePath = "";
    public String vehicleDispatchLogID = "";
    public String eventID = "";
    public String operationalRefrenceID = "";
    public String imageID = "";

    /**
     * Details of one attachment loaded by getAttachmentDetails, ready to be passed to deleteImage.
     */
    public String deleteImageURL = "";
    public String deleteOperationRefID = "";
    public String deleteVehicleDispatchLogID = "";
    public String deleteEventIDStr = "";
    public String deleteFilePathStr = "";

    /**
     * Results of isUnSavedAttachmentExist; the ids are also its return value.
     */
    public String unSavedimageIDs = "";
    public String unSavedImagePath = "";
    /**
     * Results of getOldAttachmentIDs.
     */
    public String oldAttachmentIDS = "";
    public String oldAttachmentPath = "";

    /**
     * Screens that the response parsers notify once a reply has been parsed.
     */
    public EventsActivity eventsActivity;
    public PreccanedMessageActivity preccanedMessageActivity;
    public TripStartEndGateInOutActivity tripStartEndGateInOutActivity;
    public VehiclesActivity vehiclesActivity;
    public ExpenseActivity expenseActivity;
    public ExpenseListActivity expenseListActivity;
    public ExpenseTypeActivity expenseTypeActivity;
    /**
     * Event type of the last setDriverVehicleEvent or setExpenses send (setExpenses forces 25).
     * Both set-response parsers read it, so a second send before the first reply arrives replaces
     * the value both replies see.
     */
    Integer eventTypeID;
    /**
     * Key passed to the last send; the response parsers hand it to
     * updateVehicleEventExpenseImageStatus to find the attachments that were saved locally before
     * the server assigned an id.
     */
    public String currentTimeMiliSecondWithDispatchLogID;

    /**
     * Private so getInstance is the only way in; the listener, the login controller and the model
     * are wired once here.
     */
    private VehicleController(Context context) {

        httpRequestToResponse = new HttpRequestToResponse(this);

        // Supplies the licence number, schedule date, employee number and attachment service URL
        // used by every request.
        loginController = LoginController.getInstance(context);
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Lazily creates the instance; the context is used only on the first call, and later contexts
     * are ignored. For example, if two screens call this, the second gets the object built with
     * the first screen's context.
     */
    public static VehicleController getInstance(Context context) {
        if (vehicleController == null) {
            vehicleController = new VehicleController(context);
        }

        return vehicleController;
    }

    /**
     * Requests the driver's vehicles for the schedule date; the reply is handled by
     * parseVehicleListResponse under request id Driverapp_getVehiclelist.
     */
    public void callVehicleList() {

        try {

            // Local vehicle rows are wiped before the request goes out, so getVehicleList returns
            // nothing until the reply is parsed, and the table stays empty if sending or parsing
            // fails.
            vehicleModel.deleteVehicleData();
            // The token is the licence number and schedule date joined by a pipe, such as "L1|D1",
            // then Base64-encoded. Every request method rebuilds it this way, so it follows the
            // current login values.
            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>"
                            + encodeStr
                        + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_getVehiclelist_New xmlns=\"http://Reservation3.0.org/\">"
                            + "<Scheduledate>" + loginController.getDriverScheduleDate() + "</Scheduledate>"
                            + "<driverId>" + loginController.getEmployeeNumber() + "</driverId>"
                        + "</Driverapp_getVehiclelist_New>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            // The trailing arguments are the same in every SOAP call here; only the request id
            // differs, and onResponse receives that id with the reply.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getVehiclelist, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            // Any failure while building or sending is printed and swallowed, so the caller gets
            // no signal and no screen update follows.
            e.printStackTrace();
        }
    }

    /**
     * Requests incident types with a fixed -1 IncidentTypeid; the reply is handled by
     * parseIncidentTypesResponse.
     */
    public void getIncidentType() {

        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_getIncidentTypes xmlns=\"http://Reservation3.0.org/\">"
                            + "<IncidentTypeid>-1</IncidentTypeid>"
                        + "</Driverapp_getIncidentTypes>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getIncidentTypes, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the event log for one vehicle within the given in and out times, with a fixed -1
     * eventid. The reply refills the event lists in parseGetDriverVehicleEventsResponse. A null
     * vehicleID is concatenated as the text "null".
     */
    public void getDriverVehicleEvents(Integer vehicleID, String inTimeStr, String outTimeStr) {

        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_getDriverVehicleEvents_New xmlns=\"http://Reservation3.0.org/\">"
                            + "<vehicleId>" + vehicleID + "</vehicleId>"
                            + "<eventid>-1</eventid>"
                            + "<Scheduledate>" + loginController.getDriverScheduleDate() + "</Scheduledate>"
                            + "<driverId>" + loginController.getEmployeeNumber() + "</driverId>"
                            + "<vehicleInTime>" + inTimeStr + "</vehicleInTime>"
                            + "<vehicleOutTime>" + outTimeStr + "</vehicleOutTime>"
                        + "</Driverapp_getDriverVehicleEvents_New>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getDriverVehicleEvents, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends DeleteDriverEventAndExpense with the dispatch id, type id and delete flag as given.
     * parseDeleteDriverEventAndExpenseResponse shows the result on whichever of the events and
     * expense list screens is held.
     */
    public void deleteDriverVehicleEventsAndExpense(Integer dispatchid, Integer eventtypeid, Integer isDelete) {

        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<DeleteDriverEventAndExpense xmlns=\"http://Reservation3.0.org/\">"
                            + "<dispatchid>" + dispatchid + "</dispatchid>"
                            + "<typeid>" + eventtypeid + "</typeid>"
                            + "<isdelete>" + isDelete + "</isdelete>"
                        + "</DeleteDriverEventAndExpense>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DeleteDriverEventAndExpense, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one vehicle event with its remark, position, incident type and flags. The event type
     * and timestamp key are saved before sending so that parseSetDriverVehicleEventsResponse can
     * link attachments and choose the screen behaviour when the reply arrives.
     */
    public void setDriverVehicleEvent(Integer vehicleLogID, Integer vehicleID, Integer eventTypeID, String remark, String LatStr, String LngStr,
                                      Integer incidenttypeID, String createdOn, Integer isCleaner, Integer isMachenic, Integer isRealTime, String currentTimeMiliSecondWithDispatchLogID) {

        try {

            this.eventTypeID = eventTypeID;
            this.currentTimeMiliSecondWithDispatchLogID = currentTimeMiliSecondWithDispatchLogID;
            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            // The remark travels inside a CDATA section, so markup characters in free text need no
            // escaping; all other values are concatenated as they are.
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_SetDriverVehicleEvents xmlns=\"http://Reservation3.0.org/\">"
                            + "<Dispatchlogid>" + vehicleLogID + "</Dispatchlogid>"
                            + "<vehicleId>" + vehicleID + "</vehicleId>"
                            + "<eventid>" + eventTypeID + "</eventid>"
                            + "<Scheduledate>" + loginController.getDriverScheduleDate() + "</Scheduledate>"
                            + "<driverId>" + loginController.getEmployeeNumber() + "</driverId>"
                            + "<userName>" + loginController.getDrivingLicenseNumber() + "</userName>"
                            + "<remark><![CDATA[" + remark + "]]></remark>"
                            + "<CreatedOn>" + createdOn + "</CreatedOn>"
                            + "<isrealtime>" + isRealTime + "</isrealtime>"
                            + "<ismechanic>" + isMachenic + "</ismechanic>"
                            + "<isCleaner>" + isCleaner + "</isCleaner>"
                            + "<lat>" + LatStr + "</lat>"
                            + "<lng>" + LngStr + "</lng>"
                            + "<IncidentTypeid>" + incidenttypeID + "</IncidentTypeid>"
                        + "</Driverapp_SetDriverVehicleEvents>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_SetDriverVehicleEvents, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests canned messages with a fixed -1 id; the reply is handled by
     * parsePrecannedMessageResponse.
     */
    public void callPrecannedMessage() {

        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_GetPrecannedMessages xmlns=\"http://Reservation3.0.org/\"><precannedMsgId>-1</precannedMsgId></Driverapp_GetPrecannedMessages>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_GetPrecannedMessages, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the local vehicle table from every Vehicle element, then refreshes the vehicles
     * screen if the app is in the foreground.
     */
    private void parseVehicleListResponse(Document rootNode) {
        try {
            // The saved vehicle details are replaced with empty values before the loop, so this
            // happens even if parsing then throws.
            CommonUtilities.saveVehicleDetails("", "", "");

            NodeList nodeList = rootNode.getElementsByTagName("Vehicle");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node nNode = nodeList.item(i);

                // getElementsByTagName on the document matches Vehicle elements at any depth. Each
                // one must hold all six child tags, because item(0) of a missing tag is null and
                // the getTextContent call then throws.
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    String vehicleIDStr = eElement.getElementsByTagName("vehicleId").item(0).getTextContent();
                    String vehicleNameStr = eElement.getElementsByTagName("vehicleName").item(0).getTextContent();
                    String isLatestVehicleStr = eElement.getElementsByTagName("isLatestVehicle").item(0).getTextContent();
                    String vehicleInTimeStr = eElement.getElementsByTagName("VehicleIn").item(0).getTextContent();
                    String vehicleOutTimeStr = eElement.getElementsByTagName("VehicleOut").item(0).getTextContent();
                    String vehicleLogIDStr = eElement.getElementsByTagName("vehiclelogid").item(0).getTextContent();

                    // vehicleId, isLatestVehicle and vehiclelogid must parse as integers. A
                    // non-numeric value throws, and the catch below ends the loop with the earlier
                    // rows already inserted and no screen refresh.
                    vehicleModel.insertVehicleData(Integer.parseInt(vehicleIDStr), vehicleNameStr, Integer.parseInt(isLatestVehicleStr), vehicleInTimeStr, vehicleOutTimeStr, Integer.parseInt(vehicleLogIDStr));
                }
            }

            // The screen is refreshed only in the foreground; otherwise the rows stay in the model
            // for the screen to read later.
            if (CommonUtilities.isAppForeground()) {
                vehiclesActivity.updateAssignedVehicle();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New lists replace the old ones before reading, so a reply with no PrecannedMsg elements
     * leaves them empty rather than stale.
     */
    private void parsePrecannedMessageResponse(Document rootNode) {
        try {

            precannedMessageIDList = new ArrayList<String>();
            precannedMessageStrList = new ArrayList<String>();
            precannedMessageDepartmentIdsList = new ArrayList<String>();

            NodeList nodeList = rootNode.getElementsByTagName("PrecannedMsg");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node nNode = nodeList.item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    precannedMessageIDList.add(eElement.getElementsByTagName("PrecannedMsgId").item(0).getTextContent());
                    precannedMessageStrList.add(eElement.getElementsByTagName("PrecannedMessage").item(0).getTextContent());
                    precannedMessageDepartmentIdsList.add(eElement.getElementsByTagName("DeptIds").item(0).getTextContent());
                }
            }

            // A missing child tag aborts the loop above, and this notification is then skipped as
            // well.
            if (CommonUtilities.isAppForeground()) {
                preccanedMessageActivity.updatePrecannedMessage();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for incident types: new lists, then one id and name pair per Type element.
     */
    private void parseIncidentTypesResponse(Document rootNode) {
        try {

            incidenttypeidList = new ArrayList<String>();
            incidenttypeNameList = new ArrayList<String>();

            NodeList nodeList = rootNode.getElementsByTagName("Type");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node nNode = nodeList.item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    incidenttypeidList.add(eElement.getElementsByTagName("Incidenttypeid").item(0).getTextContent());
                    incidenttypeNameList.add(eElement.getElementsByTagName("Name").item(0).getTextContent());
                }
            }

            // Unlike the other list parsers, this one notifies the trip screen whether or not the
            // app is in the foreground.
            tripStartEndGateInOutActivity.setIncidentSpinnerData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the eight event lists, one value per Event element, and records the reply's
     * attachments in the model.
     */
    private void parseGetDriverVehicleEventsResponse(Document rootNode) {

        try {

            eventIdList = new ArrayList<String>();
            eventNameList = new ArrayList<String>();
            remarkList = new ArrayList<String>();
            createdOnList = new ArrayList<String>();
            eventDispatchid = new ArrayList<String>();
            iscleanerList = new ArrayList<String>();
            ismechanicList = new ArrayList<String>();
            eventIncidenttypeidList = new ArrayList<String>();

            NodeList nodeList = rootNode.getElementsByTagName("Event");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node nNode = nodeList.item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    eventIdList.add(eElement.getElementsByTagName("eventid").item(0).getTextContent());
                    eventNameList.add(eElement.getElementsByTagName("eventname").item(0).getTextContent());
                    remarkList.add(eElement.getElementsByTagName("remark").item(0).getTextContent());
                    createdOnList.add(eElement.getElementsByTagName("createdon").item(0).getTextContent());
                    eventDispatchid.add(eElement.getElementsByTagName("dispatchid").item(0).getTextContent());
                    iscleanerList.add(eElement.getElementsByTagName("iscleaner").item(0).getTextContent());
                    ismechanicList.add(eElement.getElementsByTagName("ismechanic").item(0).getTextContent());
                    eventIncidenttypeidList.add(eElement.getElementsByTagName("Incidenttypeid").item(0).getTextContent());

                    // For each event, every Attachment element in the whole document is visited,
                    // not only those inside that event. A reply with three events and two
                    // attachments therefore runs six lookups, and the exists check turns the
                    // repeats into URL updates instead of duplicate inserts.
                    try{
                        NodeList attachmentNodeList = rootNode.getElementsByTagName("Attachment");

                        for (int j = 0; j < attachmentNodeList.getLength(); j++) {
                            Node attachmentNode = attachmentNodeList.item(j);

                            if (attachmentNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element attachmentElement = (Element) attachmentNode;

                                String attachmentID = attachmentElement.getElementsByTagName("Attachmentid").item(0).getTextContent();
                                String url = attachmentElement.getElementsByTagName("Url").item(0).getTextContent();
                                String dispatchlogid = attachmentElement.getElementsByTagName("dispatchid").item(0).getTextContent();
                                String eventid = attachmentElement.getElementsByTagName("eventid").item(0).getTextContent();

                                // A known attachment only gets its URL refreshed. A new one is
                                // inserted with an empty file path and imageIsSync 1, keyed by the
                                // saved vehicle log id and the attachment's own eventid and
                                // dispatchid.
                                if (isAttachmentExist(attachmentID)){
                                    vehicleModel.updateVehicleEventExpenseImageURL(attachmentID,url);
                                }else {
                                    Calendar calendar = Calendar.getInstance();
                                    // The creation time is the current instant formatted as
                                    // yyyy-MM-dd HH:mm:ss in UTC, so the stored value does not
                                    // depend on the device's time zone.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String createdOn = simpleDateFormat.format(calendar.getTime());

                                    // loadVehicleDetails must return a numeric log id here.
                                    // Otherwise parseInt throws, and the inner catch skips the
                                    // remaining attachments for this event only, while the event
                                    // lists keep filling.
                                    vehicleModel.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),Integer.parseInt(eventid),"",attachmentID,url,1,dispatchlogid,createdOn);
                                }

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Logs the parsed event names at error level under the tag eventsss.
            Log.e("eventsss", eventNameList.toString());

            if (CommonUtilities.isAppForeground()) {
                // The events screen is refreshed only in the foreground, after both the lists and
                // the attachment rows are in place.
                eventsActivity.updateEventLog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pass-through to the model; both attachment passes use it to choose between an update and an
     * insert.
     */
    public boolean isAttachmentExist(String attachmentID){
        return vehicleModel.isAttachmentExist(attachmentID);
    }

    /**
     * Stores where an attachment has been saved on the device; model errors are printed, not
     * thrown.
     */
    public void updateVehicleEventExpenseImageLocalPath(String AttachmentID,String FilePath){
        try{
            vehicleModel.updateVehicleEventExpenseImageLocalPath(AttachmentID,FilePath);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses every reply body into a DOM document and routes it by the request id the send method
     * passed. A body that is not well-formed XML throws SAXException here, so no parser or screen
     * runs. An id not listed is parsed and then ignored.
     */
    @Override
    public void onResponse(int requestId, int responseCode, String responseString) {

        try {
            // A new factory and builder are made for each reply. The factory is left
            // non-namespace-aware, so the parsers' getElementsByTagName calls match elements by
            // their literal tag text.
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputSource source = new InputSource();
            source.setCharacterStream(new StringReader(responseString));
            Document rootNode = builder.parse(source);

            if (requestId == AppParameters.Driverapp_getVehiclelist) {
                parseVehicleListResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_GetPrecannedMessages) {
                parsePrecannedMessageResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_getDriverVehicleEvents) {
                parseGetDriverVehicleEventsResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_getIncidentTypes) {
                parseIncidentTypesResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_SetDriverVehicleEvents) {
                parseSetDriverVehicleEventsResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_GetExpenses) {
                parsegetExpenseResponse(rootNode);
            } else if (requestId == AppParameters.Driverapp_getExpenseTypes) {
                parseGetExpenseTypesResponse(rootNode);
            } else if (requestId == AppParameters.DriverApp_SetExpense) {
                parsesetExpenseResponse(rootNode);
            } else if (requestId == AppParameters.DeleteDriverEventAndExpense) {
                parseDeleteDriverEventAndExpenseResponse(rootNode);
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the model's vehicle query with the search text and takes its six lists. The lists are
     * reset first, so if the query throws, callers see empty lists rather than a previous result.
     */
    public void getVehicleList(String searchStr) {
        try {
            vehicleIDList = new ArrayList<String>();
            vehicleNameList = new ArrayList<String>();
            isLastVehicleList = new ArrayList<String>();
            vehicleLogIDList = new ArrayList<String>();
            vehicleInTimeList = new ArrayList<String>();
            vehicleOutTimeList = new ArrayList<String>();

            vehicleModel.getVehicleList(searchStr);

            // These assignments share the model's list objects rather than copying them.
            vehicleIDList = vehicleModel.vehicleIDList;
            vehicleNameList = vehicleModel.vehicleNameList;
            isLastVehicleList = vehicleModel.isLastVehicleList;
            vehicleLogIDList = vehicleModel.vehicleLogIDList;
            vehicleInTimeList = vehicleModel.vehicleInTimeList;
            vehicleOutTimeList = vehicleModel.vehicleOutTimeList;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset-then-copy pattern for the single assigned vehicle; if the model throws, the three
     * fields stay empty.
     */
    public void getAssignedVehicle() {
        try {

            vehicleName = "";
            vehicleID = "";
            vehicleLogID = "";

            vehicleModel.getAssignedVehicle();

            vehicleID = vehicleModel.vehicleID;
            vehicleName = vehicleModel.vehicleName;
            vehicleLogID = vehicleModel.vehicleLogID;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the in and out times of one vehicle log. Nothing is reset here, so a failure leaves
     * the previous values in place.
     */
    public void getVehicleInOutTime(String vehicleLogIDStr) {
        try {

            vehicleModel.getVehicleInOutTime(vehicleLogIDStr);

            vehicleInTime = vehicleModel.vehicleInTime;
            vehicleOutTime = vehicleModel.vehicleOutTime;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pass-through that saves an attachment row; failures are printed and swallowed, so the caller
     * cannot tell whether the row was written.
     */
    public void insertImagePath(Integer vehicleDispatchLogID, Integer eventTypeID, String filePath, String imageID, String imageURL, Integer imageIsSync, String eventdispatchID, String currentDate){
        try{
            vehicleModel.insertImagePath(vehicleDispatchLogID,eventTypeID,filePath,imageID,imageURL,imageIsSync,eventdispatchID,currentDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the attachment rows for one event key into the three image lists. They are reset
     * first, so a failure yields empty lists.
     */
    public void getVehicleEventExpenseIMageDetails(Integer vehicleLogID, Integer eventTypeID, String currentTimeMiliSecondWithDispatchLogID){
        try{

            vehicleEventExpenseIMageIDList = new ArrayList<String>();
            vehicleEventExpenseIMagePathList = new ArrayList<String>();
            vehicleEventExpenseIMageURLList = new ArrayList<String>();

            vehicleModel.getVehicleEventExpenseIMageDetails(vehicleLogID,eventTypeID,currentTimeMiliSecondWithDispatchLogID);

            vehicleEventExpenseIMagePathList = vehicleModel.vehicleEventExpenseIMagePathList;
            vehicleEventExpenseIMageURLList = vehicleModel.vehicleEventExpenseIMageURLList;
            vehicleEventExpenseIMageIDList = vehicleModel.vehicleEventExpenseIMageIDList;


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike its neighbours this has no try block, so a model exception reaches the caller.
     */
    public int getAttachmentCount(Integer vehicleLogID, Integer eventTypeID, String currentTimeMiliSecondWithDispatchLogID){

        return vehicleModel.getAttachmentCount(vehicleLogID,eventTypeID,currentTimeMiliSecondWithDispatchLogID);
    }

    /**
     * Returns the unsaved image id text the model found, and callers use that string as the
     * answer; the matching paths land in unSavedImagePath. There is no catch here, so model errors
     * propagate.
     */
    public String isUnSavedAttachmentExist(Integer vehicleLogID, Integer eventTypeID, String currentTimeMiliSecondWithDispatchLogID){
        unSavedimageIDs = "";
        unSavedImagePath = "";
        vehicleModel.isUnSavedAttachmentExist(vehicleLogID, eventTypeID, currentTimeMiliSecondWithDispatchLogID);

        unSavedImagePath = vehicleModel.unSavedImagePath;
        unSavedimageIDs = vehicleModel.unSavedimageIDs;

        return unSavedimageIDs;
    }

    /**
     * Uploads one attachment file as a multipart post. On Success it marks the file uploaded and
     * chains to the next pending one. execute with a response handler blocks until the handler
     * returns, so a whole chain of pending files runs inside one call on the caller's thread, and
     * Android does not allow that on its main thread.
     */
    public void imageUpload(final String filesPath, Integer dispatchLogID, final String eventDispatchID, final String imageIDs) {

        try {

            // Posts the progress notification before any work; the reply handler later cancels
            // notification id 55.
            CommonUtilities.writeNotificationOnNotificationBar2();

            File formFile = new File(filesPath);
            // Images are checked for EXIF rotation. A path containing ".pdf" anywhere skips this
            // step and is sent unchanged, as is a path that does not exist yet.
            if (!filesPath.contains(".pdf")) {
                if (formFile.exists()) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 4 decodes at a quarter of each side, so a 4000x3000 photo
                    // becomes a 1000x750 bitmap.
                    options.inSampleSize = 4;

                    Bitmap bitmap = BitmapFactory.decodeFile(filesPath, options);

                    if (bitmap != null) {
                        ExifInterface exif = new ExifInterface(filesPath);
                        // 0 is returned when the file has no orientation tag, which falls to the
                        // default case and leaves the file as it is.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                // For a 90, 180 or 270 tag, the downsampled bitmap is rotated and
                                // handed to storeImage with the same file. This happens before the
                                // multipart body below reads that file.
                                bitmap = CommonUtilities.rotateImage(bitmap, 90);
                                CommonUtilities.storeImage(bitmap, formFile.getAbsoluteFile());
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = CommonUtilities.rotateImage(bitmap, 180);
                                CommonUtilities.storeImage(bitmap, formFile.getAbsoluteFile());
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = CommonUtilities.rotateImage(bitmap, 270);
                                CommonUtilities.storeImage(bitmap, formFile.getAbsoluteFile());
                                break;


                            default:
                                break;

                        }
                    }
                }
            }

            // The multipart fields are TypeId from the dispatchLogID argument (1 or 0 in the
            // chained calls), OperationRefID from the event or expense reference, AttachmentID
            // fixed at -1, Url set to the endpoint itself, and imagefile holding the file.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(loginController.getAttachmentServiceURL());//service url
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("TypeId", new StringBody(String.valueOf(dispatchLogID)));
            entity.addPart("OperationRefID", new StringBody(eventDispatchID));
            entity.addPart("AttachmentID", new StringBody(String.valueOf(-1)));
            entity.addPart("Url", new StringBody(loginController.getAttachmentServiceURL()));
            FileBody formImage = new FileBody(formFile);
            entity.addPart("imagefile", formImage);
            httpPost.setEntity(entity);
            httpClient.execute(httpPost, new ResponseHandler<Object>() {
                @Override
                public Object handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {

                    // The whole reply body is read as text and logged before parsing.
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    Log.d("imageUpload", response);
                    try {
                        NotificationManager mNotifyMgr = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the progress notification as soon as a reply arrives, whether or
                        // not the upload succeeded.
                        mNotifyMgr.cancel(55);

                        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = builderFactory.newDocumentBuilder();
                        InputSource source = new InputSource();
                        source.setCharacterStream(new StringReader(response));
                        Document rootNode = builder.parse(source);

                        // Result must be the first child text of the first Result element. If it
                        // is missing, the lookup throws, the catch below prints it, the row status
                        // is left unchanged and the chain stops.
                        String result = rootNode.getElementsByTagName("Result").item(0).getFirstChild().getNodeValue();
                        if (result != null && result.equalsIgnoreCase("Success")) {

                            // The server's AttchmentID (spelled that way in the reply) must be an
                            // integer; it is stored against the local imageIDs with status 1.
                            String imgID = rootNode.getElementsByTagName("AttchmentID").item(0).getFirstChild().getNodeValue();
                            vehicleModel.updateVehicleEventExpenseImageIDStatus(imageIDs,Integer.parseInt(imgID),1);
                            // Reloads the next pending attachment into filePath,
                            // operationalRefrenceID, imageID and eventID, and the recursive call
                            // below reads those fields.
                            getUnUploadedEventExpenseIMageDetails();

                            // keep uploading the next pending attachment, expenses (event 25) use type 1
                            if (operationalRefrenceID != null && !operationalRefrenceID.equalsIgnoreCase("")){
                                // Each nested call waits for its own reply, so the nesting grows
                                // by one call per pending file. The chain ends when the lookup
                                // yields an empty or null operationalRefrenceID, or when an upload
                                // does not return Success.
                                if (vehicleController.eventID.equalsIgnoreCase(String.valueOf(25))){
                                    imageUpload(vehicleController.filePath,1,vehicleController.operationalRefrenceID,vehicleController.imageID);
                                }else {
                                    imageUpload(vehicleController.filePath,0,vehicleController.operationalRefrenceID,vehicleController.imageID);

                                }
                            }

                        }

                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the attachment endpoint to delete one attachment. It sends the same fields as an
     * upload, but with the real AttachmentID and URL and an empty imagefile part. On Success it
     * removes the local row and files through deleteAttachment, using the id the server sent back.
     */
    public void deleteImage(final String filesPath, Integer dispatchLogID, final String operationRefID, final String attachmentID, final String imageUrl) {

        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(loginController.getAttachmentServiceURL());//service url
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("TypeId", new StringBody(String.valueOf(dispatchLogID)));
            entity.addPart("OperationRefID", new StringBody(operationRefID));
            entity.addPart("AttachmentID", new StringBody(attachmentID));
            entity.addPart("Url", new StringBody(imageUrl));
            entity.addPart("imagefile", new StringBody(""));
            httpPost.setEntity(entity);
            httpClient.execute(httpPost, new ResponseHandler<Object>() {
                @Override
                public Object handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {

                    String response = EntityUtils.toString(httpResponse.getEntity());
                    Log.d("imageUpload", response);

                    try {

                        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = builderFactory.newDocumentBuilder();
                        InputSource source = new InputSource();
                        source.setCharacterStream(new StringReader(response));
                        Document rootNode = builder.parse(source);

                        String result = rootNode.getElementsByTagName("Result").item(0).getFirstChild().getNodeValue();
                        if (result != null && result.equalsIgnoreCase("Success")) {

                            String deletedAttachmentID = rootNode.getElementsByTagName("AttchmentID").item(0).getFirstChild().getNodeValue();
                            // filesPath may hold several comma-separated paths; it is trimmed here
                            // and split in deleteAttachment. A null filesPath throws inside the
                            // handler, and the catch below prints it.
                            deleteAttachment(deletedAttachmentID, filesPath.trim());


                        }

                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the model row first, then the files. Each step has its own catch, so a database
     * failure still lets the files be deleted.
     */
    public void deleteAttachment(String attachmentID, String filePaths){

        try{
            vehicleModel.deleteAttachment(attachmentID);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // For example, "a.jpg, b.jpg" splits into two paths, each trimmed. File.delete returns
            // false for a missing file instead of throwing, so absent files are skipped without
            // notice.
            if (filePaths.contains(",")){
                String[] filePathArray = filePaths.split(",");
                for (int i = 0; i < filePathArray.length; i++) {
                    String filePath = filePathArray[i].trim();
                    File file = new File(filePath);
                    file.delete();
                }
            }else {
                File file = new File(filePaths);
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the server-assigned id for an event type under a vehicle log; both set-response
     * parsers call it after Success.
     */
    public void insertOperationalRefrenceIDData(Integer vehicleDispatchLogID,Integer eventTypeID, Integer OperationalRefrenceiD){
        try{
            vehicleModel.insertOperationalRefrenceIDData(vehicleDispatchLogID,eventTypeID,OperationalRefrenceiD);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads the next attachment waiting for upload. Only filePath and operationalRefrenceID are
     * reset first, so if the model throws, imageID, eventID and vehicleDispatchLogID keep their
     * old values.
     */
    public void getUnUploadedEventExpenseIMageDetails(){
        try{
            filePath = "";
            operationalRefrenceID = "";

            vehicleModel.getUnUploadedEventExpenseIMageDetails();

            filePath = vehicleModel.filePath;
            operationalRefrenceID = vehicleModel.operationalRefrenceID;
            imageID = vehicleModel.imageID;
            eventID = vehicleModel.eventID;
            vehicleDispatchLogID = vehicleModel.vehicleDispatchLogID;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the details of one attachment into the delete fields. They are reset first, so a
     * failed lookup leaves them empty.
     */
    public void getAttachmentDetails(String attachmentID){
        try{

            deleteImageURL = "";
            deleteOperationRefID = "";
            deleteVehicleDispatchLogID = "";
            deleteEventIDStr = "";
            deleteFilePathStr = "";

            vehicleModel.getAttachmentDetails(attachmentID);

            deleteImageURL = vehicleModel.deleteImageURL;
            deleteOperationRefID = vehicleModel.deleteOperationRefID;
            deleteVehicleDispatchLogID = vehicleModel.deleteVehicleDispatchLogID;
            deleteEventIDStr = vehicleModel.deleteEventIDStr;
            deleteFilePathStr = vehicleModel.deleteFilePathStr;

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pass-through; the set-response parsers call it with the local timestamp key and the new
     * server id so pending attachments move onto that id.
     */
    public void updateVehicleEventExpenseImageStatus(Integer eventID,Integer vehicleLogID,Integer imageIsSync,Integer imageStatus,String currentTimeMiliSecondWithDispatchLogID,String newDispatchLogID){
        try{
            vehicleModel.updateVehicleEventExpenseImageStatus(eventID,vehicleLogID,imageIsSync,imageStatus,currentTimeMiliSecondWithDispatchLogID,newDispatchLogID);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Collects the ids and paths of attachments older than beforeDay into oldAttachmentIDS and
     * oldAttachmentPath. Both are reset first, so a failed lookup leaves them empty.
     */
    public void getOldAttachmentIDs(String beforeDay){

        try{
            oldAttachmentIDS = "";
            oldAttachmentPath = "";
            vehicleModel.getOldAttachmentIDs(beforeDay);

            oldAttachmentIDS = vehicleModel.oldAttachmentIDS;
            oldAttachmentPath = vehicleModel.oldAttachmentPath;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //expense===========================
    public void getExpense(Integer vehicleID, Integer vehicleLogID) {

        // Requests the expenses for one vehicle and log with a fixed -1 ExpenseId; the reply
        // refills the expense lists in parsegetExpenseResponse.
        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>"
                            + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                    + "<Driverapp_GetExpenses xmlns=\"http://Reservation3.0.org/\">"
                        + "<ExpenseId>-1</ExpenseId>"
                        + "<vehicleId>" + vehicleID + "</vehicleId>"
                        + "<vehiclelogid>" + vehicleLogID + "</vehiclelogid>"
                        + "<Scheduledate>" + loginController.getDriverScheduleDate() + "</Scheduledate>"
                        + "<driverId>" + loginController.getEmployeeNumber() + "</driverId>"
                    + "</Driverapp_GetExpenses>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_GetExpenses, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or updates an expense. eventTypeID is forced to 25, the type both expense parsers
     * use for attachments, so parsesetExpenseResponse links pending images under that type. The
     * name, amount and description travel inside CDATA sections.
     */
    public void setExpenses(Integer ExpenseId, String ExpenseName, String Amount, Integer ExpenseTypeId, String Description,
                            Integer vehicleID, Integer vehicleLogID, String currentTimeMiliSecondWithDispatchLogID) {

        try {

            eventTypeID = 25;
            this.currentTimeMiliSecondWithDispatchLogID = currentTimeMiliSecondWithDispatchLogID;
            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>" + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<DriverApp_SetExpense xmlns=\"http://Reservation3.0.org/\">"
                            + "<Expenseid>" + ExpenseId + "</Expenseid>"
                            + "<ExpenseName><![CDATA[" + ExpenseName + "]]></ExpenseName>"
                            + "<Amount><![CDATA[" + Amount + "]]></Amount>"
                            + "<ExpenceTypeid>" + ExpenseTypeId + "</ExpenceTypeid>"
                            + "<Description><![CDATA[" + Description + "]]></Description>"
                            + "<Createdby>" + loginController.getEmployeeNumber() + "</Createdby>"
                            + "<vehicleid>" + vehicleID + "</vehicleid>"
                            + "<driverid>" + loginController.getEmployeeNumber() + "</driverid>"
                            + "<scheduledate>" + loginController.getDriverScheduleDate() + "</scheduledate>"
                            + "<vehiclelogid>" + vehicleLogID + "</vehiclelogid>"
                        + "</DriverApp_SetExpense>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.DriverApp_SetExpense, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests expense types for the given id. The reply is handled by
     * parseGetExpenseTypesResponse, which notifies both the type list and the expense form.
     */
    public void getExpenseTypes(Integer ExpenseTypeId) {

        try {

            String tokenID = loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate();
            String encodeStr = CommonUtilities.getBase64Encode(tokenID);
            String inputParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header>"
                        + "<Authentication xmlns=\"http://Reservation3.0.org/\"><Tokenid>"
                            + encodeStr + "</Tokenid></Authentication>"
                    + "</soap:Header>"
                    + "<soap:Body>"
                        + "<Driverapp_getExpenseTypes xmlns=\"http://Reservation3.0.org/\"><expenseTypeid>" + ExpenseTypeId + "</expenseTypeid></Driverapp_getExpenseTypes>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_getExpenseTypes, inputParameter, "post", true, null, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Type element is read in its own try block, so one malformed entry is skipped and the
     * rest still load.
     */
    private void parseGetExpenseTypesResponse(Document rootNode) {

        try {

            expensetypeidList = new ArrayList<String>();
            expensetypeNameList = new ArrayList<String>();

            // The incident-type reply uses the same tag name; the request id alone decides which
            // parser reads it.
            NodeList nodeList = rootNode.getElementsByTagName("Type");

            for (int i = 0; i < nodeList.getLength(); i++) {
                try {
                    Node nNode = nodeList.item(i);

                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        expensetypeidList.add(eElement.getElementsByTagName("expenseTypeid").item(0).getTextContent());
                        expensetypeNameList.add(eElement.getElementsByTagName("Name").item(0).getTextContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The type list screen is refreshed only in the foreground. The expense form's
                // spinner is refreshed whenever the form is held, and the two calls fail
                // independently.
                if (CommonUtilities.isAppForeground() && expenseTypeActivity != null) {
                    expenseTypeActivity.getExpenseTypesList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                if(expenseActivity != null){
                    expenseActivity.setExpenseTypeSpinnerData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the service's Result text on the events screen and on the expense list screen,
     * whichever are held, and dismisses their progress indicators.
     */
    private void parseDeleteDriverEventAndExpenseResponse(Document rootNode) {

        try {

            // Only DOMException is caught here. A missing Result element raises
            // NullPointerException, which onResponse's generic catch prints, and then no screen is
            // updated.
            String result = rootNode.getElementsByTagName("Result").item(0).getFirstChild().getNodeValue();

            try{
                if (eventsActivity != null){
                    eventsActivity.showOnDeleteEventsResponse(result);
                    eventsActivity.dismissProgressbar();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (expenseListActivity != null){
                    expenseListActivity.showOnDeleteEventsResponse(result);
                    expenseListActivity.dismissProgressbar();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (DOMException e) {
            e.printStackTrace();
        }
    }

    private void parsesetExpenseResponse(Document rootNode) {

        try {

            // Progress is dismissed before the outcome is checked, so it closes on failure too.
            String result = rootNode.getElementsByTagName("Result").item(0).getFirstChild().getNodeValue();

            try{
                if (expenseActivity != null){
                    expenseActivity.dismissProgressbar();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // On Success, the returned Expenseid becomes the operational reference under the saved
            // event type, and pending attachments saved under the timestamp key move onto it.
            // Linking errors are caught so the form still closes.
            if (result != null && result.equalsIgnoreCase("Success")) {

                try{
                    String expenseid = rootNode.getElementsByTagName("Expenseid").item(0).getFirstChild().getNodeValue();
                    insertOperationalRefrenceIDData(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventTypeID,Integer.parseInt(expenseid));
                    updateVehicleEventExpenseImageStatus(eventTypeID,Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),-1,0,currentTimeMiliSecondWithDispatchLogID, expenseid);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (expenseActivity != null) {expenseActivity.finish();}

            } else {
                // On failure, the Error text is shown on the expense form.
                String error = rootNode.getElementsByTagName("Error").item(0).getFirstChild().getNodeValue();
                expenseActivity.showOnResponse(error);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to setDriverVehicleEvent. For event types other than 15 and 17, the trip
     * screen dismisses its progress and, on Success, finishes. For 15 and 17 it stays open and
     * CallEndPrePostTripOnResponse runs whatever the result.
     */
    public void parseSetDriverVehicleEventsResponse(Document rootNode) {

        try {
            String result = rootNode.getElementsByTagName("Result").item(0).getFirstChild().getNodeValue();

            try {
                if (tripStartEndGateInOutActivity != null && eventTypeID != 15 && eventTypeID != 17) {
                    tripStartEndGateInOutActivity.dismissProgressbar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null && result.equalsIgnoreCase("Success")) {

                try{
                    // DispatchId must parse as an integer; it is stored as the operational
                    // reference, and pending attachments under the timestamp key are moved onto
                    // it.
                    String dispatchId = rootNode.getElementsByTagName("DispatchId").item(0).getFirstChild().getNodeValue();
                    insertOperationalRefrenceIDData(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),eventTypeID,Integer.parseInt(dispatchId));
                    updateVehicleEventExpenseImageStatus(eventTypeID, Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),-1,0,currentTimeMiliSecondWithDispatchLogID, dispatchId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (tripStartEndGateInOutActivity != null && eventTypeID != 15 && eventTypeID != 17) {
                    tripStartEndGateInOutActivity.finish();
                }

            } else {

                String error = rootNode.getElementsByTagName("Error").item(0).getFirstChild().getNodeValue();
                tripStartEndGateInOutActivity.showOnResponse(error);
            }

            // This runs after both branches, so it also fires when the service reports an error.
            if (eventTypeID == 15 || eventTypeID == 17){
                Log.e("eventlisttt",eventIdList.toString());
                tripStartEndGateInOutActivity.CallEndPrePostTripOnResponse(eventTypeID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the expense lists, one value per Expenses element, and records expense attachments
     * under type 25.
     */
    private void parsegetExpenseResponse(Document rootNode) {

        try {

            expenseIDList = new ArrayList<String>();
            expenseNameList = new ArrayList<String>();
            expenseTypeIdList = new ArrayList<String>();
            expenseDescriptionList = new ArrayList<String>();
            expenseAmountList = new ArrayList<String>();
            drivescheduleDateList = new ArrayList<String>();
            expenseAttachmentsList = new ArrayList<String>();
            selectedExpenseTypeNameList = new ArrayList<String>();

            NodeList nodeList = rootNode.getElementsByTagName("Expenses");

            for (int i = 0; i < nodeList.getLength(); i++) {
                try {
                    Node nNode = nodeList.item(i);

                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        expenseIDList.add(eElement.getElementsByTagName("ExpenseId").item(0).getTextContent());
                        expenseNameList.add(eElement.getElementsByTagName("ExpenseName").item(0).getTextContent());
                        expenseTypeIdList.add(eElement.getElementsByTagName("ExpenseTypeId").item(0).getTextContent());
                        expenseDescriptionList.add(eElement.getElementsByTagName("Description").item(0).getTextContent());
                        expenseAmountList.add(eElement.getElementsByTagName("Amount").item(0).getTextContent());
                        drivescheduleDateList.add(eElement.getElementsByTagName("ScheduleDate").item(0).getTextContent());

                        selectedExpenseTypeNameList.add(eElement.getElementsByTagName("ExpenseType").item(0).getTextContent());

                        try{
                            // As in the event parser, every Attachment element in the document is
                            // visited for each expense, and the exists check prevents duplicates.
                            // Here the reference stored is the attachment's own expenseid.
                            NodeList attachmentNodeList = rootNode.getElementsByTagName("Attachment");

                            for (int j = 0; j < attachmentNodeList.getLength(); j++) {
                                Node attachmentNode = attachmentNodeList.item(j);

                                if (attachmentNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element attachmentElement = (Element) attachmentNode;

                                    String attachmentID = attachmentElement.getElementsByTagName("Attachmentid").item(0).getTextContent();
                                    String url = attachmentElement.getElementsByTagName("Url").item(0).getTextContent();
                                    String expenseid = attachmentElement.getElementsByTagName("expenseid").item(0).getTextContent();

                                    if (isAttachmentExist(attachmentID)){
                                        vehicleModel.updateVehicleEventExpenseImageURL(attachmentID,url);
                                    }else {
                                        Calendar calendar = Calendar.getInstance();
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String createdOn = simpleDateFormat.format(calendar.getTime());

                                        vehicleModel.insertImagePath(Integer.parseInt(CommonUtilities.loadVehicleDetails(CommonUtilities.vehicleLogID)),25,"",attachmentID,url,1,expenseid,createdOn);
                                    }

                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The expense list screen is refreshed only in the foreground and only when one is
                // held.
                if (CommonUtilities.isAppForeground() && expenseListActivity != null) {
                    expenseListActivity.getExpenseList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
