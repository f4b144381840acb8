/*
 * Handles taps in the vote share panel by sharing the controller's share item through
 * ShareSessionManager.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

class VoteShareClickListener implements ShareIconClickListener {
    final BusinessVoteController controller;

    VoteShareClickListener(BusinessVoteController businessVoteController) {
        this.controller = businessVoteController;
    }

    @Override
    public boolean onShareIconClick(int shareType, ShareIcon icon) {
        // Only types 101 to 106 start a share, and all of them use the same call. Every other type
        // is ignored. The method returns true in every case.
        switch (shareType) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                // The UI type comes from the share item's style, with ActivityEdit passed as the
                // fallback.
                ShareSessionManager.getInstance().share(this.controller.activity, shareType, new ShareData(this.controller.shareItem), new ShareUIData(ShareUIData.UIType.fromStyle(this.controller.shareItem.shareStyle, ShareUIData.UIType.ActivityEdit), false, true, true));
                break;
        }
        return true;
    }
}
