// Stands in for the MTA statistics SDK's event service (com.tencent.stat), an outside reporting
// service: events and page sessions are written to the log instead of being sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + (context == null ? null : context.getClass().getSimpleName()));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + (context == null ? null : context.getClass().getSimpleName()));
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
		Log.d(TAG, "event " + event + " " + properties);
	}

	public static void startNewSession(Context context) {
		Log.d(TAG, "new session");
	}
}
