/*
 * Acts on a tapped share icon for a WebAppH5Activity. Most codes share the title, the shareDesc
 * value and shareUrl through ShareSessionManager. Code 202 reloads the page, 203 does nothing, and
 * 500 opens the current URL with MttHelper and reports a user event.
 */
package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.web.MttHelper;

import java.util.ArrayList;

class WebAppShareListener implements ShareIconClickListener {
    final WebAppH5Activity activity;

    WebAppShareListener(WebAppH5Activity activity2) {
        this.activity = activity2;
    }

    public boolean onShareIconClick(int shareTo, ShareIcon info) {
        switch (shareTo) {
            case 104:
            case 105:
            case 106:
                ArrayList<String> imageUrls = new ArrayList();
                // The single entry in the image list is the activity's shareDesc field, and the
                // description argument to ShareData is an empty string.
                imageUrls.add(this.activity.shareDesc);
                ShareSessionManager.getInstance().share(this.activity, shareTo, new ShareData(this.activity.shareTitle, "", imageUrls, this.activity.shareUrl), new ShareUIData(UIType.ActivityEdit, false, true, true));
                break;
            case 202:
                this.activity.webView.reload();
                break;
            case 203:
                break;
            case 500:
                // Reads the page address with the platform getUrl, whereas H5ShareListener calls
                // getCurrentUrl on its own web view type.
                MttHelper.openInMtt(this.activity.webView.getUrl(), this.activity);
                MTAReport.reportUserEvent("html5_share_open_mtt");
                break;
            default:
                ArrayList<String> imageUrls1 = new ArrayList();
                imageUrls1.add(this.activity.shareDesc);
                ShareSessionManager.getInstance().share(this.activity, shareTo, new ShareData(this.activity.shareTitle, "", imageUrls1, this.activity.shareUrl), new ShareUIData(UIType.ActivityEdit, false, true, true));
                break;
        }
        return true;
    }
}
