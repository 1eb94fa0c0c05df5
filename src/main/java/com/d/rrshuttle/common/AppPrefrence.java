/*
 * Saves and reads six hold and break strings in one private SharedPreferences file named
 * holdINHoldOUtAndBreakINBreakOutDetail. The static String fields serve both as the preference
 * keys and as the selectors callers pass to the loader. Renaming one of their values therefore
 * changes which stored entry is written and read. Both methods rely on App.getContext, so
 * App.onCreate must have run first.
 */
package com.d.rrshuttle.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrence {
    public static String tripNumber = "tripNumber";
    public static String runNumber="runNumber";
    public static String arvDevNumber="arvDevNumber";
    public static String reservationNumber="reservationNumber";
    public static String holdInStatus="holdInStatus";
    public static String holdOutStatus="holdOutStatus";
    public static String breakInStatus="breakInStatus";
    public static String breakOutStatus="breakOutStatus";
    public static String holdOutText="holdOutText";
    public static String breakOutText="breakOutText";

    /**
     * An in-memory static flag only; it is not written to the preferences file.
     */
    public static boolean showWayBill = false;

    public static void saveHoldInHoldOutAndBreakInBreakOutStatus(String holdInStatus ,String holdOutStatus,String breakInStatus,String breakOutStatus,
                                                    String holdOutText,String breakOutText){
        try {
            // If the context is still null, the exception is caught here and nothing is written.
            SharedPreferences pref = App.getContext().getSharedPreferences("holdINHoldOUtAndBreakINBreakOutDetail", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(AppPrefrence.holdInStatus, holdInStatus);
            editor.putString(AppPrefrence.holdOutStatus, holdOutStatus);
            editor.putString(AppPrefrence.breakInStatus, breakInStatus);
            editor.putString(AppPrefrence.breakOutStatus, breakOutStatus);
            editor.putString(AppPrefrence.holdOutText, holdOutText);
            editor.putString(AppPrefrence.breakOutText, breakOutText);
            // commit writes synchronously, so a load made right after this call sees all six new
            // values; its boolean result is not checked.
            editor.commit();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Compares txtName to each key without regard to case, so "HOLDINSTATUS" reads the
     * holdInStatus entry. A name matching no key, or a key never saved, yields the empty string.
     * This method has no try block, so a null txtName or a null context throws to the caller.
     */
    public static String loadHoldInHoldOutAndBreakInBreakOutStatus(String txtName) {
        SharedPreferences pref = App.getContext().getSharedPreferences("holdINHoldOUtAndBreakINBreakOutDetail", Context.MODE_PRIVATE);
        String txt_Status = "";
        if (txtName.equalsIgnoreCase(AppPrefrence.holdInStatus)) {
            txt_Status = pref.getString(AppPrefrence.holdInStatus, "");
        }
        else if (txtName.equalsIgnoreCase(AppPrefrence.holdOutStatus)) {
            txt_Status = pref.getString(AppPrefrence.holdOutStatus, "");
        }
        else if (txtName.equalsIgnoreCase(AppPrefrence.breakInStatus)) {
            txt_Status = pref.getString(AppPrefrence.breakInStatus, "");
        }
        else if (txtName.equalsIgnoreCase(AppPrefrence.breakOutStatus)) {
            txt_Status = pref.getString(AppPrefrence.breakOutStatus, "");
        }
        else if (txtName.equalsIgnoreCase(AppPrefrence.holdOutText)) {
            txt_Status = pref.getString(AppPrefrence.holdOutText, "");
        }
        else if (txtName.equalsIgnoreCase(AppPrefrence.breakOutText)) {
            txt_Status = pref.getString(AppPrefrence.breakOutText, "");
        }
        return txt_Status;

    }
}
