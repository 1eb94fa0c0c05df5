/*
 * Records GPS fixes and the tracking settings in local tables, and moves each fix through the
 * states kept in locationStatus. New fixes are inserted, then getGPSLocationData or
 * getOldLoggedINUserGPSLocationData reads up to five of the newest rows with status 0. The
 * matching update method then marks those same rows 1. getPendingGPSLocationData returns the rows
 * at 1, and updatePendingGPSLocationStatusTable sets the listed ids back to 0. The settings
 * getters read AppSettings and return fixed defaults when it has no rows. Methods that return a
 * Cursor leave closing it to the caller.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.DataHelper;

public class LocationModel {

    /**
     * The DataHelper comes from the App context; the constructor's Context argument is not used.
     */
    DataHelper dataHelper = DataHelper.getInstance(App.getContext());


    //constructor
    public LocationModel(Context context) {

    }

    //inserting location details
    public void insertLocationData(String locationId, String lat, String lng, Double alt, Float accuracy, String trackTime, String speed, String provider, Float batteryLevel, String driverLicenseNumber, String schDate, Integer employeeId, String imeiNumber, Integer locationStatus,Float direction) {
        try {
            // The Double, Float and Integer values are concatenated directly, so a null one
            // becomes SQL NULL. The String values go through sqlText, so a null one is stored as
            // the text null.
            String query = "insert OR REPLACE into gpsLocation (locationID, latitude, longitude, altitude, accuracy, trackTime, speed, provider,batteryLevel, drivingLicense, scheduleDate, empoyeeID, imeiNumber,locationStatus,heading)  VALUES (" + sqlText(locationId) + "," + sqlText(lat) + "," + sqlText(lng) + "," + alt + "," +
                    accuracy + "," + sqlText(trackTime) + "," + sqlText(speed) + "," + sqlText(provider) + "," + batteryLevel + "," + sqlText(driverLicenseNumber) + "," + sqlText(schDate) + "," + employeeId + "," + sqlText(imeiNumber) + "," + locationStatus +","+direction+ ")";
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //insert app settings table data
    public void insertAppSettingsData(Integer id, Integer gpsAccuracy, Integer gpsTimeInterval, Integer gpsStoreSize, String provider) {
        try {
            // OR REPLACE lets a new settings row replace an existing row that has the same unique
            // key instead of failing.
            String query = "insert OR REPLACE into AppSettings (id, gpsAccuracy,gpsTimeInterval, gpsStoreSize, provider)VALUES(" + id + "," + gpsAccuracy + "," + gpsTimeInterval + "," + gpsStoreSize + "," + sqlText(provider) + ")";
            dataHelper.executeQuery(query);
            Log.d("valuesss", query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This quotes and escapes the text the same way as in the other models, and a null value
     * becomes the quoted text null.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

/////////Getting database details/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //get gps accuracy from database
    public String getGPSAccuracy() {
        // The loop leaves the value from the last row read. With an empty AppSettings table it
        // returns "60".
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM AppSettings");
        int gpsAccuracy = 60;
        while (cur.moveToNext()) {
            gpsAccuracy = cur.getInt(cur.getColumnIndex("gpsAccuracy"));
        }
        cur.close();
        return String.valueOf(gpsAccuracy);
    }

    //get provider type from database
    public String getProvider() {
        // The default "Both" holds only when there are no rows. A NULL provider column becomes the
        // text null through String.valueOf.
        String provider = "Both";
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM AppSettings");
        while (cur.moveToNext()) {
            provider = cur.getString(cur.getColumnIndex("provider"));
        }
        cur.close();
        return String.valueOf(provider);
    }


    //get gps time interval from database
    public Integer getGPSTimeInterval() {
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM AppSettings");
        // With no settings rows the interval returned is 60.
        int gpsInterval = 60;
        while (cur.moveToNext()) {
            gpsInterval = cur.getInt(cur.getColumnIndex("gpsTimeInterval"));
        }
        cur.close();
        return gpsInterval;
    }

    //get gps count from database
    public Integer getGPSCountInterval() {
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM AppSettings");
        // This reads the gpsCount column and returns 30 when the table has no rows.
        int gpsCount = 30;
        while (cur.moveToNext()) {
            gpsCount = cur.getInt(cur.getColumnIndex("gpsCount"));
        }
        cur.close();
        return gpsCount;
    }


    //get speed update interval from database
    public Integer getGPSUpdateIntervalInterval() {
        Cursor cur = dataHelper.executeCursorQuery("SELECT * FROM AppSettings");
        // This reads speedUpdateInterval and returns 1 when the table has no rows.
        int speedUpdateInterval = 1;
        while (cur.moveToNext()) {
            speedUpdateInterval = cur.getInt(cur.getColumnIndex("speedUpdateInterval"));
        }
        cur.close();
        return speedUpdateInterval;
    }


    //getting location details from table based on the driving License number
    public Cursor getGPSLocationData(String drivingLicense) {
        Cursor cur = null;
        try {
            // The query returns at most five rows for this licence that are still at status 0,
            // newest locationID first. The cursor is null if the query throws.
            String query = "SELECT * FROM gpsLocation where drivingLicense=" + sqlText(drivingLicense) + " and locationStatus=0 order by locationID desc limit 5";
            cur = dataHelper.executeCursorQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    //getting all locations with status 1
    public Cursor getPendingGPSLocationData() {
        Cursor cur = null;
        try {
            // Status 1 rows are those that an update method has already marked; all of them are
            // returned, whatever the licence.
            String query = "SELECT * FROM gpsLocation where locationStatus=1";
            cur = dataHelper.executeCursorQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    //getting count of all locations stored in device
    public int getGPSLocationCountData() {
        Cursor cur = null;
        try {
            String query = "SELECT * FROM gpsLocation";
            cur = dataHelper.executeCursorQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count comes from a cursor over every row of the table, whatever its status.
        int count = cur.getCount();
        cur.close();
        return count;
    }

    //getting old logged in user location data
    public Cursor getOldLoggedINUserGPSLocationData(String currentLoginDriverLicense) {
        Cursor cur = null;
        try {
            // The same selection as getGPSLocationData, but for every licence other than the
            // current one.
            String query = "SELECT * FROM gpsLocation where drivingLicense <> " + sqlText(currentLoginDriverLicense) + " and locationStatus=0 order by locationID desc limit 5";
            cur = dataHelper.executeCursorQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }


    //delete location details by location ids
    public void deleteGPSLocationData(String locationId) {
        try {
            // locationId is placed as it is inside IN (...), so it is expected to be a
            // comma-separated id list. For example, 3,4,5 gives where locationID in (3,4,5).
            String query = "Delete FROM gpsLocation where locationID in (@locationID)".replaceAll("@locationID", locationId);
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete complete data from the table
    public void deleteAllGPSLocationData() {
        try {
            // This clears the whole table, whatever the licence or status of each row.
            String query = "Delete FROM gpsLocation";
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete location details using limit size restriction
    public void deleteGPSLocationLimitSizeData(String drivingLicense, String limit) {
        try {
            // The subquery picks the newest limit rows of the whole table by locationID, and only
            // those that also match this licence are deleted. With limit 100, a licence owning 40
            // of the newest 100 rows loses those 40. Only the final literal goes through
            // replaceAll, so the escaped licence is not scanned for @limit.
            String query = "Delete from gpsLocation where drivingLicense=" + sqlText(drivingLicense) + " and rowid IN (Select rowid from gpsLocation order by locationID desc limit @limit);".replaceAll("@limit", limit);
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update location table
    public void updateGPSLocationStatusTable(String drivingLicense) {
        try {
            // The same five rows getGPSLocationData read for this licence flip to 1.
            String query = "UPDATE  gpsLocation set locationStatus = 1 where locationID IN (Select locationID from gpsLocation  where drivingLicense=" + sqlText(drivingLicense) + " and locationStatus<>1 order by locationID desc limit 5)";

            // If no row matches, the subquery is empty and no row changes.
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Updating old logged in user location details
    public void updateOldLoggedINUserGPSLocationStatusTable(String currentDriverLicense) {
        try {
            // The same five rows getOldLoggedINUserGPSLocationData read for the other licences flip to 1.
            String query = "UPDATE  gpsLocation set locationStatus = 1 where locationID IN (Select locationID from gpsLocation where drivingLicense<>" + sqlText(currentDriverLicense) + " and locationStatus<>1 order by locationID desc limit 5)";

            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //update pending location details to the table
    public void updatePendingGPSLocationStatusTable(String locationId) {
        try {
            // A null or empty id string does nothing, so no statement with an empty IN () is sent.
            if (locationId == null || locationId.equalsIgnoreCase("")) {

            } else {
                // For example, the id string 8,9 gives where locationID IN (8,9), and those rows
                // return to status 0 so they can be read again.
                String query = "UPDATE  gpsLocation set locationStatus = 0 where locationID IN (@locationID)".replaceAll("@locationID", locationId);

                dataHelper.executeQuery(query);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
