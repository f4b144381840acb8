// Stand-in for the device maker's platform SDK (com.oppo.util), outside code that no registry
// serves: init keeps the application context and connects to no platform service.
package com.oppo.util;

import android.content.Context;

public class OppoManager {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
	}
}
