/*
 * Handles a finished SingleStarThemeDetailModel load. Errors, other loaders, no current theme or a
 * null result end the call. An online theme with a different id has its pictures fetched first and
 * is applied from TabInfoCallback.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.startheme.loader.SingleStarThemeDetailModel;
import com.tencent.qqlive.ona.utils.AppLog;

class TabLoadListener implements LoadFinishListener {
	final StarThemeManager manager;
	TabLoadListener(StarThemeManager manager) {
		this.manager = manager;
	}
	/**
	 * Synchronized on this listener, so loads finishing on different threads are handled one at a
	 * time.
	 */
	@Override
	public synchronized void onLoadFinish(DelayedLoadModel loader,
			int errorCode, boolean isFromCache, boolean hasNext) {
		AppLog.info("StarThemeManager", "tab1 check onLoadFinish");
		if (errorCode != 0 || !(loader instanceof SingleStarThemeDetailModel)) {
			return;
		}
		if(manager.currentTheme == null) return;
		StarThemeInfo theme = ((SingleStarThemeDetailModel)loader).getThemeInfo();
		if(theme == null) return;
		// a different, still online theme needs its pictures before it can be applied
		if (manager.getCurrentTheme().getThemeId() != theme.getThemeId()
				&& !theme.isOffline()) {
			manager.fetchThemePics(theme, new TabInfoCallback(this, theme));
			return;
		}
		// Reached when the ids match or the loaded theme is offline, so no pictures are
		// downloaded.
		manager.onCurrentThemeChangedTo(theme);
	}
}
