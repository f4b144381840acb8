/*
 * Visits manager.themeListeners with a RefreshCallback, which calls onThemeRefresh on each visited
 * item.
 */
package com.tencent.qqlive.ona.startheme;

class RefreshRunnable implements Runnable {
	final StarThemeManager manager;
	RefreshRunnable(StarThemeManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		manager.themeListeners.forEach(new RefreshCallback(this));
	}
}
