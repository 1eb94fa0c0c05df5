/*
 * Writes a trip's XML content into the runSummary table under its tripID, passing the text through
 * sqlText for quoting.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.database.DatabaseUtils;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.DataHelper;

public class TripModel {

    DataHelper dataHelper = DataHelper.getInstance(App.getContext());

    public String amount;
    public String passName;


    //constructor
    public TripModel(Context context) {

    }

    //insert trip details to the table
    public void insertRunSummaryData(Integer tripID, String xmlContent) {
        try {
            // OR REPLACE makes a row that clashes on a unique key be overwritten. A null
            // xmlContent is stored as the text null, and a null tripID as SQL NULL.
            String query = "insert OR REPLACE into runSummary(tripID, xml) VALUES (" + tripID + "," + sqlText(xmlContent) + ")";
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


}
