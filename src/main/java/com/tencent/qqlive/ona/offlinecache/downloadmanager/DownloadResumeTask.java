package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * A sub task of DownloadEventManager: autoResumeDownload
 * will be run when the method has been called
 */
class DownloadResumeTask implements Runnable {
    
    final DownloadEventManager eventManager;
    
    // Preferences hold change listeners weakly and this task is dropped once it has run, so a
    // strong reference is kept in a static field.
    private static ResumeOnUpdateListener resumeListener;
    
    DownloadResumeTask( final DownloadEventManager manager ) {
        this.eventManager = manager;
    }
    
    /**
     * On the first run, getBoolean defaults download_already_update to true when the key is
     * absent. If the flag is false, a listener takes over. On mobile, the tasks are resumed only
     * while the downloader is suspended. With no network or on Wi-Fi, they are always resumed.
     * Later runs resume them unconditionally.
     */
    @Override
    public void run() {
        if(eventManager.firstRun) {
            AppLog.d("DownloadEventManager", "autoResumeDownload: is First run...");
            AppLog.d("DownloadEventManager", "autoResumeDownload: download_resume is true");
            if (eventManager.prefs.getBoolean("download_already_update", true)) {
                AppLog.d("DownloadEventManager", "autoResumeDownload: db is updated");
                if ((NetworkUtils.isNetworkAvailable() && (!NetworkUtils.isWifi()))) {
                    if (eventManager.offlineDownloader.isSuspended()) {
                        AppLog.d("DownloadEventManager", "autoResumeDownload: network is mobile,begin to download");
                        eventManager.offlineDownloader.autoResumeTasks();
                    }
                }
                else {
                   AppLog.d("DownloadEventManager", "autoResumeDownload: network is wifi,begin to download");
                   eventManager.offlineDownloader.autoResumeTasks();
                }
            }
            else {
                resumeListener = new ResumeOnUpdateListener(this);
                eventManager.prefs.registerOnSharedPreferenceChangeListener(resumeListener);
            }
            // Cleared even when the resume was handed to the listener.
            eventManager.firstRun = false;
        } else {
            eventManager.offlineDownloader.autoResumeTasks();
        }
    }
    
}
