/*
 * Handles the share panel of an H5BaseActivity. A tapped icon becomes a share through
 * ShareSessionManager, a reload, or a call to MttHelper.openInMtt, using the share fields the
 * activity holds. Closing the panel is reported to the page as an event.
 */
package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.jsapi.api.H5Message;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareCancelListener;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.web.MttHelper;

import java.util.ArrayList;

class H5ShareListener implements ShareCancelListener {
    final H5BaseActivity activity;

    H5ShareListener(H5BaseActivity activity) {
        this.activity = activity;
    }

    public void onShareCancel() {
        // The close event is sent only when the web view exists; the page receives type "event",
        // name onToolsDialogClose and an empty JSON object.
        if (this.activity.webView != null) {
            this.activity.webView.sendMessageToJs(new H5Message("event", "onToolsDialogClose", "{}"));
        }
    }

    public boolean onShareIconClick(int shareTo, ShareIcon info) {
        // Codes 104 to 106 and the default case build the same share, so any code not listed is
        // also treated as a share target; 203 does nothing.
        switch (shareTo) {
            case 104:
            case 105:
            case 106:
                // The image list holds exactly one entry, the activity's shareImage, even when
                // that field is null.
                ArrayList<String> imageUrls = new ArrayList();
                imageUrls.add(this.activity.shareImage);
                ShareSessionManager.getInstance().share(this.activity, shareTo, new ShareData(this.activity.shareTitle, this.activity.shareDescription, "", "", "", imageUrls, this.activity.shareUrl), new ShareUIData(UIType.ActivityEdit, false, true, true));
                break;
            case 202:
                this.activity.webView.reload();
                break;
            case 203:
                break;
            case 500:
                MttHelper.openInMtt(this.activity.webView.getCurrentUrl(), this.activity);
                MTAReport.reportUserEvent("html5_share_open_mtt");
                break;
            default:
                ArrayList<String> imageUrls1 = new ArrayList();
                imageUrls1.add(this.activity.shareImage);
                ShareSessionManager.getInstance().share(this.activity, shareTo, new ShareData(this.activity.shareTitle, this.activity.shareDescription, "", "", "", imageUrls1, this.activity.shareUrl), new ShareUIData(UIType.ActivityEdit, false, true, true));
                break;
        }
        // Returns true whichever branch ran.
        return true;
    }
}
