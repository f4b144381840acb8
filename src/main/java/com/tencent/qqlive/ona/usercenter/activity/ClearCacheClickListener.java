/*
 * Handles the clear-cache button in a fixed order. It starts a jump with an empty Intent, asks the
 * activity to clear its cache, re-initialises the picture cache, and reports the click as a user
 * event.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.open.JumpUtil;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JumpUtil.startActionJump(activity,new Intent());
        activity.clearCache();
        PictureUtil.initImageCache();
        MTAReport.reportUserEvent("setting_clear_cache");
    }
}
