// Stands in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), an outside push service: it keeps
// the registration and connects to no server.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	private static String appId;
	private static String appKey;

	public static void registerPush(Context context, String id, String key) {
		appId = id;
		appKey = key;
	}
}
