package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.utils.AppLog;

/** EditChannelListActivity 刷新两个频道网格的 Runnable。 */
class EditChannelRefreshTask implements Runnable {
    final EditChannelListActivity activity;

    EditChannelRefreshTask(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLog.info("refreshGridViews", "isDragMoving" + activity.hasSwapped);
        // Lists are set first, so populate rebuilds each grid from them.
        activity.selectedGrid.setChannels(activity.selectedChannels);
        activity.unselectedGrid.setChannels(activity.unselectedChannels);
        activity.selectedGrid.removeAllViews();
        activity.selectedGrid.populate();
        activity.selectedGrid.refreshLayout();
        activity.unselectedGrid.removeAllViews();
        activity.unselectedGrid.populate();
        activity.unselectedGrid.refreshLayout();
        activity.resetDrag();
        // Undoes the flag set by EditChannelScrollTask, so later animation ends swap again.
        activity.isCanceled = false;
        activity.updateEmptyView();
    }
}
