/*
 * Does for unselectedGrid what the selected-grid listener does for selectedGrid. The last seen
 * full height is kept in pendingMoveIndex and the current one in pendingSelectIndex.
 */
package com.tencent.qqlive.ona.activity;

import android.view.ViewTreeObserver;

/**
 * EditChannelListActivity 未选中网格 unselectedGrid 的全局布局监听器。
 *
 * <ul>
 *   <li>若 pendingMoveIndex == -1，取 unselectedGrid.getFullHeight() 作初值</li>
 *   <li>取 unselectedGrid.getFullHeight() 作 pendingSelectIndex</li>
 *   <li>不等时：调用 EditChannelListActivity.startCustomAnimation(unselectedGrid, pendingMoveIndex, pendingSelectIndex)，
 *       并更新 pendingMoveIndex = pendingSelectIndex</li>
 *   <li>最后调用 playPendingAnimations()</li>
 * </ul>
 */
class EditChannelSideGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditChannelListActivity activity;

    EditChannelSideGridLayoutListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // -1 means no height has been recorded yet. Seeding it with the current height makes the
        // first pass see no change and start no animation.
        if (activity.pendingMoveIndex == -1) {
            activity.pendingMoveIndex = activity.unselectedGrid.getFullHeight();
        }
        activity.pendingSelectIndex = activity.unselectedGrid.getFullHeight();
        // Example: with 200 stored and 120 now, startCustomAnimation(unselectedGrid, 200, 120)
        // runs and 120 becomes the baseline for the next pass.
        if (activity.pendingMoveIndex != activity.pendingSelectIndex) {
            EditChannelListActivity.startCustomAnimation(
                    activity.unselectedGrid, activity.pendingMoveIndex, activity.pendingSelectIndex);
            activity.pendingMoveIndex = activity.pendingSelectIndex;
        }
        // Runs after every layout pass, whether or not the height changed.
        activity.playPendingAnimations();
    }
}
