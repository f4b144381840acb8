/*
 * Ends an active drag by moving the dragged item to the last slot of selectedGrid. While
 * hasSwapped is set it reposts itself, so it waits until EditChannelLayoutEndListener clears the
 * flag.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * EditChannelListActivity 拖拽结束任务。
 *
 * <p>拖拽进行中时：若仍在换位则 10ms 后重试；否则结束拖拽，把拖拽项移到已选网格末尾。
 */
class EditChannelScrollTask implements Runnable {
    final EditChannelListActivity activity;

    EditChannelScrollTask(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A dragSourceIndex equal to noPosition means no drag is active, so the task ends without
        // reposting.
        if (activity.dragSourceIndex != EditChannelListActivity.noPosition) {
            if (activity.hasSwapped) {
                activity.handler.postDelayed(this, 10L);
                return;
            }
            if (activity.touchedView != null) {
                // Set before the move: isCanceled makes the coming animation end commit instead of
                // swap, and isAnimating makes EditChannelTouchListener ignore touches.
                activity.isCanceled = true;
                activity.hasSwapped = true;
                activity.isAnimating = true;
                int lastIndex = activity.selectedGrid.getChildCount() - 1;
                // True only when the dragged item is already the last child, e.g. index 4 of 5
                // children.
                boolean movingToEnd = (activity.dragSourceIndex == lastIndex);
                activity.animateDragEnd(movingToEnd);
                activity.selectedGrid.animateMove(activity.dragSourceIndex,
                        activity.selectedGrid.getChildCount() - 1, false);
                // Drops any removeRunnable still pending on the same handler.
                activity.handler.removeCallbacks(activity.removeRunnable);
            }
        }
    }
}
