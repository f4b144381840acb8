/*
 * Clears the app's cache on whichever thread runs it: it deletes the cache directory, then the
 * download model's cache, then the ad video cache. It brackets the work with messages 20 and 21 to
 * the activity's handler, which open and then close a loading dialog. Both handler messages are
 * skipped when the handler is null.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FileUtil;

class CacheClearRunnable implements Runnable{
    final SettingActivity activity;

    CacheClearRunnable (SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Raised first and lowered last, so the flag covers every clearing step below.
        activity.refreshDisabled = true;
        if (activity.handler != null) {
            AppLog.info("SettingSettingActivity", "clearCache sendEmptyMessage(MSG_CACHE_CLEAR_BEGIN)");
            activity.handler.sendEmptyMessage(20);
        }
        AppLog.info("SettingSettingActivity", "clearCache start...");
        FileUtil.deleteDirectory(FileUtil.getCacheDir());
        AppLog.info("SettingSettingActivity", "QQLiveDownloadModel.getInstance().clearCache() start...");
        DownloadModel.getInstance().clearCache2();
        // 清空tads的缓存
        com.tencent.ads.utility.AdVideoCache.clear();
        if (activity.handler != null) {
            AppLog.info("SettingSettingActivity", "clearCache sendEmptyMessage(MSG_CACHE_CLEAR_END)");
            activity.handler.sendEmptyMessage(21);
        }
        AppLog.info("SettingSettingActivity", "clearCache com.tencent.ads.utility.AdVideoCache.clear()");
        activity.refreshDisabled = false;
    }
}
