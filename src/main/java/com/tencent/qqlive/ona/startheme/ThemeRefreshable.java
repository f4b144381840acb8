/*
 * Callback that RefreshRunnable, through RefreshCallback, invokes on each item in
 * manager.themeListeners.
 */
package com.tencent.qqlive.ona.startheme;

public interface ThemeRefreshable {
	public void onThemeRefresh();
}
