/*
 * Handles the answer of manager.themeSyncRequest. An error or an empty theme id falls back to
 * useTheme with the current id. Otherwise the item and usedTime become pending, and the theme is
 * applied now or after its pictures download. The listener then removes itself, serving one
 * answer.
 */
package com.tencent.qqlive.ona.startheme;

import android.text.TextUtils;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class ThemeIdLoadListener implements LoadFinishListener {
	final StarThemeManager manager;
	ThemeIdLoadListener(StarThemeManager manager) {
		this.manager = manager;
	}
	@Override
	public void onLoadFinish(DelayedLoadModel loader, int errorCode,
			boolean isFromCache, boolean hasNext) {
		if (errorCode != 0) {
			manager.useTheme(manager.getCurrentThemeId());
		} else if (manager.themeSyncRequest.themeItem == null
				|| TextUtils.isEmpty(manager.themeSyncRequest.themeItem.startThemeId)) {
			manager.useTheme(manager.getCurrentThemeId());
		} else {
			manager.pendingStarTheme = manager.themeSyncRequest.themeItem;
			manager.pendingUsedTime = manager.themeSyncRequest.usedTime;
			// startThemeId must parse as a long, or Long.valueOf throws before removeListener is
			// reached.
			long id = Long.valueOf(manager.pendingStarTheme.startThemeId);
			StarThemeInfo theme = StarThemeHelper.toStarThemeInfo(manager.pendingStarTheme);
			long currentId = manager.getCurrentTheme().getThemeId();
			// ids -1 and 0 mean no theme, so there is nothing to download
			if (theme.isOffline() || id == Long.valueOf("-1")
					|| id == Long.valueOf("0")
					|| currentId == id) {
				manager.onCurrentThemeChangedTo(theme);
				// Without a download, the report carries 0 hours and recall value 1.
				manager.reportThemeHistory(String.valueOf(currentId), 0L, 1, null);
			} else {
				manager.fetchThemePics(theme, new ThemeIdCallback(this, theme));
				// Hours on the current theme, one less when its time offset is positive, e.g. 5
				// becomes 4.
				long duration = StarThemeHelper.getElapsedHours(manager.getCurrentTheme());
				int iRecall = 2;
				if(manager.getCurrentTheme().getTimeOffset()>0)
					duration -= 1;
				manager.reportThemeHistory(String.valueOf(currentId), duration, iRecall, null);
				}
		}
		manager.themeSyncRequest.removeListener(this);
	}
}
