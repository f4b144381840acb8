/*
 * Runnable whose only work is calling DownloadModel.getInstance() and discarding the result.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;

final class OfflineCacheTask implements Runnable {
    @Override
    public void run() {
        DownloadModel.getInstance();
    }
}
