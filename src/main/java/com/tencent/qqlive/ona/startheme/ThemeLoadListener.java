/*
 * Copies a successful StarThemeUpdateModel result into the manager: whether something new exists,
 * the head image url and the start theme id. It then calls notifyThemeChanged. Errors and other
 * loaders leave the manager unchanged.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.startheme.loader.StarThemeUpdateModel;

class ThemeLoadListener implements LoadFinishListener {
	final StarThemeManager manager;
	ThemeLoadListener(StarThemeManager manager) {
		this.manager = manager;
	}
	@Override
	public void onLoadFinish(DelayedLoadModel loader, int errorCode,
			boolean isFromCache, boolean hasNext){
		if (errorCode == 0 && loader instanceof StarThemeUpdateModel) {
			StarThemeUpdateModel updateInfo = (StarThemeUpdateModel) loader;
			manager.recommendPending = updateInfo.isHasNew();
			manager.recommendTag = updateInfo.getHeadImgUrl();
			manager.lastThemeId = updateInfo.getStartThemeId();
			manager.notifyThemeChanged();
		}
	}
}
