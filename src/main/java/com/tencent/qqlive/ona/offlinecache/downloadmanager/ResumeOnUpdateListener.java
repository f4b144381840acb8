/*
 * Runs tasks that DownloadResumeTask deferred because download_already_update was false. When that
 * key changes to true and the downloader is suspended, autoResumeTasks is called. The inner
 * mobile-network check repeats the same suspended test, so on mobile and on Wi-Fi the outcome is
 * one resume call. It reads the event manager's prefs rather than the instance passed to the
 * callback.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.SharedPreferences;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Listen on updating database, which is used in the
 * sub task if the flag of updating finished is not set
 * at that time
 */
class ResumeOnUpdateListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    final DownloadResumeTask resumeTask;
    
    ResumeOnUpdateListener( final DownloadResumeTask resumeTask ) {
        this.resumeTask = resumeTask;
    }
    
    @Override
    public void onSharedPreferenceChanged( final SharedPreferences sharedPreferences, final String key ) {
        if ("download_already_update".equals(key)) {
            // Defaults to false when the key is absent, so removing the key never triggers a
            // resume.
            if (this.resumeTask.eventManager.prefs.getBoolean("download_already_update", false)) {
                if (this.resumeTask.eventManager.offlineDownloader.isSuspended()) {
                    AppLog.d("DownloadEventManager", "autoResumeDownload: onSharedPreferenceChange, db has just updated");
                    if ((NetworkUtils.isNetworkAvailable() && (!NetworkUtils.isWifi()))) {
                        if (this.resumeTask.eventManager.offlineDownloader.isSuspended()) {
                            this.resumeTask.eventManager.offlineDownloader.autoResumeTasks();
                        }
                    }
                    else {
                        this.resumeTask.eventManager.offlineDownloader.autoResumeTasks();
                    }
                }
            }
        }        
    }
    
}
