/*
 * Rebuilds both channel grids from the activity's current selected and unselected lists, then
 * clears the drag state and updates the empty view.
 */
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
        activity.selectedGrid.setItems(activity.selectedChannels);
        activity.unselectedGrid.setItems(activity.unselectedChannels);
        // For each grid, the old views are dropped, new ones are added and then laid out, in that
        // order.
        activity.selectedGrid.removeAllViews();
        activity.selectedGrid.addItemViews();
        activity.selectedGrid.layoutItems();
        activity.unselectedGrid.removeAllViews();
        activity.unselectedGrid.addItemViews();
        activity.unselectedGrid.layoutItems();
        activity.resetDrag();
        // Resetting isCanceled lets the next animation end in EditChannelAnimCallback take the
        // swap path again instead of committing.
        activity.isCanceled = false;
        activity.updateEmptyView();
    }
}
