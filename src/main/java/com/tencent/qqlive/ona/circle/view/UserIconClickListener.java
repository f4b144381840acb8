/*
 * Click handler for the header's user icon. It reports an event carrying the login state and both
 * login tokens, then opens the VIP page through PageLauncher.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;

class UserIconClickListener implements View.OnClickListener {
	final TimelineUserHeaderView header;

	UserIconClickListener(TimelineUserHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		// exposureOrigin is sent as the fixed value 1 from this entry point.
		MTAReport.reportUserEvent("hollywood_icon_click",
				"isLogin", String.valueOf(LoginManager.getInstance().isLoggedIn()),
				"weixinId", LoginManager.getInstance().getWxToken(),
				"qqId", LoginManager.getInstance().getQQToken(),
				"exposureOrigin", "1");
		PageLauncher.openVipPageForService(header.context,
				2002,
				false,
				-1,
				4,
				53);
	}
}
