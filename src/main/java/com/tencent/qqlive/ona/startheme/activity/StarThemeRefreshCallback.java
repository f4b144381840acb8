/*
 * Single-method refresh callback; the main screen's implementation reloads its adapter.
 */
package com.tencent.qqlive.ona.startheme.activity;

public interface StarThemeRefreshCallback {
	
	void onRefresh();
	
}
