package com.d.rrshuttle.views;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
// Skeleton (issue 7): compile-only stand-in until that issue writes the real class.
public class LocationUpdatesService extends Service {
	public class LocalBinder extends Binder {
		public LocationUpdatesService getService() { return LocationUpdatesService.this; }
	}
	public IBinder onBind(Intent intent) { return new LocalBinder(); }
	public void requestLocationUpdates() { }
	public void removeLocationUpdates() { }
}
