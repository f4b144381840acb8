/*
 * Click handler for a feed's VIP icon. If the primary feed's user has a VIP icon and the label is
 * visible, it reports an event with login state and account tokens and opens login for a result;
 * otherwise it opens the feed detail.
 */
package com.tencent.qqlive.ona.circle.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;

class VipIconClickListener implements View.OnClickListener {
	final BaseCircleTopView topView;

	VipIconClickListener(BaseCircleTopView topView) {
		this.topView = topView;
	}
	
	@Override
	public void onClick(View v) {
		// Each step of the chain guards the next against null. An empty icon or a hidden label
		// falls through to the feed detail.
		if (topView.circleController != null
				&& topView.circleController.getPrimaryFeed() != null
				&& topView.circleController.getPrimaryFeed().user != null
				&& topView.circleController.getPrimaryFeed().user.userBasicVipInfo != null
				&& !TextUtils.isEmpty(topView.circleController.getPrimaryFeed().user.userBasicVipInfo.vipIcon)
				&& topView.vipLabel.getVisibility() == View.VISIBLE) {
			// exposureOrigin is "0" when feedPageType is 6 and "1" for any other value.
			MTAReport.reportUserEvent("hollywood_icon_click",
					 "isLogin",String.valueOf(LoginManager.getInstance().isLoggedIn()),
	                 "weixinId",LoginManager.getInstance().getWxToken(),
	                 "qqId", LoginManager.getInstance().getQQToken(),
	                 "exposureOrigin", topView.feedPageType==6?"0":"1");
			topView.openLoginForResult();
		} else {
			topView.openFeedDetail();
		}
	}
}
