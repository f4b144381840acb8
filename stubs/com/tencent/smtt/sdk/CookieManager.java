// Stand-in for the X5 browser core's cookie store (com.tencent.smtt.sdk.CookieManager): the members
// the app calls, kept in Android's own cookie store, which the stand-in WebView reads.
package com.tencent.smtt.sdk;

public class CookieManager {
	private static CookieManager instance;

	public static synchronized CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}
		return instance;
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}
}
