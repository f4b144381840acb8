/*
 * Visitor that calls onDownloadFailedToStop with the task's download id on each download listener
 * FailedToStopTask passes it.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class FailedToStopNotifier implements ItemVisitor<IDownloadListener> {

    final FailedToStopTask task;

    FailedToStopNotifier(FailedToStopTask stopTask){
        task = stopTask;
    }

    @Override
    public void visit(IDownloadListener item) {
        item.onDownloadFailedToStop(task.downloadId);
    }
}
