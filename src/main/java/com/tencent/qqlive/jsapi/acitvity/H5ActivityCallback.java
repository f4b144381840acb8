/*
 * Receives calls from the web page through OutWebInterfaceListener and applies them to the owning
 * H5BaseActivity by writing its share fields, its needShare flag and its web view. H5ShareListener
 * reads these same share fields when a share icon is tapped. showShareDlg does not open the dialog
 * directly; it posts that work to the activity's UI handler.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;

class H5ActivityCallback implements OutWebInterfaceListener {
    final H5BaseActivity activity;

    H5ActivityCallback(H5BaseActivity activity) {
        this.activity = activity;
    }

    public void updateShareInfo(String title, String imageUrl, String shareUrl) {
        AppLog.info("H5BaseActivity", "onSetShareInfo:title:" + title + ",img:" + imageUrl + ",url:" + shareUrl);
        this.activity.shareTitle = title;
        this.activity.shareImage = imageUrl;
        // Only an http URL is kept; any other value sets shareUrl to null, so a link from an
        // earlier call is not reused.
        if (AppUtils.isHttpUrl(shareUrl)) {
            this.activity.shareUrl = shareUrl;
        } else {
            this.activity.shareUrl = null;
        }
    }

    /**
     * Works like updateShareInfo but also stores the subtitle as shareDescription, which
     * updateShareInfo leaves untouched.
     */
    public void shareContent(String title, String subTitle, String imageUrl, String shareUrl) {
        AppLog.info("H5BaseActivity", "onSetShareInfo:title:" + title + ",subTitle:" + subTitle + ",img:" + imageUrl + ",url:" + shareUrl);
        this.activity.shareTitle = title;
        this.activity.shareDescription = subTitle;
        this.activity.shareImage = imageUrl;
        if (AppUtils.isHttpUrl(shareUrl)) {
            this.activity.shareUrl = shareUrl;
        } else {
            this.activity.shareUrl = null;
        }
    }

    public void setShareMode(int isNeedShare) {
        AppLog.info("H5BaseActivity", "onSetShareState:isNeedShare:" + this.activity.needShare);
        this.activity.needShare = isNeedShare == 1;
    }

    /**
     * A null or empty script is skipped, and any Throwable from evaluation is logged here instead
     * of reaching the caller.
     */
    public void executeJs(String js) {
        try {
            if (!TextUtils.isEmpty(js)) {
                this.activity.webView.evaluateJs(js);
            }
        } catch (Throwable thr) {
            AppLog.logException("H5BaseActivity", thr);
        }
    }

    public void showShareDlg() {
        // The dialog is opened from a Runnable run on the UI handler's thread, whichever thread
        // this callback arrives on.
        this.activity.uiHandler.post(new H5ActivityRefreshTask(this));
    }

    public void showShareNotifyBar(int showFlag, int showButton) {
        // showButton is not read; needShare becomes true only when showFlag is 1.
        this.activity.needShare = showFlag == 1;
    }

    public void notifyTransValue(int columnId, String showCid, int videoType, String auxUrl) {
        AppLog.info("H5BaseActivity", "onTransNotifyValue:columeId:" + columnId + ",showCid:" + showCid + ",videoType:" + videoType + ",title" + auxUrl);
    }

    /**
     * skipGuide and installMtt both prepare the web view, attach the pending script and load the
     * activity's url, then enable sharing; installMtt first calls registerApkDownload.
     */
    public void skipGuide() {
        this.activity.webView.prepareLoad();
        this.activity.webView.setPendingScript(this.activity.pendingScript);
        this.activity.loadPage(this.activity.url);
        this.activity.needShare = true;
    }

    public void installMtt() {
        this.activity.registerApkDownload();
        this.activity.webView.prepareLoad();
        this.activity.webView.setPendingScript(this.activity.pendingScript);
        this.activity.loadPage(this.activity.url);
        this.activity.needShare = true;
    }
}
