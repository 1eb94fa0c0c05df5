/*
 * SQL text, in SQLite syntax, for a local store of user, GPS fix, settings, vehicle, pass,
 * training, announcement, run summary and image attachment data. Tokens written as @name are not
 * bound parameters: callers must replace them with literal text before running the statement,
 * keeping any surrounding quotes. Each INSERT constant stops after its column list, so the caller
 * appends the VALUES part. For GPS rows, locationStatus moves between 0 and 1 through the SELECT
 * and UPDATE statements below, and imageIsSync does the same for attachment rows.
 */
package com.d.rrshuttle.common;

public class QueryConstants {

    /**
     * employeeID is the key, so INSERT_USER_TABLE overwrites the row for an employee who is
     * already stored. UPDATE_LOGOUT_IN_USER_TABLE clears isLogin on every row.
     */
    public static final String CREATE_USER_TABLE = "CREATE TABLE User(employeeID text primary key, deviceName text,driverLicenseNumber text, imeiNumber text, SchDate datetime, isLogin integer, isRemember integer,serviceURl text) ";

    /**
     * locationID is a text key, so the "order by locationID desc" clauses below compare as text:
     * for example '9' ranks above '10'. locationStatus is 0 for a row that has not been picked and
     * 1 once an UPDATE below has marked it.
     */
    public static final String CREATE_GPS_LOCATION_TABLE = "CREATE TABLE gpsLocation(locationID text primary key, " +
                                                            "latitude text,longitude text, altitude Float, accuracy FLOAT, trackTime text, speed FLOAT," +
                                                            " provider text, batteryLevel Float, drivingLicense text, scheduleDate text, empoyeeID integer," +
                                                            " imeiNumber text, locationStatus integer, heading Float) ";

    /**
     * The integer id is the key, so reinserting the same id replaces the stored settings row.
     */
    public static final String CREATE_APP_SETTINGS_TABLE = "CREATE TABLE AppSettings(id integer primary key, " +
                                                            "gpsAccuracy integer,gpsTimeInterval integer, gpsStoreSize integer, provider text) ";

    /**
     * There is no primary key or unique column, so INSERT OR REPLACE appends a new row each time.
     * DELETE_VEHICLE_TABLE is the statement that empties the table.
     */
    public static final String CREATE_VEHICLES_TABLE = "CREATE TABLE vehicles(vehicleID integer, vehicleName text, " +
                                                        "isLastVehicle integer,vehicleInTime text, vehicleOutTime text, vehiclelogid integer)";

    public static final String CREATE_PASS_TABLE = "CREATE TABLE pass(passID integer primary key,passName text," +
                                                    "amount text, isActive integer)";

    public static final String CREATE_TRAININGS_TABLE = "CREATE TABLE trainings(trngID integer primary key,trngTxt text," +
                                                        "sentBy text, viewStatus integer,trngDate text,trngVideoUrl text)";

    public static final String CREATE_ANNOUNCEMENT_TABLE = "CREATE TABLE announcements(anctID integer primary key,anctTxt text," +
                                                            "sentBy text, viewStatus integer,anctDate text,anctVideoUrl text)";

    /**
     * There is also no key here, so repeated inserts for one tripID add further rows.
     */
    public static final String CREATE_RUN_SUMMARY_TABLE = "CREATE TABLE runSummary(tripID integer, xml text)";

    public static final String GET_APP_SETTINGS = "SELECT * FROM AppSettings";
    public static final String GET_GPS_LOCATION = "SELECT * FROM gpsLocation where drivingLicense='@drivingLicense' and locationStatus=0 order by locationID desc limit 5";
    public static final String GET_OLD_LOGGEDIN_USER_GPS_LOCATION = "SELECT * FROM gpsLocation where drivingLicense <> '@drivingLicense' and locationStatus=0 order by locationID desc limit 5";
    public static final String GET_PENDING_GPS_LOCATION = "SELECT * FROM gpsLocation where locationStatus=1";
    public static final String GET_GPS_COUNT_LOCATION = "SELECT * FROM gpsLocation";
    public static final String GET_USER_DETAILS = "SELECT * FROM User";
    public static final String GET_VEHICLE_LIST = "SELECT * FROM vehicles where vehicleName like'%@searchStr%'";
    public static final String GET_PASS_NAME = "select * FROM pass WHERE passID=@passID";
    public static final String GET_ANNOUNCEMENT_LIST = "select * FROM announcements";
    public static final String GET_ASSIGNED_VEHICLE = "SELECT * FROM vehicles where isLastVehicle=1";
    public static final String GET_VEHICLE_IN_OUT_TIME = "Select * FROM vehicles where vehiclelogid=@vehiclelogid";


    /**
     * The appended VALUES clause must supply 15 values in this column order, ending with
     * locationStatus and heading.
     */
    public static final String INSERT_GPS_LOCATION_TABLE = "insert OR REPLACE into gpsLocation (locationID, latitude, longitude, altitude, accuracy, " +
                                                            "trackTime, speed, provider,batteryLevel, drivingLicense, scheduleDate, " +
                                                            "empoyeeID, imeiNumber,locationStatus,heading) ";

    public static final String INSERT_USER_TABLE = "insert OR REPLACE into User (employeeID, deviceName,driverLicenseNumber, imeiNumber, SchDate, isLogin, isRemember,serviceURl) ";

    public static final String INSERT_APP_SETTINGS_TABLE = "insert OR REPLACE into AppSettings (id, gpsAccuracy,gpsTimeInterval, gpsStoreSize, provider)";

    public static final String INSERT_VEHICLE_TABLE = "insert OR REPLACE into vehicles(vehicleID, vehicleName, isLastVehicle,vehicleInTime,vehicleOutTime,vehiclelogid)";

    public static final String INSERT_PASS_TABLE = "insert OR REPLACE into pass(passID,passName,amount,isActive)";

    public static final String INSERT_TRAININGS_TABLE = "insert OR REPLACE into trainings(trngID,trngTxt,sentBy, viewStatus,trngDate,trngVideoUrl)";

    public static final String INSERT_ANNOUNCEMENT_TABLE = "insert OR REPLACE into announcements(anctID ,anctTxt,sentBy, viewStatus,anctDate,anctVideoUrl)";

    public static final String INSERT_RUN_SUMMARY_TABLE = "insert OR REPLACE into runSummary(tripID, xml)";

    public static final String UPDATE_ANCT_VIEW_STATUS = "UPDATE announcements set viewStatus=@viewStatus  where anctID=@anctID";

    public static final String UPDATE_TRNG_VIEW_STATUS = "UPDATE trainings set viewStatus=@viewStatus  where trngID=@trngID";

    public static final String UPDATE_PENDING_GPS_LOCATION_STATUS_TABLE = "UPDATE  gpsLocation set locationStatus = 0 where locationID IN (@locationID)";
    /**
     * The subquery picks the five newest rows for this license whose status is not 1. When
     * statuses are only 0 or 1, these are the same rows GET_GPS_LOCATION returns.
     */
    public static final String UPDATE_GPS_LOCATION_STATUS_TABLE = "UPDATE  gpsLocation set locationStatus = 1 where locationID IN (Select locationID from gpsLocation  where drivingLicense='@drivingLicense' and locationStatus<>1 order by locationID desc limit 5)";
    public static final String UPDATE_OLD_LOGGEDIN_USER_GPS_LOCATION_STATUS_TABLE = "UPDATE  gpsLocation set locationStatus = 1 where locationID IN (Select locationID from gpsLocation where drivingLicense<>'@drivingLicense' and locationStatus<>1 order by locationID desc limit 5)";

    public static final String UPDATE_LOGOUT_IN_USER_TABLE = "UPDATE User SET isLogin = 0";


    public static final String DROP_GPS_LOCATION_TABLE = "DROP TABLE IF EXISTS gpsLocation";
    public static final String DROP_APP_SETTINGS_TABLE = "DROP TABLE IF EXISTS AppSettings";
    public static final String DROP_LOGIN_TABLE = "DROP TABLE IF EXISTS User";
    public static final String DROP_VEHICLE_TABLE = "DROP TABLE IF EXISTS vehicles";

    public static final String DELETE_VEHICLE_TABLE = "Delete from vehicles";

    public static final String DELETE_GPS_LOCATION_LIMIT_DATA_TABLE = "Delete from gpsLocation where drivingLicense='@drivingLicense' and rowid IN (Select rowid from gpsLocation order by locationID desc limit @limit);";

    public static final String DELETE_GPS_LOCATION_TABLE = "Delete FROM gpsLocation where locationID in (@locationID)";
    public static final String DELETE_ALL_GPS_LOCATION_TABLE = "Delete FROM gpsLocation";


    public static final String DROP_VEHICLE_EVENT_EXPENSES_TABLE = "DROP TABLE IF EXISTS vehicleImageDetails";
    /**
     * imageID is a text primary key. The queries below use imageIsSync values 0, 1 and -1.
     */
    public static final String CREATE_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE = "CREATE TABLE vehicleImageDetails(vehicleLogID integer,eventID integer,imagePath text,imageID text primary key,imageURL text, imageIsSync Integer, dispatchLogID text, createdOn text)";
    public static final String INSERT_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE = "insert OR REPLACE into vehicleImageDetails(vehicleLogID,eventID,imagePath,imageID,imageURL,imageIsSync,dispatchLogID,createdOn)";
    public static final String GET_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE_DATA = "Select * FROM vehicleImageDetails where vehiclelogid=@vehiclelogid and eventID=@eventID and dispatchLogID='@dispatchLogID'";
    /**
     * The LIMIT 1 hands back a single row with imageIsSync 0 per call, so pending images are
     * fetched one at a time.
     */
    public static final String GET_UN_UPLOADED_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE_DATA = "Select * FROM vehicleImageDetails where imageIsSync=0 limit 1";
    public static final String GET_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_CORRESPONDING_IMAGE_ID = "Select * FROM vehicleImageDetails where imageID=@imageID";
    public static final String GET_UN_SAVED_UPLOADED_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE_DATA = "Select * FROM vehicleImageDetails where imageIsSync=-1 and vehiclelogid=@vehiclelogid and eventID=@eventID and dispatchLogID='@dispatchLogID'";

    public static final String DELETE_ATTACHMENTS_FROM_VEHICLE_IMAGE_DETAILS = "Delete from vehicleImageDetails where imageID in (@imageID)";
    public static final String GET_OLD_ATTACHEMENT_DETAILS_WHICH_HAVE_TO_DELETE = "select * FROM vehicleImageDetails WHERE createdOn <= datetime('now','-@beforeDay day')";



    public static final String UPDATE_VEHICLE_EVENT_EXPENSES_IMAGE_LOCAL_PATH = "UPDATE vehicleImageDetails set imagePath='@imagePath'  where imageID=@imageID";
    /**
     * Marks the image as synced (imageIsSync 1) and stores its URL in one statement.
     */
    public static final String UPDATE_VEHICLE_EVENT_EXPENSES_IMAGE_URL = "UPDATE vehicleImageDetails set imageIsSync=1,imageURL='@imageURL'  where imageID=@imageID";
    public static final String UPDATE_VEHICLE_EVENT_EXPENSES_IMAGE_ID = "UPDATE vehicleImageDetails set imageIsSync=@imageStatus,imageID=@newimageID  where imageID=@imageID";
    public static final String UPDATE_VEHICLE_EVENT_EXPENSES_IMAGE_DETAILS_TABLE_STATUS = "UPDATE vehicleImageDetails set imageIsSync=@imageStatus,dispatchLogID='@newdispatchLogID' where imageIsSync=@imageIsSync and vehicleLogID=@vehicleLogID and eventID=@eventTypeID and dispatchLogID='@dispatchLogID'";

    /**
     * operationalRefrenceID is the key, so reinserting one replaces its vehicleLogID and
     * eventTypeID pair.
     */
    public static final String CREATE_OPERATIONAL_REFERENCE_RELATION_TABLE = "CREATE TABLE operationRefIDRelation(vehicleLogID integer,eventTypeID integer,operationalRefrenceID integer primary key)";
    public static final String INSERT_OPERATIONAL_REFERENCE_RELATION_TABLE = "insert OR REPLACE into operationRefIDRelation(vehicleLogID,eventTypeID,operationalRefrenceID)";
    public static final String GET_OPERATIONAL_REFERENCE_RELATION_TABLE_DATA = "Select * FROM operationRefIDRelation where vehicleLogID=@vehicleLogID and eventTypeID=@eventTypeID";
    /**
     * This statement text is identical to UPDATE_VEHICLE_EVENT_EXPENSES_IMAGE_LOCAL_PATH.
     */
    public static final String UPDATE_PATH_ELEMENT = "UPDATE vehicleImageDetails set imagePath='@imagePath'  where imageID=@imageID";

}
