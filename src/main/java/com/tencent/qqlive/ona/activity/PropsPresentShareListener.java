/*
 * Handles a tap on a share icon for the gift list. It builds the share data and picks a UI style
 * from the share item's style when a share item exists, falling back to ActivityEdit. It then
 * dispatches on the icon id.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

class PropsPresentShareListener implements ShareIconClickListener {
	final PropsPresentListActivity activity;
	PropsPresentShareListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onShareIconClick(int shareIconId, ShareIcon shareIcon) {
		ShareData shareData = activity.buildShareData();
		ShareUIData.UIType shareStyle = ShareUIData.UIType.ActivityEdit;
		if (activity.shareItem != null)
			shareStyle = ShareUIData.UIType.fromStyle(activity.shareItem.shareStyle, ShareUIData.UIType.ActivityEdit);
		ShareUIData shareUIData = new ShareUIData(shareStyle, false, true, true);
		// Ids 104, 105 and 106, and any id not listed here, share through the session manager; id
		// 203 does nothing.
		switch (shareIconId) {
			case 104:
				ShareSessionManager.getInstance().share(activity, shareIconId, shareData, shareUIData);
				break;
			case 105:
			case 106:
				ShareSessionManager.getInstance().share(activity, shareIconId, shareData, shareUIData);
				break;
			// This icon reloads the gifts instead of sharing, with no null checks on the adapter or
			// actor.
			case 202:
				activity.giftAdapter.bindActor(activity.targetActor, "", 6, activity.dataKey, 3, activity.fromType);
				break;
			case 203:
				break;
			default:
				ShareSessionManager.getInstance().share(activity, shareIconId, shareData, shareUIData);
				break;
		}
		// Returning true in every case reports the tap as handled.
		return true;
	}
}
