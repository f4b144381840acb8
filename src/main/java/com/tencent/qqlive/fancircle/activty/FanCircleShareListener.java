/*
 * When a share icon is clicked, builds share data from the detail data's share content and hands
 * it to ShareSessionManager for the chosen share target.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

/**
 * Description  : 分享监听器
 * 
 */
class FanCircleShareListener implements ShareIconClickListener{
    final FanCircleActivity activity;
    
    FanCircleShareListener(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShareIconClick(int shareId, ShareIcon iconView) {
        // Without share content nothing is shared, yet the click is still reported as handled by
        // returning true.
        if (activity.detailData.getShareContent() != null) {
            // Title, summary, image URL and link all come from the same share content object.
            ShareData shareData = new ShareData(
                    activity.detailData.getShareContent().getTitle(),
                    activity.detailData.getShareContent().getSummary(),
                    "",
                    activity.detailData.getShareContent().getImageUrl(),
                    activity.detailData.getShareContent().getLink());

            ShareUIData uiData = new ShareUIData(ShareUIData.UIType.ActivityEdit, false, true, true);
            // The activity is the context, and the clicked icon's shareId selects where the
            // content goes.
            ShareSessionManager.getInstance().share(activity, shareId, shareData, uiData);

        }

        return true;
    }
    
}
