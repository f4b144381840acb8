/*
 * Deferred task that asks the main screen's adapter to load the group for the stored id, passing
 * the activity as the second argument.
 */
package com.tencent.qqlive.ona.startheme.activity;

class StarThemeMainLoadRunnable implements Runnable {

	private StarThemeMainActivity activity;
	private String themeId;

	StarThemeMainLoadRunnable(StarThemeMainActivity activity, String starId) {
		this.activity = activity;
		this.themeId = starId;
	}

	@Override
	public void run() {
		activity.adapter.loadGroup(themeId, activity);
	}

}
