/*
 * Handles clicks on the banner by checking, at click time, whether the MttHelper target is
 * installed. If it is, the web view's current URL opens there; otherwise the activity registers
 * the APK download. The matching event is reported either way.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.web.MttHelper;

class BannerOpenListener implements View.OnClickListener{

    BannerOpenListener(H5BaseActivity h5BaseActivity) {
        activity = h5BaseActivity;
    }

    final H5BaseActivity activity;

    @Override
    public void onClick(View v) {
        if (MttHelper.isMttInstalled(activity)) {
            if (activity.webView != null) {
                MttHelper.openInMtt(activity.webView.getCurrentUrl(), activity);
            }
            MTAReport.reportUserEvent("html5_banner_open_mtt");
        } else {
            activity.registerApkDownload();
            MTAReport.reportUserEvent("html5_banner_download_mtt");
        }
    }
}
