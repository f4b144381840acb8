/*
 * Download listener for the activity pop-up WebView; onDownloadStart has an empty body, so any
 * download the page starts goes nowhere.
 */
package com.tencent.qqlive.ona.property;

import android.webkit.DownloadListener;

// Used by ActPopManager.onSuccess
class ActPopDownloadListener implements DownloadListener {

    final ActPopManager manager;

    ActPopDownloadListener(ActPopManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {

    }
}
