/*
 * On tap, refreshes the login, opens the VIP page from OpenVipView's context with
 * FLAG_ACTIVITY_SINGLE_TOP, then reports a click event carrying CriticalPathLog's current source.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;

class OpenVipClickListener implements View.OnClickListener {

	final OpenVipView view;

	OpenVipClickListener(OpenVipView view){
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		LoginManager.getInstance().refreshLogin();
		PageLauncher.openVipPageForService(view.getContext(), -1, false, Intent.FLAG_ACTIVITY_SINGLE_TOP, 4, 3);
		MTAReport.reportUserEvent("hollywood_openvip_click", "jump_from", CriticalPathLog.getFrom(), "openfrom", "8");
	}
}
