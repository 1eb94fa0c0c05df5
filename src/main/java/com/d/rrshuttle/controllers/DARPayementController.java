/*
 * Sends SOAP requests for a reservation's payment, its passes and the lift types, and saves a
 * payment, all to one service URL, then parses the XML replies and hands the results to a
 * PaymentActivity. Each request method builds an envelope with a Tokenid taken from
 * LoginController and posts it through one shared HttpRequestToResponse along with a task id.
 * Replies come back to onResponse, which parses the text into a DOM and picks a parser by that
 * task id. The parsers store values in public fields and lists that the activity reads, so the
 * paymentActivity field must be set before any reply arrives.
 */
package com.d.rrshuttle.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.common.HttpRequestToResponse;
import com.d.rrshuttle.views.PaymentActivity;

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

/**
 * Implements the listener so that the single HttpRequestToResponse created with this object
 * delivers every reply to onResponse.
 */
public class DARPayementController implements HttpRequestToResponse.HttpRequestResponseListener
{
    /**
     * Text of the tags from the last successful Driverapp_GetPayment reply, stored by
     * getDARPaymentResponseParsing and read by the activity. All stay null until such a reply
     * arrives, but result also takes the Result text of a failed reply.
     */
    public String result,remark,amount,useLift,passID,maxFare,passTypeID,adaCerExpiryDate,adaCertificateNo,isExpired;
    /**
     * Parallel lists filled by the pass and lift parsers. Entry i of PassNameList, AmountList,
     * PassIDList and IsActivePassList describes the same Pass element, and entry i of liftList,
     * liftTypeIdList and IsActiveLiftList describes the same LiftTypes element, as long as each
     * element has all its child tags.
     */
    public ArrayList<String>
            passCategory = new ArrayList<>(),PassNameList = new ArrayList<>(),
    PassIDList = new ArrayList<>(),AmountList = new ArrayList<>(),
    IsActivePassList = new ArrayList<>(),IsActiveLiftList = new ArrayList<>(), // lift
    liftList = new ArrayList<>(),liftTypeIdList = new ArrayList<>();
    HttpRequestToResponse httpRequestToResponse;
    LoginController loginController;

    /**
     * Single shared instance, created on the first getInstance call and kept in this static field
     * from then on.
     */
    private static DARPayementController darPayementController = null;

    /**
     * Receives every parsed result. While it is null, each parser's call on it throws a
     * NullPointerException that a catch block prints, and that reply is lost.
     */
    public PaymentActivity paymentActivity;


    /**
     * If either step throws, the exception is printed and the object is still built, so any field
     * not yet assigned stays null.
     */
    private DARPayementController(Context context)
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
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static DARPayementController getInstance(Context context)
    {
        if(darPayementController==null)
        {
            try
            {
                darPayementController = new DARPayementController(context);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return darPayementController;
    }

    // Keeps a "]]>" inside the text from closing the CDATA section early
    private static String escapeCdata(String text)
    {
        // For example, "a]]>b" becomes "a]]]]><![CDATA[>b": the first section ends after "a]]" and
        // a new one starts with ">b", so the text reads back as "a]]>b". A null remark stays null.
        return text == null ? null : text.replace("]]>", "]]]]><![CDATA[>");
    }

    /**
     * Asks the service for the payment already recorded for a reservation. The reply reaches
     * getDARPaymentResponseParsing through onResponse. Unlike the other request methods, this one
     * catches, prints and drops every exception.
     */
    public void getDARPayment(Integer reservationdId,Integer arvdep)
    {
        try
        {
            // The Tokenid is the Base64 of the license number and the schedule date joined by a
            // pipe, for example "AB12|S" before encoding. All five request methods build it the
            // same way, so a change to its format must be made in each of them.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<Driverapp_GetPayment xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<resNo>"+reservationdId+" </resNo>\n" +
                    "<arvdep>"+arvdep+"</arvdep>\n" +
                    "</Driverapp_GetPayment>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            // onResponse routes a reply with this task id to getDARPaymentResponseParsing.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.Driverapp_GetPayment, body, "post", true, null,false);

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves a payment for a reservation. A null Integer or Double argument is concatenated as the
     * text "null". A Double is written in Java's own form, so 12.5 is sent as 12.5 and 10 as 10.0.
     */
    public void setDARPayment( Integer reservationdId, Integer passID, Double amount, Integer arvDep, String remark, Integer useLift)
    {
        try
        {
            // The remark sits in a CDATA section, so characters such as < and & need no escaping.
            // A null remark arrives in the request as the literal text null.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_SetPayment xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<ResNo>"+reservationdId+"</ResNo>\n" +
                    "<ScheduleDate>"+loginController.getDriverScheduleDate()+"</ScheduleDate>\n" +
                    "<PassID>"+passID+"</PassID>\n" +
                    "<amount>"+amount+"</amount>\n" +
                    "<arvdep>"+arvDep+"</arvdep>\n" +
                    "<createdby>"+loginController.getDrivingLicenseNumber()+"</createdby>\n" +
                    "<remark><![CDATA["+escapeCdata(remark)+"]]></remark>\n" +
                    "<uselift>"+useLift+"</uselift>\n" +
                    "</DriverApp_SetPayment>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            // Only Resources.NotFoundException is caught here. Other runtime exceptions, such as a
            // null loginController after a failed construction, reach the caller.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.setDARPayment, body, "post", true, null, false);
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Marks the rider as on board and saves the payment in one call, with OnBoardFrom and
     * IsOnBoard fixed at 1. Latitude, longitude and currentTime are inserted as given, with no
     * escaping, so they must hold no XML markup characters.
     */
    public void setDARPaymentWithOnBoard( Integer reservationdId, Integer passID, Double amount, Integer arvDep, String remark, Integer useLift,String latitude, String longitude,String currentTime)
    {
        try
        {

            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_OnBoardOffBoard_WithSetPayment xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<DL>"+loginController.getDrivingLicenseNumber()+"</DL>\n" +
                    "<SchDate>"+loginController.getDriverScheduleDate()+"</SchDate>\n" +
                    "<OnBoardFrom>1</OnBoardFrom>\n" +
                    "<Res>"+reservationdId+"</Res>\n" +
                    "<ArvDep>"+arvDep+"</ArvDep>\n" +
                    "<Latitude>"+latitude+"</Latitude>\n" +
                    "<Longitude>"+longitude+"</Longitude>\n" +
                    "<CurrentTime>"+currentTime+"</CurrentTime>\n" +
                    "<IsOnBoard>1</IsOnBoard>\n" +
                    "<PassID>"+passID+"</PassID>\n" +
                    "<amount>"+amount+"</amount>\n" +
                    "<createdby>"+loginController.getDrivingLicenseNumber()+"</createdby>\n" +
                    "<remark><![CDATA["+escapeCdata(remark)+"]]></remark>\n" +
                    "<uselift>"+useLift+"</uselift>\n" +
                    "</DriverApp_OnBoardOffBoard_WithSetPayment>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            // onResponse hands a reply with this task id to
            // setDARPaymentWithOnBoardResponseParsing.
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.setDARPaymentWithOnBoard, body, "post", true, null, false);
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Requests the passes for a reservation, filtered by pass type id and contract type id. The
     * reply refills the pass lists in getDARPassTypeResponseParsing.
     */
    public void getDARPassType( Integer resNo, Integer passTypeID, Integer contractTypeid)
    {
        try
        {
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<Driverapp_GetPasses xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<resNo>"+resNo+"</resNo>\n" +
                    "<passTypeid>"+passTypeID+"</passTypeid>\n" +
                    "<contractTypeid>"+contractTypeid+"</contractTypeid>\n" +
                    "</Driverapp_GetPasses>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getDARPassType, body, "post", true, null, false);
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Requests the list of lift types. The operation element is empty and carries no arguments.
     */
    public void getDARLiftTypes()
    {try
    {

        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "<soap:Header>\n" +
                "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                "<Tokenid>"+CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber()+"|"+ loginController.getDriverScheduleDate())+"</Tokenid>\n" +
                "</Authentication>\n" +
                "</soap:Header>\n" +
                "<soap:Body>\n" +
                "<Driverapp_GetLiftTypes xmlns=\"http://Reservation3.0.org/\" />\n" +
                "</soap:Body>\n" +
                "</soap:Envelope>";
        // The task id is getLifTypeList, which onResponse routes to getLifTypeListResponseParsing.
        httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getLifTypeList, body, "post", true, null,false);

    }catch (Resources.NotFoundException e)
    {
        e.printStackTrace();
    }
    }
    /**
     * Any case of Success, such as SUCCESS, counts as success. If the Result tag is missing,
     * item(0) is null and the call throws; the empty outer catch drops the exception and the
     * activity is not told.
     */
    public void getDARPaymentResponseParsing(Document document)
    {
        try
        {
            result =  document.getElementsByTagName("Result").item(0).getTextContent();
            if (result.equalsIgnoreCase("Success"))
            {
                // Each field is set from the first tag of its name, in the order below. A missing
                // tag raises a NullPointerException, which the DOMException catch does not take,
                // so it falls to the outer catch. Fields set before that tag hold new values,
                // later ones keep their old values, and showgetPaymentResponse is not called.
                try
                {
                    // Get amount & remark & passID
                    passID = document.getElementsByTagName("passid").item(0).getTextContent();
                    Log.d("Enter",passID);
                    passTypeID = document.getElementsByTagName("PassTypeID").item(0).getTextContent();
                    remark = document.getElementsByTagName("remark").item(0).getTextContent();
                    amount = document.getElementsByTagName("amount").item(0).getTextContent();
                    useLift = document.getElementsByTagName("uselift").item(0).getTextContent();
                    maxFare = document.getElementsByTagName("maxfare").item(0).getTextContent();
                    adaCerExpiryDate = document.getElementsByTagName("ExpiryOn").item(0).getTextContent();
                    adaCertificateNo = document.getElementsByTagName("AdaCertificateNo").item(0).getTextContent();
                    isExpired = document.getElementsByTagName("isExpired").item(0).getTextContent();
                    paymentActivity.showgetPaymentResponse(result);
                }catch (DOMException e)
                {
                    e.printStackTrace();
                }
            }else
            {
                try
                {
                    // If the Error tag is also missing, the exception is printed and the activity
                    // is not told.
                    String errorMsg =  document.getElementsByTagName("Error").item(0).getTextContent();
                    paymentActivity.showGetPaymentFailResponse(errorMsg);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }catch(Exception e)
        {
        }
    }
    /**
     * Expects MSG and Tx tags. Both branches pass the same pair, so the activity tells success
     * from failure by msg alone. A missing tag throws a NullPointerException, not a DOMException,
     * so it reaches the catch in onResponse instead.
     */
    public void setDARPaymentWithOnBoardResponseParsing(Document document)
    {
        try{
            String msg =  document.getElementsByTagName("MSG").item(0).getTextContent();
            if (msg.equalsIgnoreCase("Success"))
            {
                String Tx =  document.getElementsByTagName("Tx").item(0).getTextContent();
                paymentActivity.showSetPaymentResponse(msg,Tx);
            }else
            {
                String Tx =  document.getElementsByTagName("Tx").item(0).getTextContent();
                paymentActivity.showSetPaymentResponse(msg,Tx);
            }
        }catch (DOMException e)
        {
            e.printStackTrace();
        }
    }
    public void getLifTypeListResponseParsing(Document document)
    {
        // New lists replace the old ones, so a reference taken before this call still holds the
        // previous lift types.
        IsActiveLiftList = new ArrayList<>();
        liftList  =  new ArrayList<>();
        liftTypeIdList = new ArrayList<>();
        NodeList nodeList = document.getElementsByTagName("LiftTypes");
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            try
            {

                Node node = nodeList.item(i);
                if (node.getNodeType() ==  Node.ELEMENT_NODE)
                {

                    try
                    {
                        Element element = (Element) node;
                        // Each LiftTypes element adds to the three lists in this order. If a child
                        // tag is missing, the per-item catch stops that element partway, so the
                        // lists filled before the missing tag gain an entry the others lack, and
                        // later indexes no longer line up.
                        IsActiveLiftList.add(element.getElementsByTagName("IsActive").item(0).getTextContent());
                        Log.d("passName",PassNameList.toString());
                        liftList.add(element.getElementsByTagName("LiftType").item(0).getTextContent());
                        liftTypeIdList.add(element.getElementsByTagName("LiftTypeid").item(0).getTextContent());

                    }catch(DOMException e)
                    {
                        e.printStackTrace();
                    }
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        Log.e("liftList",liftList.toString());
        // Only the names go to the activity; the ids and active flags are read from the public
        // lists at the same index.
        paymentActivity.showGetLiftTypeListResponse(liftList);
    }
    public void getDARPassTypeResponseParsing(Document document)
    {
        try
        {
            // Replaced rather than cleared, as with the lift lists, so earlier references keep the
            // old passes.
            PassNameList =  new ArrayList<>();
            AmountList = new ArrayList<>();
            PassIDList = new ArrayList<>();
            IsActivePassList = new ArrayList<>();
            NodeList nodeList = document.getElementsByTagName("Pass");
            // An exception inside one Pass element is caught for that item only, and the loop
            // moves on to the next. A reply with no Pass elements leaves all four lists empty, and
            // the activity still gets the empty name list.
            for (int i = 0; i < nodeList.getLength(); i++) {
                try
                {

                    Node node = nodeList.item(i);
                    if (node.getNodeType() ==  Node.ELEMENT_NODE)
                    {

                        try
                        {
                            Element element = (Element) node;
                            // Get Pass value
                            PassNameList.add(element.getElementsByTagName("PassName").item(0).getTextContent());
                            Log.d("passName",PassNameList.toString());
                            // The amount is kept as the raw tag text; no number parsing happens
                            // here.
                            AmountList.add(element.getElementsByTagName("Amount").item(0).getTextContent());
                            PassIDList.add(element.getElementsByTagName("PassId").item(0).getTextContent());
                            IsActivePassList.add(element.getElementsByTagName("IsActive").item(0).getTextContent());
                            Log.e("gpPassNameList", PassNameList.toString());
                        }catch(DOMException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            paymentActivity.showGetPassResponse(PassNameList);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setDARPaymentResponseParsing(Document document)
    {
        try
        {
            // This local result hides the field, so the value stored by
            // getDARPaymentResponseParsing is left unchanged. On success the activity gets Result
            // twice; otherwise it gets Result together with the Error text.
            String result =  document.getElementsByTagName("Result").item(0).getTextContent();
            if (result.equalsIgnoreCase("Success"))
            {
                paymentActivity.showSetPaymentResponse(result,result);
            }else
            {
                String error =  document.getElementsByTagName("Error").item(0).getTextContent();
                paymentActivity.showSetPaymentResponse(result,error);
            }
        }catch (DOMException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Every reply, whatever its task, is first parsed into one DOM. A null or malformed body
     * throws inside the outer try, so no parser runs and nothing reaches the activity.
     */
    @Override
    public void onResponse(int taskId, int responseCode, String responseObject)
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DTDs and external entities where the parser supports it
            try
            {
                // Each feature is set in its own try, so a parser that lacks one of them still
                // gets the other.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }catch (ParserConfigurationException ignored)
            {
            }
            try
            {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }catch (ParserConfigurationException ignored)
            {
            }
            // The factory keeps its default of not being namespace-aware, so getElementsByTagName
            // matches tag names exactly as written, with any prefix included.
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseObject));
            Document doc = db.parse(is);
            // Replies are routed only by taskId, and responseCode is not read. A reply for any
            // other id is parsed and then ignored.
            if(taskId == AppParameters.Driverapp_GetPayment)
            {
                try
                {
                    getDARPaymentResponseParsing(doc);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }else if(taskId == AppParameters.setDARPayment)
            {
                try
                {
                    setDARPaymentResponseParsing(doc);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }else if(taskId == AppParameters.getLifTypeList)
            {
                try
                {
                    getLifTypeListResponseParsing(doc);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(taskId == AppParameters.setDARPaymentWithOnBoard)
            {
                try
                {
                    setDARPaymentWithOnBoardResponseParsing(doc);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(taskId == AppParameters.getDARPassType)
            {
                // This branch has no try of its own; getDARPassTypeResponseParsing catches its own
                // exceptions.
                getDARPassTypeResponseParsing(doc);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
