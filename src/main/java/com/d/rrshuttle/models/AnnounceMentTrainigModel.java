/*
 * Stores announcement rows in the local announcements table and reads them back into parallel
 * public lists. insertAnnoubcementData builds an INSERT OR REPLACE statement and passes its text
 * values through sqlText. updateAnctViewStatus changes the viewStatus of one row.
 * getAnnouncementDetails replaces the anct lists with new ones filled from every row, so callers
 * must call it before reading those lists, which are null until then.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.LinearLayout;

import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.DataHelper;

import java.util.ArrayList;

public class AnnounceMentTrainigModel {

    public ArrayList<String> trngList;
    public ArrayList<String> trngSentBy;
    public ArrayList<String> trngDateList;
    public ArrayList<Integer> trngViewStatusList;
    public ArrayList<Integer> trngIdList;

    public ArrayList<String> anctList;
    public ArrayList<String> anctSentBy;
    public ArrayList<String> anctDateList;
    public ArrayList<Integer> anctViewStatusList;
    public ArrayList<Integer> anctIdList;

    public ArrayList<String> anctAtchList;
    public ArrayList<String> videoUrlList;
    public ArrayList<String> trngAtchList;
    public ArrayList<String> textMessageList;

    LinearLayout back_img_layout;

    /**
     * Each instance gets its DataHelper from DataHelper.getInstance with the App context; the
     * constructor's Context argument is not used.
     */
    DataHelper dataHelper = DataHelper.getInstance(App.getContext());


    //constructor
    public AnnounceMentTrainigModel(Context context) {
    }


    //insert announcement details
    public void insertAnnoubcementData(Integer anctId, String anctTxt, String sentBy, Integer viewStatus, String anctDate,String anctVideoUrl) {
        try {
            // The Integer arguments are concatenated directly, so a null one becomes the SQL
            // literal null. OR REPLACE makes a row that clashes with an existing unique key
            // replace that row instead of failing.
            String query = "insert OR REPLACE into announcements(anctID ,anctTxt,sentBy, viewStatus,anctDate,anctVideoUrl) VALUES (" + anctId + "," + sqlText(anctTxt) + "," + sqlText(sentBy) + "," + viewStatus + "," + sqlText(anctDate) + "," + sqlText(anctVideoUrl) + ")";
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any inner quote, so It's becomes
     * 'It''s'. String.valueOf turns a null argument into the four-letter text null, which is
     * stored as text and not as SQL NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //update view status
    public void updateAnctViewStatus(Integer anctID, Integer viewStatus) {
        try {
            // The placeholders are swapped for the numbers' text. For anctID 7 and viewStatus 1
            // the statement becomes UPDATE announcements set viewStatus=1 where anctID=7.
            String query = "UPDATE announcements set viewStatus=@viewStatus  where anctID=@anctID".replaceAll("@viewStatus", String.valueOf(viewStatus)).replaceAll("@anctID", String.valueOf(anctID));
            dataHelper.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //getting anouncement details from table
    public void getAnnouncementDetails() {
        // Fresh lists on each call keep repeated calls from appending the same rows twice; lists a
        // caller took from an earlier call are left as they were.
        anctIdList = new ArrayList<Integer>();
        anctViewStatusList = new ArrayList<Integer>();

        anctList = new ArrayList<String>();
        anctSentBy = new ArrayList<String>();
        anctDateList = new ArrayList<String>();

        anctAtchList = new ArrayList<String>();
        videoUrlList = new ArrayList<String>();

        Cursor cursor;
        try {
            // The query has no ORDER BY, so the list order is whatever order SQLite returns the
            // rows in.
            cursor = dataHelper.executeCursorQuery("select * FROM announcements");
            while (cursor.moveToNext()) {

                String anctTxt = cursor.getString(cursor.getColumnIndex("anctTxt"));
                Integer viewStatus = cursor.getInt(cursor.getColumnIndex("viewStatus"));
                String sentBy = cursor.getString(cursor.getColumnIndex("sentBy"));
                String anctDate = cursor.getString(cursor.getColumnIndex("anctDate"));
                Integer anctID = cursor.getInt(cursor.getColumnIndex("anctID"));
                // The table keeps an announcement's attachment urls in anctVideoUrl.
                String anctVideoUrl = cursor.getString(cursor.getColumnIndex("anctVideoUrl"));

                // These adds must stay together so that index i in each list refers to the same
                // row.
                anctList.add(anctTxt);
                anctViewStatusList.add(viewStatus);
                anctSentBy.add(sentBy);
                anctDateList.add(anctDate);
                anctIdList.add(anctID);
                anctAtchList.add(anctVideoUrl);
                // The same column value goes into both anctAtchList and videoUrlList.
                videoUrlList.add(anctVideoUrl);


            }
            cursor.close();
        } catch (Exception e) {


            // If reading fails partway, the lists keep the rows read before the failure, still
            // aligned by index.
            e.printStackTrace();
        }

    }


}
