/*
 * Click handler that flips one video storage state held by the shared download manager.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.view.View;

import com.tencent.httpproxy.apiinner.FactoryManager;

class DownloadingStorageToggleListener implements android.view.View.OnClickListener {
    final DownloadingActivity activity;

    DownloadingStorageToggleListener(DownloadingActivity downloadingactivity) {
        activity = downloadingactivity;
    }

    // Toggles the video storage state between 1 and 2.
    @Override
    public void onClick(View view) {
        // Any state other than 1, such as 2 or an unset value, is switched to 1; only 1 becomes 2.
        // The same key is read and written.
        if (FactoryManager.getDownloadManager().getVideoStorageState("11111") == 1) {
            FactoryManager.getDownloadManager().setVideoStorageState("11111", 2);
            return;
        } else {
            FactoryManager.getDownloadManager().setVideoStorageState("11111", 1);
            return;
        }
    }
}
