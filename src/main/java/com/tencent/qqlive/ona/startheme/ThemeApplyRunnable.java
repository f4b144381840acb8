/*
 * Refreshes the home screen for an applied theme. When that theme is offline, it also dismisses
 * any stored star theme dialog and calls homeActivity.onStarThemeOffline.
 */
package com.tencent.qqlive.ona.startheme;

class ThemeApplyRunnable implements Runnable {
	final StarThemeManager manager;
	final StarThemeInfo info;
	ThemeApplyRunnable(StarThemeManager manager, StarThemeInfo info) {
		this.manager = manager;
		this.info = info;
	}
	@Override
	public void run() {
		manager.refreshHome();
		if (info.isOffline()) {
			if(manager.starThemeDialog!=null)
				manager.starThemeDialog.dismiss();
			manager.homeActivity.onStarThemeOffline();
		}
	}
}
