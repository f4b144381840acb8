/*
 * Handles clicks on the banner button, choosing an action from the download state that the
 * download callbacks last stored on the activity. It either opens the web view's current URL
 * through MttHelper or registers the APK download, then reports the matching event.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.web.MttHelper;

class BannerActionListener implements View.OnClickListener{

    BannerActionListener(H5BaseActivity h5BaseActivity) {
        activity = h5BaseActivity;
    }

    final H5BaseActivity activity;
    @Override
    public void onClick(View v) {
        switch (activity.downloadState) {
            case 10:
                if (activity.webView != null) {
                    MttHelper.openInMtt(activity.webView.getCurrentUrl(), activity);
                }
                MTAReport.reportUserEvent("html5_banner_open_mtt");
                break;
            case 11:
                activity.registerApkDownload();
                MTAReport.reportUserEvent("html5_banner_download_mtt");
                break;
            case 12:
            case 14:
                activity.registerApkDownload();
                MTAReport.reportUserEvent("html5_banner_download_mtt");
                break;
            // Any other state leaves the click without effect and reports nothing.
            default:
                break;
        }
    }
}
