/*
 * Forwards download state callbacks to a GameLaunchBanner held through a weak reference, so the
 * callback does not keep the banner reachable.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.game.manager.DownloadStateCallback;

import java.lang.ref.WeakReference;

class GameDownloadStateListener implements DownloadStateCallback {
	private WeakReference bannerRef;

	public GameDownloadStateListener(GameLaunchBanner banner) {
		bannerRef = new WeakReference(banner);
	}

	@Override
	public void onDownloadState(String taskId, String packageName, int state, int progress, String extra) {
		GameLaunchBanner banner = (GameLaunchBanner) bannerRef.get();
		// Returns once the banner has been collected or has no app info yet.
		if (banner == null || banner.appInfo == null)
			return;
		// Events for other packages are ignored, and progress goes through the banner's
		// clampProgress before applyState.
		if (packageName.equals(banner.appInfo.packageName))
			banner.applyState(state, banner.clampProgress(progress));
	}
}
