/*
 * Reports whether the system says a Wi-Fi network is currently connected, using the context given
 * at construction.
 */
package com.d.rrshuttle.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WIFIInternetConnectionDetector {

	private Context _context;
	 
    public WIFIInternetConnectionDetector(Context context){
        this._context = context;
    }
 
	// Checks whether a Wi-Fi network is connected
	public boolean checkWifiInternetConn() {
		
	    ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (connectivityManager != null) {

	        // A missing connectivity service or no Wi-Fi info yields false; no request is made to
	        // test internet reachability.
	        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	        if (networkInfo != null && networkInfo.isConnected()) {
	            return true;
	        }
	    }
		return false;	
	}
 
}
