/*
 * Watches layout passes of selectedGrid. When its full height changes, it passes the old and new
 * heights to startCustomAnimation and keeps the new one as the baseline. Queued animations are
 * then played.
 */
package com.tencent.qqlive.ona.activity;

import android.view.ViewTreeObserver;

/**
 * EditChannelListActivity 已选频道网格 selectedGrid 的全局布局监听器。
 *
 * <ul>
 *   <li>若 pendingSwapIndex == -1，取 selectedGrid.getFullHeight() 作初值</li>
 *   <li>取 selectedGrid.getFullHeight() 作 pendingDropIndex</li>
 *   <li>两者不等时调用 EditChannelListActivity.startCustomAnimation(selectedGrid, pendingSwapIndex, pendingDropIndex)，
 *       并更新 pendingSwapIndex = pendingDropIndex</li>
 *   <li>最后调用 playPendingAnimations()</li>
 * </ul>
 */
class EditChannelMainGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditChannelListActivity activity;

    EditChannelMainGridLayoutListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // -1 means no height has been recorded yet. Seeding it with the current height makes the
        // first pass compare equal and start no animation.
        if (activity.pendingSwapIndex == -1) {
            activity.pendingSwapIndex = activity.selectedGrid.getFullHeight();
        }
        activity.pendingDropIndex = activity.selectedGrid.getFullHeight();
        // For example, growing from 300 to 420 calls startCustomAnimation(selectedGrid, 300, 420)
        // and stores 420, so a later pass at 420 starts nothing.
        if (activity.pendingSwapIndex != activity.pendingDropIndex) {
            EditChannelListActivity.startCustomAnimation(
                    activity.selectedGrid, activity.pendingSwapIndex, activity.pendingDropIndex);
            activity.pendingSwapIndex = activity.pendingDropIndex;
        }
        // Runs on every layout pass, whether or not the height changed.
        activity.playPendingAnimations();
    }
}
