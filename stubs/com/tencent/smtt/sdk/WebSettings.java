// Stand-in for the X5 browser core's settings (com.tencent.smtt.sdk.WebSettings), which is outside
// code: the members the app calls, passed to the settings of Android's own WebView.
package com.tencent.smtt.sdk;

public class WebSettings {
	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	public enum LayoutAlgorithm {
		NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setAppCacheEnabled(boolean flag) {
		settings.setAppCacheEnabled(flag);
	}

	public void setAppCacheMaxSize(long size) {
		settings.setAppCacheMaxSize(size);
	}

	public void setAppCachePath(String path) {
		settings.setAppCachePath(path);
	}

	public void setDatabaseEnabled(boolean flag) {
		settings.setDatabaseEnabled(flag);
	}

	public void setDatabasePath(String path) {
		settings.setDatabasePath(path);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setGeolocationEnabled(boolean flag) {
		settings.setGeolocationEnabled(flag);
	}

	public void setGeolocationDatabasePath(String path) {
		settings.setGeolocationDatabasePath(path);
	}

	public void setMediaPlaybackRequiresUserGesture(boolean require) {
		settings.setMediaPlaybackRequiresUserGesture(require);
	}

	public String getUserAgentString() {
		return settings.getUserAgentString();
	}

	public void setUserAgentString(String ua) {
		settings.setUserAgentString(ua);
	}
}
