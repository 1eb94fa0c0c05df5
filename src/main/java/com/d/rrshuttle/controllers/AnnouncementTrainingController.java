/*
 * Builds SOAP requests for a driver's announcements and trainings, and for marking an item's view
 * status, then turns the XML replies into parallel public lists that the list screens read. A
 * single shared instance posts each request through HttpRequestToResponse with an input id. The
 * reply comes back to onResponse, which parses it into a DOM document and picks the parser by that
 * id. The announcement and training parsers rebuild their lists from scratch on every reply, then
 * pass the reply's Result text to a screen field that callers must assign beforehand. Every
 * request takes the driver's identity from the shared LoginController.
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
import com.d.rrshuttle.models.AnnounceMentTrainigModel;
import com.d.rrshuttle.views.AnctTrngDetailsActivity;
import com.d.rrshuttle.views.AnnouncementListActivity;
import com.d.rrshuttle.views.TrainingListActivity;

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
 * This is a main controller to do a actions of Announcement and Training
 * Details. It sends the requests to the service and parses the
 * announcement and training lists from the responses.
 *
 */
public class AnnouncementTrainingController implements HttpRequestToResponse.HttpRequestResponseListener {
    /**
     * Lazily created shared instance returned by getInstance, kept in a static field so every
     * caller sees the same lists and screen references from the last reply.
     */
    private static AnnouncementTrainingController announcementTrainingController = null;
    LoginController loginController;
    /**
     * Screen references assigned from outside. The parsers call announcementActivity or
     * trainingListActivity after filling the lists, so the matching one must be set before a list
     * request is sent; otherwise the call throws and onResponse's catch only prints it.
     */
    public AnnouncementListActivity announcementActivity;
    public TrainingListActivity trainingListActivity;
    public AnctTrngDetailsActivity anctTrngDetailsActivity;
    /**
     * Parallel lists: position k in each list that getAnnoucementDetailsResponseparsing fills
     * describes the k-th announcement parsed, so they must be read with the same index.
     */
    public ArrayList<String> anctList, anctSentBy, anctAtchList, anctDateList, anctVideoUrlList,anctTextMessageList,anctSubjectList;
    public ArrayList<Integer> anctIdList, anctViewStatusList;
    /**
     * Training counterparts, filled the same way by getTrainigsDetailsResponseparsing.
     */
    public ArrayList<String> trngList, trngSentBy, trngAtchList, trngDateList, trngVideoUrlList,trngTextMessageList,trngSubjectList;
    public ArrayList<Integer> trngIdList, trngViewStatusList;
    /**
     * Created with this as its listener, so every reply to a post from this class arrives in
     * onResponse.
     */
    HttpRequestToResponse httpRequestToResponse;
    AnnounceMentTrainigModel announceMentTrainigModel;

    /**
     * Builds the model with the given context but gets the LoginController with the application
     * context. Any exception is only printed, so the instance can be returned with some fields
     * still null, and later requests then fail.
     */
    private AnnouncementTrainingController(Context context) {
        try {
            announceMentTrainigModel = new AnnounceMentTrainigModel(context);
            loginController = LoginController.getInstance(App.getContext());

            httpRequestToResponse = new HttpRequestToResponse(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the instance on the first call only; the context passed to any later call is
     * ignored.
     */
    public static AnnouncementTrainingController getInstance(Context context) {
        try {
            //Check whether instance already exists or not
            if (announcementTrainingController == null) {
                //If no instance available, create new one
                announcementTrainingController = new AnnouncementTrainingController(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return announcementTrainingController;
    }

    /**
     * Sends a GetAnnouncements request for the logged-in driver. The token is the Base64 form of
     * the driving licence number, a "|" and the schedule date, so a driver with licence L1 on date
     * D1 sends Base64("L1|D1"). The body carries the employee number followed by a space inside
     * the driverid tag. Only a missing service_url string resource is caught here. The reply is
     * handled later by onResponse under AppParameters.getAnnouncementList.
     */
    public void getAnnoucementDetails() {
        try {
            //Frame an xml request to get announcement details from server
            String inputRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate()) + "</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_GetAnnouncements xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<driverid>" + loginController.getEmployeeNumber() + " </driverid>\n" +
                    "</DriverApp_GetAnnouncements>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            //Post the request to the service; the response arrives in onResponse
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getAnnouncementList, inputRequest, "post", true, null, false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same envelope and token as getAnnoucementDetails, but for GetTrainings and tagged with
     * AppParameters.getTrainigList, so onResponse routes the reply to
     * getTrainigsDetailsResponseparsing.
     */
    public void getTrainingDetails() {
        try {
            //Frame an xml request to get training details from server
            String inputRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate()) + "</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_GetTrainings xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<driverid>" + loginController.getEmployeeNumber() + " </driverid>\n" +
                    "</DriverApp_GetTrainings>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            //Post the request to the service; the response arrives in onResponse
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.getTrainigList, inputRequest, "post", true, null, false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UpdateMessageStatus with the item's transaction id, the new status id and the employee
     * number as userid, each concatenated into the XML as given. The reply is tagged
     * AppParameters.updateAnnouncementViewStatus, so onResponse only logs its Result text.
     */
    public void updateAnnouncementViewStatus(String msgTrsctId, Integer statusId) {
        try {
            //Frame an xml request to update the announcement view status on server
            String inputRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate()) + "</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_UpdateMessageStatus xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<messagetransactionid>" + msgTrsctId + " </messagetransactionid>\n" +
                    "<statusid>" + statusId + " </statusid>\n" +
                    "<userid>" + loginController.getEmployeeNumber() + " </userid>\n" +
                    "</DriverApp_UpdateMessageStatus>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            //Post the request to the service; the response arrives in onResponse
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.updateAnnouncementViewStatus, inputRequest, "post", true, null, false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same UpdateMessageStatus request as updateAnnouncementViewStatus, taking the
     * transaction id as an Integer, and posts it under the same input id, so its reply also goes
     * to getUpdateAnnoucementStatusResponseparsing.
     */
    public void updateTrainingViewStatus(Integer msgTrsctId, Integer statusId) {
        try {
            //Frame an xml request to update the training view status on server
            String inputRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "<soap:Header>\n" +
                    "<Authentication xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<Tokenid>" + CommonUtilities.getBase64Encode(loginController.getDrivingLicenseNumber() + "|" + loginController.getDriverScheduleDate()) + "</Tokenid>\n" +
                    "</Authentication>\n" +
                    "</soap:Header>\n" +
                    "<soap:Body>\n" +
                    "<DriverApp_UpdateMessageStatus xmlns=\"http://Reservation3.0.org/\">\n" +
                    "<messagetransactionid>" + msgTrsctId + " </messagetransactionid>\n" +
                    "<statusid>" + statusId + " </statusid>\n" +
                    "<userid>" + loginController.getEmployeeNumber() + " </userid>\n" +
                    "</DriverApp_UpdateMessageStatus>\n" +
                    "</soap:Body>\n" +
                    "</soap:Envelope>";
            //Post the request to the service; the response arrives in onResponse
            httpRequestToResponse.httpPost(App.getContext(), App.getContext().getResources().getString(R.string.service_url), AppParameters.updateAnnouncementViewStatus, inputRequest, "post", true, null, false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every reply posted by this class; the third argument holds the reply body and is
     * parsed as XML. If parsing fails, the exception is printed and no parser runs. An inputId
     * that matches none of the three ids is parsed and then ignored.
     */
    @Override
    public void onResponse(int inputId, int errorCode, String errorResponse) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(errorResponse));
            Document xmlDoc = documentBuilder.parse(is);
            //Check which process is done using inputId
            if (inputId == AppParameters.getAnnouncementList) {
                //Parse xml string response for announcement details using getAnnoucementDetailsResponseparsing
                try {
                    // Each parser call has its own catch, so a NullPointerException from a missing
                    // tag or an unset screen reference is printed here and does not reach the HTTP
                    // helper.
                    getAnnoucementDetailsResponseparsing(xmlDoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These checks are separate ifs, not else-ifs; each one runs its parser only when
            // inputId equals its id.
            if (inputId == AppParameters.updateAnnouncementViewStatus) {
                //Parse xml string response for update status details using getUpdateAnnoucementStatusResponseparsing
                try {
                    getUpdateAnnoucementStatusResponseparsing(xmlDoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputId == AppParameters.getTrainigList) {
                //Parse xml string response for training details using getTrainigsDetailsResponseparsing
                try {
                    getTrainigsDetailsResponseparsing(xmlDoc);
                } catch (Exception e) {
                    e.printStackTrace();

                }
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
     * Logs the text of the first Result element. If the reply has no Result element, item(0) is
     * null and the NullPointerException goes up to onResponse's catch.
     */
    public void getUpdateAnnoucementStatusResponseparsing(Document xmlDoc) {
        try {
            Log.e("resullttt", xmlDoc.getElementsByTagName("Result").item(0).getTextContent());
        } catch (DOMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every list with a new empty one before reading anything, so a reply with no Anct
     * entries leaves empty lists rather than the previous reply's entries. If the reply has no
     * Result element, the NullPointerException on the next step leaves the new empty lists in
     * place and the screen is not called.
     */
    public void getAnnoucementDetailsResponseparsing(Document xmlDoc) {
        try {
            anctIdList = new ArrayList<>();
            anctViewStatusList = new ArrayList<>();
            anctList = new ArrayList<>();
            anctSentBy = new ArrayList<>();
            anctDateList = new ArrayList<>();
            anctAtchList = new ArrayList<>();
            anctVideoUrlList = new ArrayList<>();
            anctTextMessageList=new ArrayList<>();
            anctSubjectList=new ArrayList<>();
            // The Result text is read before the loop but handed to the screen only after every
            // entry has been parsed.
            String anctListResult = xmlDoc.getElementsByTagName("Result").item(0).getTextContent();
            //parse Xml string to list array using nodes and its elements
            NodeList nodeList = xmlDoc.getElementsByTagName("Anct");
            for (int i = 0; i < nodeList.getLength(); i++) {
                try {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // A non-numeric AnctId or viewstatus throws NumberFormatException, which
                        // is caught below. Both are read before anything is added, so such an
                        // entry is skipped whole. A missing child tag throws NullPointerException
                        // instead, which leaves the whole method.
                        Integer anctId = Integer.valueOf(element.getElementsByTagName("AnctId").item(0).getTextContent());
                        Integer viewStatus = Integer.valueOf(element.getElementsByTagName("viewstatus").item(0).getTextContent());
                        anctIdList.add(anctId);
                        anctViewStatusList.add(viewStatus);
                        anctSentBy.add(element.getElementsByTagName("sentby").item(0).getTextContent());
                        anctDateList.add(element.getElementsByTagName("date").item(0).getTextContent());

                        // The message is taken by index from all message elements in the whole
                        // document, not from inside the Anct element, so the i-th Anct is paired
                        // with the i-th message in document order. If there are fewer messages
                        // than entries, item(i) is null and the next call throws
                        // NullPointerException.
                        Node messageNode = xmlDoc.getElementsByTagName("message").item(i);
                        Element messageElement = (Element) messageNode;
                        anctList.add(messageElement.getElementsByTagName("content").item(0).getTextContent());
                        anctSubjectList.add(messageElement.getElementsByTagName("subject").item(0).getTextContent());
                        NodeList urlNodeList = messageElement.getElementsByTagName("atchment");

                        // An entry with no atchment elements gets the string "nourl" in
                        // anctVideoUrlList, so that list still holds one item per announcement.
                        if (urlNodeList.getLength() > 0) {
                            try {
                                ArrayList<String> urlList = new ArrayList<>();
                                // Store video url(s) as a string separated by ",".
                                StringBuilder urlStringBuilder = new StringBuilder();

                                for (int j = 0; j < urlNodeList.getLength(); j++) {

                                    Node urlNode = urlNodeList.item(j);       //Take the node from the list

                                    if (urlNode.getNodeType() == Node.ELEMENT_NODE)
                                    {
                                        Element elementUrl = (Element) urlNode;
                                        // A comma goes before every URL after the first: two
                                        // attachments with urls a and b give "a,b", and one gives
                                        // just "a". Because getElementsByTagName returns only
                                        // elements, urlList grows in step with j, and
                                        // urlList.get(j) is the URL just added.
                                        if (j > 0) {
                                            urlStringBuilder.append(',');
                                        }

                                        urlList.add(elementUrl.getElementsByTagName("url").item(0).getTextContent());
                                        urlStringBuilder.append(urlList.get(j));


                                    }

                                }

                                String videoUrls = urlStringBuilder.toString();
                                Log.e("stringggss", videoUrls);
                                anctVideoUrlList.add(videoUrls);

                            } catch (DOMException e) {
                                e.printStackTrace();
                            }
                        } else {
                            anctVideoUrlList.add("nourl");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (DOMException e) {
                    e.printStackTrace();
                }
            }
            //Set announcement list in announcement activity
            announcementActivity.showAnnouncementListResponse(anctListResult);
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getAnnoucementDetailsResponseparsing for Trng entries keyed by TrngId, filling the
     * trng lists and passing the Result text to trainingListActivity.
     */
    public void getTrainigsDetailsResponseparsing(Document xmlDoc) {
        try {
            trngIdList = new ArrayList<>();
            trngViewStatusList = new ArrayList<>();
            trngList = new ArrayList<>();
            trngSentBy = new ArrayList<>();
            trngDateList = new ArrayList<>();
            trngAtchList = new ArrayList<>();
            trngVideoUrlList = new ArrayList<>();
            trngTextMessageList=new ArrayList<>();
            trngSubjectList=new ArrayList<>();
            String trngListResult = xmlDoc.getElementsByTagName("Result").item(0).getTextContent();
            //parse Xml string to list array using nodes and its elements
            NodeList nodeList = xmlDoc.getElementsByTagName("Trng");
            for (int i = 0; i < nodeList.getLength(); i++) {
                try {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // Both numbers are read before anything is added, as for announcements.
                        Integer trngId = Integer.valueOf(element.getElementsByTagName("TrngId").item(0).getTextContent());
                        Integer viewStatus = Integer.valueOf(element.getElementsByTagName("viewstatus").item(0).getTextContent());
                        trngIdList.add(trngId);
                        trngViewStatusList.add(viewStatus);
                        trngSentBy.add(element.getElementsByTagName("sentby").item(0).getTextContent());
                        trngDateList.add(element.getElementsByTagName("date").item(0).getTextContent());

                        // Same by-index pairing with the document's message elements as for
                        // announcements, so the i-th Trng takes the i-th message in the whole
                        // reply.
                        Node messageNode = xmlDoc.getElementsByTagName("message").item(i);
                        Element messageElement = (Element) messageNode;
                        trngList.add(messageElement.getElementsByTagName("content").item(0).getTextContent());
                        trngSubjectList.add(messageElement.getElementsByTagName("subject").item(0).getTextContent());
                        NodeList urlNodeList = messageElement.getElementsByTagName("atchment");

                        // As with announcements, an entry without atchment elements records
                        // "nourl", so trngVideoUrlList keeps one item per training.
                        if (urlNodeList.getLength() > 0) {
                            try {
                                ArrayList<String> urlList = new ArrayList<>();
                                // Store video url(s) as a string separated by ",".
                                StringBuilder urlStringBuilder = new StringBuilder();

                                for (int j = 0; j < urlNodeList.getLength(); j++) {

                                    Node urlNode = urlNodeList.item(j);       //Take the node from the list

                                    if (urlNode.getNodeType() == Node.ELEMENT_NODE)
                                    {
                                        Element elementUrl = (Element) urlNode;
                                        // Same comma joining as for announcements, so three urls
                                        // x, y and z are stored as "x,y,z".
                                        if (j > 0) {
                                            urlStringBuilder.append(',');
                                        }

                                        urlList.add(elementUrl.getElementsByTagName("url").item(0).getTextContent());
                                        urlStringBuilder.append(urlList.get(j));


                                    }

                                }

                                String videoUrls = urlStringBuilder.toString();
                                Log.e("stringggss", videoUrls);
                                trngVideoUrlList.add(videoUrls);

                            } catch (DOMException e) {
                                e.printStackTrace();
                            }
                        } else {
                            trngVideoUrlList.add("nourl");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (DOMException e) {
                    e.printStackTrace();
                }
            }
            //Set training list in training activity
            trainingListActivity.showTrainingtListResponse(trngListResult);
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
