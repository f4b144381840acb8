/*
 * Pushes the service's current maxTaskNum to the SDK setting client; DownloadConfigListener posts
 * it to the work handler after the limit changes.
 */
package com.tencent.qqlive.services.download;

class MaxTaskNumUpdater implements Runnable {
    final DownloadConfigListener owner;

    MaxTaskNumUpdater(DownloadConfigListener downloadConfigListener) {
        this.owner = downloadConfigListener;
    }

    @Override
    public void run() {
        this.owner.service.settingClient.setDownloadSDKMaxTaskNum(this.owner.service.maxTaskNum);
    }
}
