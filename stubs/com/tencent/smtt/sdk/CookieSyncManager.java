// Stand-in for the X5 browser core's cookie sync (com.tencent.smtt.sdk.CookieSyncManager): sync()
// writes Android's own cookie store to disk.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
	private static CookieSyncManager instance;

	public static synchronized CookieSyncManager createInstance(Context context) {
		if (instance == null) {
			instance = new CookieSyncManager();
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
		}
		return instance;
	}

	public void sync() {
		android.webkit.CookieManager.getInstance().flush();
	}
}
