/*
 * Keeps a local SQL store of vehicles, of image attachments tied to a vehicle log, event and
 * dispatch log, and of operational reference IDs, all through one DataHelper. Each method builds
 * SQL text by swapping placeholders for escaped strings or literals, then runs it or walks a
 * cursor. Read methods do not return their rows: they write them into the public fields and lists,
 * so a caller runs the getter first and reads the fields afterwards. Image rows carry an
 * imageIsSync value: -1 rows are read as unsaved, 0 rows as waiting for upload, and saving an
 * uploaded URL sets 1. Most methods catch and print any exception, leaving their fields at the
 * values reset or read so far.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.database.Cursor;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.DataHelper;

import java.util.ArrayList;

public class VehicleModel {
	/**
	 * Shared handle used for every query; set once in the constructor.
	 */
	DataHelper dataHelper;
	
	/**
	 * Parallel lists: index i of each list in a group comes from the same cursor row. They stay
	 * null until getVehicleList or getVehicleEventExpenseIMageDetails first runs, and each run
	 * replaces them with new lists.
	 */
	public ArrayList<String> vehicleIDList,vehicleNameList,isLastVehicleList,vehicleLogIDList,vehicleInTimeList,vehicleOutTimeList,vehicleEventExpenseIMagePathList,vehicleEventExpenseIMageURLList,vehicleEventExpenseIMageIDList;
	/**
	 * Output fields for the single-row getters, starting as empty strings; each getter clears the
	 * group it fills before reading, so a lookup with no match leaves them empty rather than
	 * stale.
	 */
	public String vehicleName="",vehicleID="",vehicleInTime="",vehicleOutTime="",vehicleLogID="",filePath="",vehicleDispatchLogID="",eventID="",operationalRefrenceID="",imageID="",deleteImageURL="",deleteOperationRefID="",deleteVehicleDispatchLogID="",deleteEventIDStr="",deleteFilePathStr="";
	/**
	 * Comma-joined outputs of isUnSavedAttachmentExist and getOldAttachmentIDs, in the form "a, b"
	 * with no brackets.
	 */
	public String unSavedimageIDs="",unSavedImagePath="",oldAttachmentIDS ="",oldAttachmentPath="";
	
	public VehicleModel(Context context)
	{
		// The context argument is not used; the helper is obtained for App.getContext() instead.
		dataHelper = DataHelper.getInstance(App.getContext());
	}
	
	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value)
	{
		// Example: O'Neil becomes O''Neil, which stays one literal inside '...'; null is passed
		// through, and string concatenation later turns it into the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Renders an ID as an SQL literal: numbers stay as they are, anything else becomes a quoted string
	private static String sqlLiteral(String value)
	{
		// A null ID becomes the NULL keyword, and a comparison such as col=NULL matches no row.
		if (value == null) {
			return "NULL";
		}
		String trimmed = value.trim();
		try {
			// Example: " 42 " parses and is emitted bare as 42, while "ab" fails the parse and
			// becomes 'ab'. Digits too long for a long also fail and get quoted. The quoted branch
			// uses the untrimmed value, so its spaces are kept.
			Long.parseLong(trimmed);
			return trimmed;
		} catch (NumberFormatException e) {
			return "'" + escapeSql(value) + "'";
		}
	}
	
	// Renders a comma separated list of IDs as a list of SQL literals
	private static String sqlLiteralList(String values)
	{
		if (values == null) {
			return "NULL";
		}
		StringBuilder sb = new StringBuilder();
		// Example: "12, 7,x" becomes 12,7,'x'; an empty string splits into one empty piece and
		// becomes ''.
		for (String v : values.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(sqlLiteral(v.trim()));
		}
		return sb.toString();
	}
		
	//======================================================================
	// SYNC
	//======================================================================
	//insert vehicles data
	public void insertVehicleData(Integer vehicleID,String vehicleName,Integer isLastVehicle,String vehicleInTime,String vehicleOutTime,Integer vehicleLogID)
	{
		String query = "";
		try{
			// INSERT OR REPLACE lets a later sync overwrite a row that conflicts on a unique key
			// instead of failing. A null Integer is written as null unquoted, which SQL stores as
			// NULL.
			query = "insert OR REPLACE into vehicles(vehicleID, vehicleName, isLastVehicle,vehicleInTime,vehicleOutTime,vehiclelogid) VALUES ("+vehicleID+",'"+escapeSql(vehicleName)+"',"+isLastVehicle+",'"+escapeSql(vehicleInTime)+"','"+escapeSql(vehicleOutTime)+"',"+vehicleLogID+")";
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void getVehicleInOutTime(String vehicleLogIDStr)
	{
		String query;
		try{
			// Cleared first so a log ID with no row leaves both times empty.
			vehicleInTime ="";vehicleOutTime="";
			query = "Select * FROM vehicles where vehiclelogid=@vehiclelogid".replace("@vehiclelogid", sqlLiteral(vehicleLogIDStr));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			
			// With several matching rows the last one read wins.
			while(cursor.moveToNext()){
				
					vehicleInTime = cursor.getString(cursor.getColumnIndex("vehicleInTime"));
					vehicleOutTime = cursor.getString(cursor.getColumnIndex("vehicleOutTime"));
				}
			cursor.close();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//======================================================================
	// Return  ALL VEHICLES INFORMATION  FROM DATABASE
	//======================================================================
	public void getVehicleList(String searchStr)
	{
		String query;
		try{
			// Fresh lists each call, so a caller still holding the previous lists keeps the old
			// rows.
			vehicleIDList = new ArrayList<String>();vehicleNameList = new ArrayList<String>();isLastVehicleList = new ArrayList<String>();
			vehicleLogIDList  = new ArrayList<String>();vehicleInTimeList  = new ArrayList<String>();vehicleOutTimeList  = new ArrayList<String>();
			
			// Gives a LIKE pattern such as %van%; an empty search matches every non-null name.
			// Only quotes are escaped, so % or _ typed by the user act as wildcards. A null search
			// makes replace throw, which the catch absorbs, leaving the lists empty.
			query = "SELECT * FROM vehicles where vehicleName like'%@searchStr%'".replace("@searchStr", escapeSql(searchStr));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			
			while(cursor.moveToNext())
			{
				vehicleIDList.add(cursor.getString(cursor.getColumnIndex("vehicleID")));
				vehicleNameList.add(cursor.getString(cursor.getColumnIndex("vehicleName")));
				isLastVehicleList.add(cursor.getString(cursor.getColumnIndex("isLastVehicle")));
				vehicleLogIDList.add(cursor.getString(cursor.getColumnIndex("vehiclelogid")));
				vehicleInTimeList.add(cursor.getString(cursor.getColumnIndex("vehicleInTime")));
				vehicleOutTimeList.add(cursor.getString(cursor.getColumnIndex("vehicleOutTime")));
			}
			
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	//======================================================================
	// Return ASSIGNED VEHICLES INFORMATION FROM DATABASE
	//======================================================================
	public void getAssignedVehicle()
	{
		String query;
		try{
			vehicleName="";vehicleID="";vehicleLogID="";
			// If more than one row is flagged 1, the fields end up holding the last row read.
			query = "SELECT * FROM vehicles where isLastVehicle=1";
			Cursor cursor = dataHelper.executeCursorQuery(query);
			
			while(cursor.moveToNext()){
					
					vehicleID = cursor.getString(cursor.getColumnIndex("vehicleID"));
					vehicleName = cursor.getString(cursor.getColumnIndex("vehicleName"));
					vehicleLogID = cursor.getString(cursor.getColumnIndex("vehiclelogid"));
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
			
	}
	
	//======================================================================
	// Return VEHICLE EXPENSE IMAGE INFORMATION FROM DATABASE
	//======================================================================
	
	public void getVehicleEventExpenseIMageDetails(Integer vehicleLogID,Integer eventID,String dispatchLogID)
	{
		String query;
		try{
			vehicleEventExpenseIMageIDList= new ArrayList<String>(); vehicleEventExpenseIMagePathList= new ArrayList<String>();vehicleEventExpenseIMageURLList= new ArrayList<String>();
			// Integer IDs are spliced in unquoted, and a null one becomes null; only dispatchLogID
			// is quoted. Image ID, path and URL from the same row share an index in the three
			// lists.
			query = "Select * FROM vehicleImageDetails where vehiclelogid=@vehiclelogid and eventID=@eventID and dispatchLogID='@dispatchLogID'".replaceAll("@vehiclelogid", String.valueOf(vehicleLogID)).replaceAll("@eventID", String.valueOf(eventID)).replaceAll("@dispatchLogID", String.valueOf(escapeSql(dispatchLogID)));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			
			while(cursor.moveToNext()){
					vehicleEventExpenseIMageIDList.add(cursor.getString(cursor.getColumnIndex("imageID")));
					vehicleEventExpenseIMagePathList.add(cursor.getString(cursor.getColumnIndex("imagePath")));
					vehicleEventExpenseIMageURLList.add(cursor.getString(cursor.getColumnIndex("imageURL")));
				}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//======================================================================
	// RETURN ATTACHMENT COUNT  FOR EVENT/EXPENSES FROM DATABASE
	//======================================================================
	public int getAttachmentCount(Integer vehicleLogID,Integer eventID,String dispatchLogID)
	{
		int rowCount = 0;
		String query;
		try{
			query = "Select * FROM vehicleImageDetails where vehiclelogid=@vehiclelogid and eventID=@eventID and dispatchLogID='@dispatchLogID'".replaceAll("@vehiclelogid", String.valueOf(vehicleLogID)).replaceAll("@eventID", String.valueOf(eventID)).replaceAll("@dispatchLogID", String.valueOf(escapeSql(dispatchLogID)));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			// getCount gives the number of matching rows; any failure returns 0.
			rowCount = cursor.getCount();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return rowCount;
	}
	
	//======================================================================
	// CHECK THE ATTACHMENT EXIST OR NOT  FORREQUESTED IMAGEID
	//======================================================================
	public boolean isAttachmentExist(String imageID)
	{
		boolean attachmentExist = false;
		String query = "";
		// This method has no try block, so a failure in executeCursorQuery reaches the caller
		// instead of being printed.
		query = "Select * FROM vehicleImageDetails where imageID=@imageID".replace("@imageID", sqlLiteral(imageID));
		Cursor cursor = dataHelper.executeCursorQuery(query);
		// Any row at all makes the result true.
		while(cursor.moveToNext()){
			attachmentExist = true;
		}
		return attachmentExist;
	}
	
	//======================================================================
	// Return ALL UNSAVED ATTACHMENT IMAGE_IDS FOR EVENT/EXPENSE
	//======================================================================
	public String isUnSavedAttachmentExist(Integer vehiclelogID,Integer eventID,String dispatchLogID)
	{
		unSavedimageIDs = "";unSavedImagePath="";
		ArrayList<String> unSavedImageIDList = new ArrayList<String>();
		ArrayList<String> unSavedImagePathList = new ArrayList<String>();
		try {
			String query = "";
			// Same filter as getAttachmentCount plus imageIsSync=-1, so only unsaved images are
			// collected.
			query = "Select * FROM vehicleImageDetails where imageIsSync=-1 and vehiclelogid=@vehiclelogid and eventID=@eventID and dispatchLogID='@dispatchLogID'".replaceAll("@vehiclelogid", String.valueOf(vehiclelogID)).replaceAll("@eventID", String.valueOf(eventID)).replaceAll("@dispatchLogID", String.valueOf(escapeSql(dispatchLogID)));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			while(cursor.moveToNext()){
				unSavedImageIDList.add(cursor.getString(cursor.getColumnIndex("imageID")));
				unSavedImagePathList.add(cursor.getString(cursor.getColumnIndex("imagePath")));
			}
			// ArrayList.toString gives "[3, 9]", and removing the brackets leaves "3, 9"; no rows
			// gives "". sqlLiteralList trims each piece, so this string can be passed to
			// deleteAttachment.
			unSavedimageIDs = unSavedImageIDList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
			unSavedImagePath = unSavedImagePathList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return unSavedimageIDs;
	}
	
	//======================================================================
	// RETURN ATTACHMENT DETAILS BASE ON IMAGEID FROM DATABASE
	//======================================================================
	public void getAttachmentDetails(String imageID)
	{
		String query,query2;
		try{
			query="Select * FROM vehicleImageDetails where imageID=@imageID".replace("@imageID", sqlLiteral(imageID));
			Cursor cursor = dataHelper.executeCursorQuery(query);
			// Cleared after the query is built, so a missing image leaves all of them empty.
			deleteImageURL="";deleteOperationRefID="";deleteVehicleDispatchLogID="";deleteEventIDStr="";deleteFilePathStr="";
			while(cursor.moveToNext()){
				
				// The vehicleLogID column is what is stored in deleteVehicleDispatchLogID.
				deleteVehicleDispatchLogID = cursor.getString(cursor.getColumnIndex("vehicleLogID"));
				deleteImageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
				deleteEventIDStr = cursor.getString(cursor.getColumnIndex("eventID"));
				deleteFilePathStr = cursor.getString(cursor.getColumnIndex("imagePath"));
			}
			
			// The reference lookup needs an event ID; without one, deleteOperationRefID stays
			// empty.
			if((deleteEventIDStr != null) && (!deleteEventIDStr.equalsIgnoreCase("")))
			{
				// The pair of vehicle log ID and event ID read above selects the operational
				// reference; the last matching row wins.
				query2="Select * FROM operationRefIDRelation where vehicleLogID=@vehicleLogID and eventTypeID=@eventTypeID".replace("@vehicleLogID",sqlLiteral(deleteVehicleDispatchLogID)).replace("@eventTypeID", sqlLiteral(deleteEventIDStr));
				Cursor cursor1 = dataHelper.executeCursorQuery(query2);
				
				while(cursor1.moveToNext()){
					deleteOperationRefID = cursor1.getString(cursor1.getColumnIndex("operationalRefrenceID"));
				}
				
			}
			
		}catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}
	
	
	// get IMAGE FILEPATH, VEHICLELOGID, IMAGEID & OPERATIONAL REFRENCE ID  FROM DATABASE (FOR FILE UPLOAD)
	public void getUnUploadedEventExpenseIMageDetails()
	{
		String query,query2;
		try{
			filePath = "";vehicleDispatchLogID = "";operationalRefrenceID ="";imageID="";eventID="";
			
			// At most one pending row per call. With none, every field stays empty and the
			// reference lookup below is skipped.
			query="Select * FROM vehicleImageDetails where imageIsSync=0 limit 1";
			Cursor cursor = dataHelper.executeCursorQuery(query);
		
			while(cursor.moveToNext()){
				filePath = cursor.getString(cursor.getColumnIndex("imagePath"));
				vehicleDispatchLogID = cursor.getString(cursor.getColumnIndex("vehicleLogID"));
				eventID = cursor.getString(cursor.getColumnIndex("eventID"));
				imageID = cursor.getString(cursor.getColumnIndex("imageID"));
			}
			cursor.close();
			
			if((eventID != null) && (!eventID.equalsIgnoreCase("")))
			{
				// Looks up the operational reference for the pair of vehicle log and event just
				// read.
				query2="Select * FROM operationRefIDRelation where vehicleLogID=@vehicleLogID and eventTypeID=@eventTypeID".replace("@vehicleLogID",sqlLiteral(vehicleDispatchLogID)).replace("@eventTypeID", sqlLiteral(eventID));
				Cursor cursor1 = dataHelper.executeCursorQuery(query2);
			
				while(cursor1.moveToNext()){
					
					operationalRefrenceID = cursor1.getString(cursor1.getColumnIndex("operationalRefrenceID"));
				}
				cursor1.close();
			}
			
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//======================================================================
	// DELETE VEHICLES INFORMATION FROM DATABASE
	//======================================================================
	public void deleteVehicleData()
	{
		String query = "";
		try{
			// Removes every vehicle row; there is no filter.
			query = "Delete from vehicles";
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//======================================================================
	// DELETE ATTACHMENTS FROM DATABASE
	//======================================================================
	public void deleteAttachment(String imageID)
	{ 
		String query = "";
		try{
			// Accepts one ID or a comma list: "5,ab" becomes in (5,'ab'), and null becomes in
			// (NULL), which deletes nothing.
			query = "Delete from vehicleImageDetails where imageID in (@imageID)".replace("@imageID",sqlLiteralList(imageID));
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	//==========================================================================
	// INSERT IMAGE ID ,PATH,AND IMAGE URL FOR EVENTS & EXPENSES INTO DATABASE
	//==========================================================================
	
	public void insertImagePath(Integer vehicleLogID,Integer eventID,String imagePath,String imageID,String imageURL,Integer imageIsSync,String createDispatchedLog,String createdOn)
	{
		String query = "";
		try{
			// Strings are quoted and escaped, and Integers are spliced bare. createdOn is stored
			// as given, and getOldAttachmentIDs compares it as text.
			query = "insert OR REPLACE into vehicleImageDetails(vehicleLogID,eventID,imagePath,imageID,imageURL,imageIsSync,dispatchLogID,createdOn) VALUES ("+vehicleLogID+","+eventID+",'"+escapeSql(imagePath)+"','"+escapeSql(imageID)+"','"+escapeSql(imageURL)+"',"+imageIsSync+",'"+escapeSql(createDispatchedLog)+"','"+escapeSql(createdOn)+"')";
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	//==========================================================================
	// INSERT OPERATIONAL REFERENCE ID  FOR EVENT/EXPENSE INTO DATABASE
	//==========================================================================
	
	public void insertOperationalRefrenceIDData(Integer vehicleLogID,Integer eventID,Integer operationalRefrenceID)
	{
		String query;
		try{
			// All three values are Integers spliced unquoted, and a null one becomes NULL.
			query = "insert OR REPLACE into operationRefIDRelation(vehicleLogID,eventTypeID,operationalRefrenceID) VALUES ("+vehicleLogID+","+eventID+","+operationalRefrenceID+")";
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void updateVehicleEventExpenseImageStatus(Integer eventID,Integer vehicleLogID,Integer imageIsSync,Integer imageStatus,String dispatchLogID,String newDispatchLogID)
	{
		String query = "";
		try{
			
			// Only rows still at status imageIsSync and under the old dispatchLogID are moved to
			// imageStatus and the new dispatchLogID; rows already changed are not touched again.
			query = "UPDATE vehicleImageDetails set imageIsSync=@imageStatus,dispatchLogID='@newdispatchLogID' where imageIsSync=@imageIsSync and vehicleLogID=@vehicleLogID and eventID=@eventTypeID and dispatchLogID='@dispatchLogID'".replaceAll("@vehicleLogID",String.valueOf(vehicleLogID)).replaceAll("@eventTypeID",String.valueOf(eventID)).replaceAll("@imageStatus", String.valueOf(imageStatus)).replaceAll("@imageIsSync",String.valueOf(imageIsSync)).replaceAll("@newdispatchLogID", String.valueOf(escapeSql(newDispatchLogID))).replaceAll("@dispatchLogID",String.valueOf(escapeSql(dispatchLogID)));
			dataHelper.executeQuery(query);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
public void updateVehicleEventExpenseImageIDStatus(String imageID,Integer newImageID,Integer imageStatus)
{
	String query = "";
	try{
		
		// Re-keys one image: for example old ID "ab" with new ID 57 becomes set
		// imageIsSync=…,imageID=57 where imageID='ab'. Later lookups must use the new ID.
		query = "UPDATE vehicleImageDetails set imageIsSync=@imageStatus,imageID=@newimageID  where imageID=@imageID".replace("@imageID",sqlLiteral(imageID)).replaceAll("@newimageID", String.valueOf(newImageID)).replaceAll("@imageStatus", String.valueOf(imageStatus));
		dataHelper.executeQuery(query);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
}


//======================================================================
// UPDATE IMAGE URL  INFORMATION  IN DATABASE
//======================================================================
public void updateVehicleEventExpenseImageURL(String imageID,String imageURLStr)

{
	String query = "";
	try{
		
		// Saving the URL also sets imageIsSync to 1, so getUnUploadedEventExpenseIMageDetails no
		// longer picks the row up.
		query = "UPDATE vehicleImageDetails set imageIsSync=1,imageURL='@imageURL'  where imageID=@imageID".replace("@imageID",sqlLiteral(imageID)).replace("@imageURL", String.valueOf(escapeSql(imageURLStr)));
		dataHelper.executeQuery(query);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
}

//======================================================================
// UPDATE IMAGE LOCAL PATH  INFORMATION  IN DATABASE
//======================================================================

public void updateVehicleEventExpenseImageLocalPath(String imageID,String imagePath)
{
	String query = "";
	try{
		
		// Changes only the stored path; the sync status and URL are left as they are.
		query = "UPDATE vehicleImageDetails set imagePath='@imagePath'  where imageID=@imageID".replace("@imageID",sqlLiteral(imageID)).replace("@imagePath", String.valueOf(escapeSql(imagePath)));
		dataHelper.executeQuery(query);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
}
//======================================================================
// RETURN IDS AND PATHS OF IMAGES OLDER THAN THE GIVEN NUMBER OF DAYS
//======================================================================
public void getOldAttachmentIDs(String beforeDay)
{
	oldAttachmentIDS = "";oldAttachmentPath="";
	ArrayList<String> oldAttachmentIDList = new ArrayList<String>();
	ArrayList<String> oldAttachmentPathList = new ArrayList<String>();
	try {
		String query="";
		// With beforeDay "7" the modifier is '-7 day', giving the time seven days before now. The
		// comparison is between text values, so it orders correctly only when createdOn uses the
		// same YYYY-MM-DD HH:MM:SS form that datetime returns.
		query = "select * FROM vehicleImageDetails WHERE createdOn <= datetime('now','-@beforeDay day')".replaceAll("@beforeDay", String.valueOf(escapeSql(beforeDay)));
		Cursor cursor = dataHelper.executeCursorQuery(query);
		while(cursor.moveToNext()){
			oldAttachmentIDList.add(cursor.getString(cursor.getColumnIndex("imageID")));
			oldAttachmentPathList.add(cursor.getString(cursor.getColumnIndex("imagePath")));
		
		}
		// Joined like the unsaved list: "[4, 8]" becomes "4, 8", and no rows gives "".
		oldAttachmentIDS = oldAttachmentIDList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
		oldAttachmentPath = oldAttachmentPathList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}


}
