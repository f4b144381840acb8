/*
 * Visitor that calls onDownloadStoped with the task's download id on each download listener
 * DownloadStopTask passes it.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class DownloadStopNotifier implements ItemVisitor<IDownloadListener> {

    final DownloadStopTask task;

    DownloadStopNotifier(DownloadStopTask stopTask){
        task = stopTask;
    }

    @Override
    public void visit(IDownloadListener item) {
        item.onDownloadStoped(task.downloadId);
    }
}
