/*
 * Visitor that DownloadAddedTask uses to call onDownloadAdded on each download listener it is
 * given, passing the download id stored in the task.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class DownloadAddedNotifier implements ItemVisitor<IDownloadListener> {

    final DownloadAddedTask task;

    DownloadAddedNotifier(DownloadAddedTask addedTask){
        task = addedTask;
    }

    @Override
    public void visit(IDownloadListener item) {
        item.onDownloadAdded(task.downloadId);
    }
}
