/*
 * Visitor that calls onDownloadStateChanged with the task's download id on each download listener
 * StateChangedTask passes it.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class StateChangedNotifier implements ItemVisitor<IDownloadListener> {

    final StateChangedTask task;

    StateChangedNotifier(StateChangedTask task){
        this.task = task;
    }

    @Override
    public void visit(IDownloadListener item) {
        item.onDownloadStateChanged(task.downloadId);
    }
}
