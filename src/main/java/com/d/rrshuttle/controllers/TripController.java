/*
 * Each request method hands an operation name and its XML child elements to post. post adds the
 * envelope and a Tokenid built from LoginController's stored license number and schedule date, and
 * tags the call with a request code. onResponse parses the reply once and dispatches on that code.
 * Lists filled from the same repeating element stay index-aligned, because a missing child becomes
 * "". emailConfirmation sends whatever emailList holds, so getEmailsBasedOnReservation must be
 * answered first.
 */
package com.d.rrshuttle.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.views.HomeActivity;
import com.d.rrshuttle.views.PaymentActivity;
import com.d.rrshuttle.views.ReservationDetailsActivity;
import com.d.rrshuttle.views.RunDetailsActivity;
import com.d.rrshuttle.views.RunSummaryActivity;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This singleton builds the SOAP requests for runs, reservations, boarding, no-shows and e-mail
 * confirmations. It parses each reply into the public fields and lists the trip screens read, then
 * opens or refreshes the screen that waits for it.
 */
public class TripController implements HttpRequestToResponse.HttpRequestResponseListener
{
    /**
     * The shared instance handed out by getInstance.
     */
    private static TripController tripController = null;
    /**
     * One helper for all requests, with this controller as its listener, so every reply comes back
     * through onResponse.
     */
    HttpRequestToResponse httpRequestToResponse;
    /**
     * Source of the license number, schedule date and employee number that go into every token and
     * driver element.
     */
    LoginController loginController;

    /**
     * The screens set these themselves. A null screen reference means the reply opens that screen.
     */
    public HomeActivity homeActivity;
    public RunSummaryActivity runSummaryActivity;
    public RunDetailsActivity runDetailsActivity;
    public ReservationDetailsActivity reservationDetailsActivity;
    public PaymentActivity paymentActivity;

    /**
     * Run summary, one entry per run. Each reply replaces the lists.
     */
    public ArrayList<String> RunSummaryStrList = new ArrayList<>(), RunSummaryImageStrList = new ArrayList<>(),
            RunSummaryIsCompleteList = new ArrayList<>(), trip_number_List = new ArrayList<>(),
            run_number_List = new ArrayList<>();

    /**
     * Run details, one entry per reservation leg; finalAddressList and apLocationList hold the run's
     * destination.
     */
    public ArrayList<String> AddressList = new ArrayList<>(), AirlineList = new ArrayList<>(),
            ResDetailList = new ArrayList<>(), SerivceImgList = new ArrayList<>(),
            BillToStatusList = new ArrayList<>(), RunDetailsIsCompleteList = new ArrayList<>(),
            isResMeetAndGreetList = new ArrayList<>(), TripNoList = new ArrayList<>(),
            RunNoList = new ArrayList<>(), ReservationNoList = new ArrayList<>(),
            ArvDepList = new ArrayList<>(), darCountList = new ArrayList<>(),
            finalAddressList = new ArrayList<>(), apLocationList = new ArrayList<>();

    /**
     * Reservation details. An empty ResDetails means the reservation was not found.
     */
    public String reservationNumber = "", ResDetails = "", DisplayName = "", ReqVehicleName = "",
            homePhoneNumber = "", cellPhoneNumber = "", workPhoneNumber = "", si = "", Unit = "",
            pickUpAddress = "", DropOffAddress = "", pickupdirections = "", Dropoffdirections = "",
            complex = "", OtherComplex = "", gratuity = "", ReservationFare = "", toCollect = "",
            req_arrival_time = "", pickUpTime = "", flight = "", FlightNumber = "", flightTime = "",
            flightActualTime = "", flightStatus = "", fltStatusColor = "", flyingTo = "",
            SpServices = "", pass = "", ArvTGPG = "", DepTGPG = "", ARRIVALCALLEDIN = "", Charter = "",
            serviceImg = "", isMeetAndGreet = "";
    /**
     * Stop lists hold one entry per DepartureStop or ArrivalStop element, index-aligned within
     * each direction.
     */
    public ArrayList<String> departureTLNameStopList = new ArrayList<>(),
            departureStopdirectionList = new ArrayList<>(), departureAddressList = new ArrayList<>(),
            departurePickupComplexList = new ArrayList<>(), departurePhoneStopList = new ArrayList<>(),
            departureUnitList = new ArrayList<>(), ArrivalTLNameStopList = new ArrayList<>(),
            ArrivalStopdirectionList = new ArrayList<>(), ArrivalAddressList = new ArrayList<>(),
            ArrivalPickupComplexList = new ArrayList<>(), ArrivalPhoneStopList = new ArrayList<>(),
            ArrivalUnitList = new ArrayList<>();

    /**
     * Way bill of the reservation, read when the way bill is opened.
     */
    public String carrierandTCPnumber = "", Vehiclelicense = "", DriverName = "", CustomerName = "",
            CustomerAddress = "", CharterGroup = "", ArrangedBY = "", CharterArranged = "",
            travelingParty = "";

    /**
     * The reservation's e-mail addresses; the confirmation is sent to them.
     */
    public ArrayList<String> emailList = new ArrayList<>();

    /**
     * The context argument is not used; LoginController is fetched with App.getContext. If this
     * throws, the fields stay null, and each later request throws inside its own method's catch,
     * so nothing is sent.
     */
    private TripController(Context context)
    {
        try
        {
            httpRequestToResponse = new HttpRequestToResponse(this);
            loginController = LoginController.getInstance(App.getContext());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The context matters only on the first call; every later call returns the existing instance.
     */
    public static TripController getInstance(Context context)
    {
        if(tripController==null)
        {
            tripController = new TripController(context);
        }
        return tripController;
    }

    /**
     * elements is placed unchanged between the operation's tags, so callers pass complete child
     * elements, each ending in a newline. The reply comes back to onResponse with requestCode as
     * its task id.
     */
    private void post(int requestCode, String operation, String elements)
    {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "<soap:Header>\n" +
                "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                "</Authentication>\n" +
                "</soap:Header>\n" +
                "<soap:Body>\n" +
                "<"+operation+" xmlns=\"http://Reservation3.0.org/\">\n" +
                elements +
                "</"+operation+">\n" +
                "</soap:Body>\n" +
                "</soap:Envelope>";
        httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), requestCode, body, "post", true, null, false);
    }

    /**
     * Fetched through LoginController on each call rather than kept in this class.
     */
    private String driverAndDate()
    {
        return "<DL>"+loginController.getDrivingLicenseNumber()+"</DL>\n" +
                "<SchDate>"+loginController.getDriverScheduleDate()+"</SchDate>\n";
    }

    public void runSummary()
    {
        try
        {
            // The reply is routed to runSummaryResponseParsing by the runSummary code.
            post(AppParameters.runSummary, "DriverApp_GetRunSummary", driverAndDate() +
                    "<DriverId>"+loginController.getEmployeeNumber()+"</DriverId>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void getRunDetail(Integer tripNo, Integer runNo)
    {
        try
        {
            // The Integer values are concatenated into the text, so a null tripNo or runNo is sent
            // as the text "null".
            post(AppParameters.runDetails, "DriverApp_GetRunDetails", driverAndDate() +
                    "<TripNo>"+tripNo+"</TripNo>\n" +
                    "<RunNo>"+runNo+"</RunNo>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void reservationDetail(Integer resNo, Integer arvDep)
    {
        try
        {
            // The reply goes to reservationDetailResponseParsing, which also saves the drawer's
            // action labels.
            post(AppParameters.reservationDetail, "DriverApp_GetReservationDetails", driverAndDate() +
                    "<ResNo>"+resNo+"</ResNo>\n" +
                    "<ArvDep>"+arvDep+"</ArvDep>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void getWayBillDetails(Integer resNo, Integer arvDep)
    {
        try
        {
            // This request and the e-mail lookup send no DL and SchDate elements; only the token
            // carries the driver's values.
            post(AppParameters.DriverApp_getWayBillDetails, "DriverApp_getWayBillDetails",
                    "<ResNo>"+resNo+"</ResNo>\n" +
                    "<ArvDep>"+arvDep+"</ArvDep>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // The screen passes no arrival/departure value, so the one of the open reservation is sent.
    private void onBoardOffBoard(int requestCode, int isOnBoard, String latitude, String longitude, String currentTime, Integer resNo)
    {
        try
        {
            post(requestCode, "DriverApp_OnBoardOffBoard", driverAndDate() +
                    "<OnBoardFrom>0</OnBoardFrom>\n" +
                    "<Res>"+resNo+"</Res>\n" +
                    "<ArvDep>"+AppParameters.arvdev+"</ArvDep>\n" +
                    "<Latitude>"+latitude+"</Latitude>\n" +
                    "<Longitude>"+longitude+"</Longitude>\n" +
                    "<CurrentTime>"+currentTime+"</CurrentTime>\n" +
                    "<IsOnBoard>"+isOnBoard+"</IsOnBoard>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onBoard(String latitude, String longitude, String currentTime, Integer resNo)
    {
        // onBoard and offBoard share one operation and differ only in IsOnBoard, 1 or 0, and in
        // request code. onResponse handles both codes the same way.
        onBoardOffBoard(AppParameters.onBoard, 1, latitude, longitude, currentTime, resNo);
    }

    public void offBoard(String latitude, String longitude, String currentTime, Integer resNo)
    {
        onBoardOffBoard(AppParameters.offBoard, 0, latitude, longitude, currentTime, resNo);
    }

    private void onBoardOffBoardAll(int requestCode, int isOnBoard, Integer tripNo, String latitude, String longitude, String currentTime, Integer runNo)
    {
        try
        {
            // Names the run by trip and run number instead of a reservation, and sends no ArvDep
            // element.
            post(requestCode, "DriverApp_OnBoardOffBoardAll", driverAndDate() +
                    "<TripNo>"+tripNo+"</TripNo>\n" +
                    "<RunNo>"+runNo+"</RunNo>\n" +
                    "<Latitude>"+latitude+"</Latitude>\n" +
                    "<Longitude>"+longitude+"</Longitude>\n" +
                    "<CurrentTime>"+currentTime+"</CurrentTime>\n" +
                    "<IsOnBoard>"+isOnBoard+"</IsOnBoard>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void OnBoardAll(Integer tripNo, String latitude, String longitude, String currentTime, Integer runNo)
    {
        onBoardOffBoardAll(AppParameters.onBoardAll, 1, tripNo, latitude, longitude, currentTime, runNo);
    }

    public void OFFBoardAll(Integer tripNo, String latitude, String longitude, String currentTime, Integer runNo)
    {
        onBoardOffBoardAll(AppParameters.offBoardAll, 0, tripNo, latitude, longitude, currentTime, runNo);
    }

    private void noShowUnNoShow(int requestCode, int isNoShow, String currentTime, String latitude, String longitude, Integer resNo, Integer arvDep)
    {
        try
        {
            // Unlike onBoardOffBoard, the ArvDep sent here comes from the caller.
            post(requestCode, "DriverApp_NoShow", driverAndDate() +
                    "<Res>"+resNo+"</Res>\n" +
                    "<ArvDep>"+arvDep+"</ArvDep>\n" +
                    "<Latitude>"+latitude+"</Latitude>\n" +
                    "<Longitude>"+longitude+"</Longitude>\n" +
                    "<CurrentTime>"+currentTime+"</CurrentTime>\n" +
                    "<IsNoShow>"+isNoShow+"</IsNoShow>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void noShow(String currentTime, String latitude, String longitude, Integer resNo, Integer arvDep)
    {
        // noShow sends IsNoShow 1 and unNoShow sends 0, each under its own request code.
        noShowUnNoShow(AppParameters.no_show, 1, currentTime, latitude, longitude, resNo, arvDep);
    }

    public void unNoShow(String currentTime, String latitude, String longitude, Integer resNo, Integer arvDep)
    {
        noShowUnNoShow(AppParameters.no_un_show, 0, currentTime, latitude, longitude, resNo, arvDep);
    }

    public void getEmailsBasedOnReservation(String resNo)
    {
        try
        {
            post(AppParameters.DriverApp_getEmailsBasedOnReservationResponse, "DriverApp_getEmailsBasedOnReservation",
                    "<ResNo>"+resNo+"</ResNo>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the confirmation to the addresses the last e-mail lookup returned.
     */
    public void emailConfirmation(String resNo)
    {
        try
        {
            // Also uses the open reservation's ArvDep. An empty emailList sends an empty Email
            // element.
            post(AppParameters.emailConfirmation, "DriverApp_SendEmailConfirmation", driverAndDate() +
                    "<ResNo>"+resNo+"</ResNo>\n" +
                    "<ArvDep>"+AppParameters.arvdev+"</ArvDep>\n" +
                    "<Email>"+join(emailList)+"</Email>\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private static String join(ArrayList<String> list)
    {
        String joined = "";
        for (String item : list)
        {
            // Example: [a, b, c] gives "a, b, c" and an empty list gives "". The separator is
            // added only once joined is non-empty, so ["", b] gives "b".
            joined = joined.equals("") ? item : joined + ", " + item;
        }
        return joined;
    }

    // Text of the first element of that name in the reply, or "" when there is none
    private static String text(Document document, String tag)
    {
        NodeList nodeList = document.getElementsByTagName(tag);
        // getTextContent joins all text beneath the element, and an empty element gives "". Unlike
        // LoginController's lookups, a missing or empty tag therefore never throws here.
        return nodeList.getLength() == 0 ? "" : nodeList.item(0).getTextContent();
    }

    private static String text(Element element, String tag)
    {
        NodeList nodeList = element.getElementsByTagName(tag);
        // Searches only beneath the given element, so each Run or Res keeps its own values even
        // though the tag names repeat across them.
        return nodeList.getLength() == 0 ? "" : nodeList.item(0).getTextContent();
    }

    private static ArrayList<String> list(Document document, String item, String tag)
    {
        // Adds one value per item element, in document order. An item lacking the tag adds "",
        // which keeps every list built from the same item name the same length. Example: two Run
        // elements where only the first has ServiceImg "x" give ["x", ""].
        ArrayList<String> values = new ArrayList<>();
        NodeList nodeList = document.getElementsByTagName(item);
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            values.add(text((Element) nodeList.item(i), tag));
        }
        return values;
    }

    // Opens a screen from a reply, which arrives off the main thread with no activity at hand
    private static void open(Class<?> screen, String arvdev)
    {
        Intent intent = new Intent(App.getContext(), screen);
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the reservation detail reply passes arvdev. It is "" rather than null when the
        // reply has no ArvDep, so the extra is then put as "".
        if (arvdev != null)
        {
            intent.putExtra("arvdev", arvdev);
        }
        App.getContext().startActivity(intent);
    }

    public void runSummaryResponseParsing(Document document)
    {
        // Each call makes new list objects, so anything holding an older list keeps the old values
        // until it reads these fields again.
        RunSummaryStrList = list(document, "Run", "RunSummary");
        RunSummaryImageStrList = list(document, "Run", "ServiceImg");
        RunSummaryIsCompleteList = list(document, "Run", "IsComplete");
        trip_number_List = list(document, "Run", "TripNo");
        run_number_List = list(document, "Run", "RunNo");
        // A screen that is set is refreshed in place; otherwise a new RunSummaryActivity is
        // started.
        if (runSummaryActivity != null)
        {
            runSummaryActivity.getRunSummaryList();
        }else
        {
            open(RunSummaryActivity.class, null);
        }
    }

    public void runDetailsResponseParsing(Document document)
    {
        // Entry i of every list built from Res elements belongs to the same Res element, that is,
        // to the same leg.
        TripNoList = list(document, "Res", "TripNo");
        RunNoList = list(document, "Res", "RunNo");
        ReservationNoList = list(document, "Res", "ReservationNo");
        ArvDepList = list(document, "Res", "ArvDep");
        AddressList = list(document, "Res", "Address");
        AirlineList = list(document, "Res", "Airline");
        ResDetailList = list(document, "Res", "ResDetail");
        SerivceImgList = list(document, "Res", "ServiceImg");
        BillToStatusList = list(document, "Res", "BillToStatus");
        RunDetailsIsCompleteList = list(document, "Res", "IsComplete");
        isResMeetAndGreetList = list(document, "Res", "IsMeetAndGreet");
        darCountList = list(document, "Res", "DarCount");
        // These two come from Run elements, so their length follows the number of Run elements,
        // not the number of legs.
        finalAddressList = list(document, "Run", "FinalAddress");
        apLocationList = list(document, "Run", "ApLocation");
        if (runDetailsActivity != null)
        {
            runDetailsActivity.getRunDetailsList();
        }else
        {
            open(RunDetailsActivity.class, null);
        }
    }

    public void reservationDetailResponseParsing(Document document)
    {
        // The drawer labels are saved only on success; after any other MSG, the labels saved
        // earlier stay in place.
        if (text(document, "MSG").equalsIgnoreCase("Success"))
        {
            // The drawer offers the action these labels name
            CommonUtilities.saveOnBoardOffBoardUpdates(text(document, "OnBoardOffBoard"));
            CommonUtilities.saveShowNoShowUpdates(text(document, "ShowNoShow"));
        }
        // Every field below is overwritten even on failure. Missing tags become "", so a failed
        // reply empties them rather than keeping the previous reservation's values.
        reservationNumber = text(document, "ResNo");
        ResDetails = text(document, "ResDetails");
        DisplayName = text(document, "DisplayName");
        ReqVehicleName = text(document, "ReqVehicleName");
        homePhoneNumber = text(document, "HomePhone");
        cellPhoneNumber = text(document, "CellPhone");
        workPhoneNumber = text(document, "WorkPhone");
        si = text(document, "SI");
        Unit = text(document, "Unit");
        pickUpAddress = text(document, "PickUpAddress");
        DropOffAddress = text(document, "DropOffAddress");
        pickupdirections = text(document, "PickupDirections");
        Dropoffdirections = text(document, "DropoffDirections");
        complex = text(document, "Complex");
        OtherComplex = text(document, "OtherComplex");
        gratuity = text(document, "Gratuity");
        ReservationFare = text(document, "Fare");
        toCollect = text(document, "ToCollect");
        req_arrival_time = text(document, "ReqArrivalTime");
        pickUpTime = text(document, "PickUpTime");
        flight = text(document, "Flight");
        FlightNumber = text(document, "FlightNumber");
        flightTime = text(document, "FlightTime");
        flightActualTime = text(document, "FlightActualTime");
        flightStatus = text(document, "FlightStatus");
        fltStatusColor = text(document, "FltStatusColor");
        flyingTo = text(document, "FlyingTo");
        SpServices = text(document, "SpServices");
        pass = text(document, "Pass");
        ArvTGPG = text(document, "ArvTGPG");
        DepTGPG = text(document, "DepTGPG");
        ARRIVALCALLEDIN = text(document, "ArrivalCalledIn");
        Charter = text(document, "Charter");
        serviceImg = text(document, "ServiceImg");
        isMeetAndGreet = text(document, "IsMeetAndGreet");
        departureTLNameStopList = list(document, "DepartureStop", "StopName");
        departureStopdirectionList = list(document, "DepartureStop", "StopDirection");
        departureAddressList = list(document, "DepartureStop", "StopAddress");
        departurePickupComplexList = list(document, "DepartureStop", "StopComplex");
        departurePhoneStopList = list(document, "DepartureStop", "StopPhone");
        departureUnitList = list(document, "DepartureStop", "StopUnit");
        ArrivalTLNameStopList = list(document, "ArrivalStop", "StopName");
        ArrivalStopdirectionList = list(document, "ArrivalStop", "StopDirection");
        ArrivalAddressList = list(document, "ArrivalStop", "StopAddress");
        ArrivalPickupComplexList = list(document, "ArrivalStop", "StopComplex");
        ArrivalPhoneStopList = list(document, "ArrivalStop", "StopPhone");
        ArrivalUnitList = list(document, "ArrivalStop", "StopUnit");
        if (reservationDetailsActivity != null)
        {
            reservationDetailsActivity.getReservationDetails();
        }else
        {
            // The new screen receives the reply's ArvDep as the "arvdev" extra.
            open(ReservationDetailsActivity.class, text(document, "ArvDep"));
        }
    }

    public void wayBillResponseParsing(Document document)
    {
        // No screen is called and MSG is not checked; any tag missing from the reply sets its
        // field to "".
        carrierandTCPnumber = text(document, "CarrierAndTCPNumber");
        Vehiclelicense = text(document, "VehicleLicense");
        DriverName = text(document, "DriverName");
        CustomerName = text(document, "CustomerName");
        CustomerAddress = text(document, "CustomerAddress");
        CharterGroup = text(document, "CharterGroup");
        ArrangedBY = text(document, "ArrangedBy");
        CharterArranged = text(document, "CharterArranged");
        travelingParty = text(document, "TravelingParty");
    }

    /**
     * On success the run is fetched again, so its rows show the new state.
     */
    public void onBoardOffBoardAllResponseParsing(Document document)
    {
        // The message is shown before MSG is checked. runDetailsActivity must be set: if it is
        // null this line throws, onResponse catches it, and the run is not fetched again.
        runDetailsActivity.showOnBoardResponse(text(document, "Tx"));
        if (text(document, "MSG").equalsIgnoreCase("Success"))
        {
            // The trip and run numbers come from the run details CommonUtilities saved and go
            // through Integer.parseInt. Text that is not a number throws into onResponse's catch
            // and skips the refetch.
            getRunDetail(Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.tripNumber)), Integer.parseInt(CommonUtilities.loadRunDetails(CommonUtilities.runNumber)));
        }
    }

    /**
     * With addresses found, the screen asks whether to send the confirmation to them.
     */
    public void emailsResponseParsing(Document document)
    {
        // emailList is replaced before MSG is checked, so even a failed lookup drops the previous
        // addresses.
        ArrayList<String> emails = new ArrayList<>();
        NodeList nodeList = document.getElementsByTagName("Email");
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            emails.add(nodeList.item(i).getTextContent());
        }
        emailList = emails;
        if (text(document, "MSG").equalsIgnoreCase("Success"))
        {
            // The dialog calls are posted to the main looper because this runs on the reply's
            // thread, off the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // reservationDetailsActivity is read only when the runnable runs; if it is
                        // null by then, the throw lands in the catch here and no dialog appears.
                        reservationDetailsActivity.dismissProgressbar();
                        reservationDetailsActivity.showAlertPopup("Email Confirmation", "Send the confirmation to " + join(emailList) + "?");
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }else
        {
            reservationDetailsActivity.showOnBoardResponse(text(document, "Tx"));
        }
    }

    @Override
    public void onResponse(int taskId, int responseCode, String responseObject)
    {
        try
        {
            // A null reply, a parse error or a throw from any parse method lands in the one catch
            // below. The remaining steps for that reply are then skipped, though fields already
            // assigned keep their new values.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseObject));
            Document doc = db.parse(is);
            // A task id matching no branch is parsed and then dropped.
            if(taskId == AppParameters.runSummary)
            {
                runSummaryResponseParsing(doc);
            }else if(taskId == AppParameters.runDetails)
            {
                runDetailsResponseParsing(doc);
            }else if(taskId == AppParameters.reservationDetail)
            {
                reservationDetailResponseParsing(doc);
            }else if(taskId == AppParameters.DriverApp_getWayBillDetails)
            {
                wayBillResponseParsing(doc);
            }else if(taskId == AppParameters.onBoardAll || taskId == AppParameters.offBoardAll)
            {
                onBoardOffBoardAllResponseParsing(doc);
            }else if(taskId == AppParameters.onBoard || taskId == AppParameters.offBoard
                    || taskId == AppParameters.no_show || taskId == AppParameters.no_un_show
                    || taskId == AppParameters.emailConfirmation)
            {
                // The reservation is loaded again and the message is shown
                reservationDetailsActivity.showOnBoardResponse(text(doc, "Tx"));
            }else if(taskId == AppParameters.DriverApp_getEmailsBasedOnReservationResponse)
            {
                emailsResponseParsing(doc);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
