/*
 * Keeps the signed-in driver's details in the User table and reads them back for other code.
 * insertUserData writes a row with isLogin fixed at 1. Each getter scans every User row and
 * returns that column from the last row, or an empty string or false when the table is empty.
 * updateLogoutStatusInUserTable clears isLogin, so isLoggedIN becomes false while the other stored
 * fields can still be read.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.DataHelper;

public class LoginModel {
    /**
     * The DataHelper comes from the App context; the constructor's Context argument is not used.
     */
    DataHelper dataHelper = DataHelper.getInstance(App.getContext());


    //constructor
    public LoginModel(Context context) {

    }

    // Insert the Login user details
    public void insertUserData(String deviceName, String driverLicenseNumber, String schDate, String employeeId, String imeiNumber, Integer isRemember,String serviceURL) {
        try {
            // isLogin is always written as 1. A null isRemember is concatenated as SQL NULL, which
            // isRemembered later reads as 0. serviceURL goes into the column serviceURl, the name
            // getAttachmentServiceURL reads.
            String query = "insert OR REPLACE into User (employeeID, deviceName,driverLicenseNumber, imeiNumber, SchDate, isLogin, isRemember,serviceURl)  VALUES (" + sqlText(employeeId) + "," + sqlText(deviceName) + "," + sqlText(driverLicenseNumber) + "," + sqlText(imeiNumber) + "," + sqlText(schDate) + ",1," + isRemember +","+ sqlText(serviceURL) + ")";
            // The full statement, including the driver's details, is written to the debug log.
            Log.d("valuess111", query);
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This quotes and escapes the text, and a null value becomes the stored text null.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // get IMEI number from User table
    public String getImeiNumber() {

        String imeiNumber = "";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        // If there are several rows, the last one read wins. An empty table returns "", and a NULL
        // column can make the result null.
        while (cur.moveToNext()) {
            imeiNumber = cur.getString(cur.getColumnIndex("imeiNumber"));
        }
        cur.close();
        return imeiNumber;
    }

    // get Main Employee Number
    public String getEmployeeNumber() {
        String employeeId = "";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            employeeId = cur.getString(cur.getColumnIndex("employeeID"));
        }
        cur.close();
        return employeeId;
    }


    public String getDrivingLicenseNumber() {
        String drivingLicenseNumber = "";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            drivingLicenseNumber = cur.getString(cur.getColumnIndex("driverLicenseNumber"));
        }
        cur.close();
        return drivingLicenseNumber;
    }

    // get Driver Schedule date
    public String getDriverScheduleDate() {
        String schDate = "";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            schDate = cur.getString(cur.getColumnIndex("SchDate"));
        }
        cur.close();
        return schDate;
    }

    //getting attachment URL from database
    public String getAttachmentServiceURL(){
        String file_URL = "";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            file_URL = cur.getString(cur.getColumnIndex("serviceURl"));
        }
        cur.close();
        return file_URL;
    }


    //getting auto login details
    public boolean isLoggedIN() {
        boolean isLoggedIN = false;
        int isLoggedInValue = 0;
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            isLoggedInValue = cur.getInt(cur.getColumnIndex("isLogin"));
        }
        // Only a stored 1 counts as logged in; 0, NULL or any other number gives false.
        if (isLoggedInValue == 1) {
            isLoggedIN = true;
        }
        cur.close();
        return isLoggedIN;
    }

    //if login details is remember or not
    public boolean isRemembered() {

        int isRemember = 0;
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM User");
        while (cur.moveToNext()) {
            isRemember = cur.getInt(cur.getColumnIndex("isRemember"));
        }
        cur.close();
        // As in isLoggedIN, only a stored 1 gives true.
        return isRemember == 1;
    }


    //update log out status to database
    public void updateLogoutStatusInUserTable() {
        try {
            // With no WHERE clause, every User row is marked as logged out.
            String query = "UPDATE User SET isLogin = 0";
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
