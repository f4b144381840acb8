/*
 * Starts a single location fix through the Tencent map location SDK and keeps the caller's
 * callback in a static field until a posted result or failure task clears it. The Handler is made
 * on the calling thread, which needs a Looper, so the callback runs there.
 */
package com.tencent.qqlive.ona.location;

import android.app.Activity;
import android.os.Handler;

public class LocationManager {
	public static LocationListener listener = null;
    private static boolean sSetupDone = false;
	public static void requestLocation(Activity activity, LocationListener callback) {
		if(activity==null) return;
		Handler handler = new Handler();
		// A second request before a result replaces this callback, so only the latest caller is
		// told.
		listener = callback;
        com.tencent.map.geolocation.TencentLocationManager locationManager = com.tencent.map.geolocation.TencentLocationManager.getInstance(activity);
		if(!sSetupDone) {
            locationManager.setCoordinateType(1);
            sSetupDone = true;
        }
		com.tencent.map.geolocation.TencentLocationRequest locationRequest = com.tencent.map.geolocation.TencentLocationRequest.create();
		locationRequest.setRequestLevel(3);
		locationManager.requestLocationUpdates(locationRequest, new LocationReceiver(handler, locationManager));
	}
}
