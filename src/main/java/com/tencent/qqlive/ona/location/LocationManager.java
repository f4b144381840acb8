package com.tencent.qqlive.ona.location;

import android.app.Activity;
import android.os.Handler;

public class LocationManager {
	/**
	 * Only the latest callback is kept, and a newer request replaces it.
	 */
	public static LocationListener listener = null;
    private static boolean sSetupDone = false;
	public static void requestLocation(Activity activity, LocationListener callback) {
		if(activity==null) return;
		// Results are posted to the calling thread's Looper, which must exist.
		Handler handler = new Handler();
		listener = callback;
        com.tencent.c.a.d locationManager = com.tencent.c.a.d.a(activity);
		if(!sSetupDone) {
            locationManager.a(1);
            sSetupDone = true;
        }
		com.tencent.c.a.e locationRequest = com.tencent.c.a.e.a();
		locationRequest.a(3);
		locationManager.a(locationRequest, new LocationReceiver(handler, locationManager));
	}
}
