/*
 * Starts a share for the icon tapped in ThemeDetailLoader's share dialog. It builds the share data
 * from outer.shareContent's link, summary, title and image url, then passes the clicked position
 * and outer's activity to ShareSessionManager.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

class ShareIconClickHandler implements ShareIconClickListener {
	final ThemeDetailLoader outer;

	ShareIconClickHandler(ThemeDetailLoader o) {
		outer = o;
	}

	@Override
	public boolean onShareIconClick(int position, ShareIcon icon) {
		if (outer.shareContent != null) {
			ShareData shareData = new ShareData(
					outer.shareContent.getLink(), outer.shareContent.getSummary(),
					"", outer.shareContent.getTitle(),
					outer.shareContent.getImageUrl());
			ShareUIData shareUIData = new ShareUIData(
					UIType.ActivityEdit, false, true, true);
			ShareSessionManager.getInstance().share(outer.activity, position,
					shareData, shareUIData);
		}
		// Reports the click as handled even when there was no share content and nothing was
		// shared.
		return true;
	}
}
