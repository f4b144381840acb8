/*
 * Posted after a successful login on the main screen. It reports a login-before-setting event with
 * the selected star theme and group ids, then continues with the activity's pay-type handling.
 */
package com.tencent.qqlive.ona.startheme.activity;

import com.tencent.qqlive.ona.logreport.MTAReport;

class StarThemeMainSettingRunnable implements Runnable {

	private StarThemeMainLoginListener listener;

	StarThemeMainSettingRunnable(StarThemeMainLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		MTAReport.reportUserEvent("startheme_call_login_before_setting", "starID",
				String.valueOf(listener.activity.selectedData.startThemeId), "groupId", String.valueOf(listener.activity.selectedData.groupId));
		listener.activity.handlePayType();
	}

}
