/*
 * Visitor that DownloadAddedTask uses for cache-directory callbacks. On each callback visited it
 * calls onSwitchSuccess with the cover id and episode id of the task's record, so that record must
 * be non-null.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.offlinecache.callback.DirectorySwitchCallback;

class CacheListenerAddedNotifier implements ItemVisitor<DirectorySwitchCallback> {

    final DownloadAddedTask task;

    CacheListenerAddedNotifier(DownloadAddedTask addedTask){
        task = addedTask;
    }

    @Override
    public void visit(DirectorySwitchCallback item) {
        item.onSwitchSuccess(task.record.getCoverId(), task.record.getEpisodeId());
    }
}
