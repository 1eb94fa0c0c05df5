/*
 * Keeps process-wide static handles. onCreate stores the Application itself as the shared Context,
 * and callers record and read the foreground Activity through the static setter and getter.
 * getContext returns null until onCreate has run.
 */
package com.d.rrshuttle.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static Context context;
    /**
     * Starts null and changes only when setCurrentActivity is called; nothing here clears it.
     */
    private static Activity mCurrentActivity = null;

    @Override
    public void onCreate() {
       try {
           super.onCreate();
           App.context = this;
       }
       catch (Exception ex){
           ex.printStackTrace();
       }
    }

    public static Activity getCurrentActivity(){
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity mCurrentActivity ){
      try {
          App.mCurrentActivity = mCurrentActivity;
      }
      catch (Exception ex){
          ex.printStackTrace();
      }
    }

    public static Context getContext() {
        return context;
    }
}
