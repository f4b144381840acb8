/*
 * Applies a deferred swap: it reorders the activity's list, moves the grid item, updates the drag
 * source to the target, and lays out the grid again.
 */
package com.tencent.qqlive.ona.activity;

/** EditChannelAnimCallback.onAnimationEnd 中投递的换位 Runnable：把拖拽项移到目标位置。 */
class EditChannelSwapTask implements Runnable {
    final EditChannelAnimCallback callback;

    EditChannelSwapTask(EditChannelAnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.reorderSelected(callback.activity.dragSourceIndex, callback.activity.targetIndex);
        callback.activity.selectedGrid.moveItem(callback.activity.dragSourceIndex, callback.activity.targetIndex);
        // Updating dragSourceIndex makes later swaps and the drag-end task start from the item's
        // new slot.
        callback.activity.dragSourceIndex = callback.activity.targetIndex;
        callback.activity.selectedGrid.layoutItems();
    }
}
