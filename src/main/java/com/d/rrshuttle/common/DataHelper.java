/*
 * Wraps one SQLite database, DRRShuttle.db, behind a lazily created shared instance. That instance
 * opens a writable connection once and runs raw SQL strings through it. The nested OpenHelper
 * builds eight tables when the file is first created. When DATABASE_VERSION rises above the stored
 * version, it drops all eight and builds them again, so stored rows do not survive an upgrade.
 * Failures are reported only by printing the stack trace.
 */
package com.d.rrshuttle.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper {

    public static final String DATABASE_NAME = "DRRShuttle.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which rebuilds every table empty.
     */
    public static final int DATABASE_VERSION = 8;
    private Context context;
    private SQLiteDatabase db;
    private static DataHelper sInstance;
    OpenHelper openHelper ;
    SQLiteDatabase dataBase ;
    /**
     * Keep function as static, Do not create object and make it singleton
     */
    public static DataHelper getInstance(Context context){
        // Keeps the application context rather than the one passed in, so the instance does not
        // hold an Activity, and later calls with any context get this same object.
        if (sInstance == null){
            sInstance = new DataHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DataHelper(Context context) {
        try {
            this.context = context;
            openHelper = new OpenHelper(this.context);
            // Opening here is what triggers onCreate or onUpgrade. If it throws, db stays null:
            // executeCursorQuery then returns null, and executeQuery throws NullPointerException,
            // which its SQLException catch does not handle.
            this.db = openHelper.getWritableDatabase();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Runs a statement that returns no rows; the string is executed exactly as given, with no
     * parameter binding.
     */
    public void executeQuery(String userQuery){
        try {
            db.execSQL(userQuery);
        }
        catch (SQLException s) {
            s.printStackTrace();
        }
    }
    /**
     * Returns null when rawQuery throws, so callers must check for null; a returned Cursor belongs
     * to the caller, who must close it.
     */
    public Cursor executeCursorQuery(String sql) {
        Cursor selectQuery = null;
        try {
            selectQuery = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectQuery;
    }
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Rows are keyed on employeeID, so inserting a second row with the same ID fails
                // the primary key constraint.
                String createUserTable = "CREATE TABLE User("
                        + "employeeID text primary key, deviceName text,"
                        + "driverLicenseNumber text, imeiNumber text, "
                        + "SchDate datetime, isLogin integer, isRemember integer,serviceURl text) ";
                db.execSQL(createUserTable);

                String tableApp = "CREATE TABLE AppSettings("
                        + "id integer primary key, gpsAccuracy integer,gpsTimeInterval integer, "
                        + "gpsStoreSize integer, "
                        + "provider text) ";
                db.execSQL(tableApp);

                String gpsLocationTable = "CREATE TABLE gpsLocation("
                        + "locationID text primary key, "
                        + "latitude text,longitude text, altitude Float, accuracy FLOAT, "
                        + "trackTime text, speed FLOAT, provider text, "
                        + "batteryLevel Float, drivingLicense text, scheduleDate text, " +
                        "empoyeeID integer, imeiNumber text, locationStatus integer, heading Float) ";
                db.execSQL(gpsLocationTable);

                // This table has no primary key, so duplicate vehicleID rows are accepted.
                String vehicles = "CREATE TABLE vehicles("
                        + "vehicleID integer, "
                        + "vehicleName text, isLastVehicle integer,"
                        + "vehicleInTime text, vehicleOutTime text, vehiclelogid integer)";
                db.execSQL(vehicles);

                String vehicleImageDetails = "CREATE TABLE vehicleImageDetails("
                        + "vehicleLogID integer,"
                        + "eventID integer,"
                        + "imagePath text,imageID text primary key,"
                        + "imageURL text, imageIsSync Integer, dispatchLogID text, createdOn text)";
                db.execSQL(vehicleImageDetails);

                String operationRefIDRelation = "CREATE TABLE operationRefIDRelation("
                        + "vehicleLogID integer,"
                        + "eventTypeID integer,"
                        + "operationalRefrenceID integer primary key)";
                db.execSQL(operationRefIDRelation);

                String passTable = "CREATE TABLE pass("
                        + "passID integer primary key,"
                        + "passName text,"
                        + "amount text, isActive integer)";
                db.execSQL(passTable);

                String announcements = "CREATE TABLE announcements("
                + "anctID integer primary key,"
                + "anctTxt text,"
                + "sentBy text, viewStatus integer,anctDate text,anctVideoUrl text)";
                db.execSQL(announcements);


            }
            catch (Exception ex){
                // A failed CREATE lands here and skips every later table, yet the method returns
                // normally.
                ex.printStackTrace();
            }
        }

        // Upgrading database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop older table if existed
            try {
                // This list must match the tables in onCreate. A table left out would survive, its
                // CREATE would then fail, and every table after it would not be created.
                db.execSQL("DROP TABLE IF EXISTS " + "User");
                db.execSQL("DROP TABLE IF EXISTS " + "AppSettings");
                db.execSQL("DROP TABLE IF EXISTS " + "gpsLocation");
                db.execSQL("DROP TABLE IF EXISTS " + "vehicles");
                db.execSQL("DROP TABLE IF EXISTS " + "vehicleImageDetails");
                db.execSQL("DROP TABLE IF EXISTS " + "operationRefIDRelation");
                db.execSQL("DROP TABLE IF EXISTS " + "pass");
                db.execSQL("DROP TABLE IF EXISTS " + "announcements");
                // Create tables again
                onCreate(db);
            }
            catch (SQLException s){
                s.printStackTrace();
            }

        }
    }
}
