// Stands in for the Tencent location SDK (com.tencent.map.geolocation), outside code that
// locates the device. There is no location service here: every request is answered on the
// caller's looper with error 404 and no location.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
	public static final int ERROR_UNKNOWN = 404;

	private static TencentLocationManager instance;
	private int coordinateType;
	private TencentLocationListener listener;

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	public void setCoordinateType(int type) {
		this.coordinateType = type;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener locationListener) {
		listener = locationListener;
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (listener == locationListener) {
					locationListener.onLocationChanged(null, ERROR_UNKNOWN, "no location service");
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener locationListener) {
		if (listener == locationListener) {
			listener = null;
		}
	}
}
