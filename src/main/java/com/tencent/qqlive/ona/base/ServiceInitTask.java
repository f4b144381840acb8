/*
 * Starts several background services in a fixed order: Unicom setup, fan-circle registration, a
 * theme update check, a DLNA device search, a TV list refresh only when projection is enabled, and
 * a refresh of the local video thumbnail cache.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.fancircle.post.FanCircleLoginManager;
import com.tencent.qqlive.oem.utils.LocalVideoHelper;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.unicom.UnicomManager;
import com.tencent.qqlive.project.helper.ProjectionHelper;
import com.tencent.qqlive.projection.sdk.util.TvListManager;

final class ServiceInitTask
	implements Runnable {
	@Override
	public void run() {
		UnicomManager.getInstance().init2();
		FanCircleLoginManager.getInstance().register();
		StarThemeManager.getInstance().checkThemeUpdate();
		DlnaDeviceSearchModel.getInstance().search(false);
		if(ProjectionHelper.isProjectionEnabled()) {
			TvListManager.getInstance().refreshTvList();
		}
		LocalVideoHelper.refreshThumbnailCache(QQLiveApplication.getAppContext());
	}
}
