/*
 * Handles clicks on the banner's close control by hiding the layout given at construction and
 * reporting a close event; the view is set to GONE, not removed.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.logreport.MTAReport;

class BannerCloseListener implements View.OnClickListener{

    BannerCloseListener(H5BaseActivity h5BaseActivity, RelativeLayout bannerTopView) {
        activity = h5BaseActivity;
        layout = bannerTopView;
    }

    final H5BaseActivity activity;
    final RelativeLayout layout;

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        MTAReport.reportUserEvent("html5_banner_close");
    }
}
