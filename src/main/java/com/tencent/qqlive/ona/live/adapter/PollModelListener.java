/*
 * Poll model callback that restarts the follower-count animation of LiveDetailAdapter. Each result
 * sets the adapter's deadline; when the poll's follower number exceeds totalCount, it cancels any
 * queued CountUpdater, raises totalCount and posts the updater again.
 */
package com.tencent.qqlive.ona.live.adapter;

import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class PollModelListener implements LoadFinishListener {
    final LiveDetailAdapter adapter;

    PollModelListener(LiveDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isReload, boolean hasNextPage) {
        adapter.targetTime = LiveColorScheme.updateTime;
        long attentCount = adapter.chatModel != null ? adapter.chatModel.getAttentNumber() : -1;
        if (adapter.chatModel != null && attentCount > adapter.totalCount) {
            // The first count is shown directly, so only later rises animate.
            if (adapter.displayCount == 0) {
                adapter.displayCount = attentCount;
            }
            adapter.handler.removeCallbacks(adapter.scrollTask);
            adapter.totalCount = attentCount;
            adapter.handler.post(adapter.scrollTask);
        }
    }
}
