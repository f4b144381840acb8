/*
 * Handles share panel icon clicks for OperationNavPageActivity. Two button ids are handled
 * locally; every other id becomes a share of currentShareItem through the ShareSessionManager
 * singleton.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

/**
 * OperationNavPageActivity 分享面板的图标点击回调。
 *
 * <ul>
 *   <li>202：dataModel.requestNavPage()</li>
 *   <li>203：忽略</li>
 *   <li>其余按钮：构造 ShareData + ShareUIData（按 currentShareItem.shareStyle 映射 UIType）→ ShareSessionManager.getInstance().share</li>
 * </ul>
 */
class OperationNavShareListener implements ShareIconClickListener {
    final OperationNavPageActivity activity;

    OperationNavShareListener(OperationNavPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShareIconClick(int buttonId, ShareIcon shareIcon) {
        // Every branch returns true, so the panel always sees the click as handled.
        switch (buttonId) {
            case 202:
                activity.dataModel.requestNavPage();
                return true;
            case 203:
                return true;
            // Any other button id goes to share unchanged, so the share session decides what that
            // id selects.
            default: {
                ShareData shareData = new ShareData(activity.currentShareItem);
                // The item's shareStyle selects the UI type, with ActivityEdit passed to
                // fromShareStyle as the fallback; the three boolean flags are fixed for every
                // share.
                ShareUIData shareUIData = new ShareUIData(
                        UIType.fromShareStyle(activity.currentShareItem.shareStyle, UIType.ActivityEdit),
                        false, true, true);
                ShareSessionManager.getInstance().share(activity, buttonId, shareData, shareUIData);
                return true;
            }
        }
    }
}
