/*
 * Runs when a press on EditChannelListActivity becomes a long press: if no touch mode is set yet,
 * it stops the scroll view from intercepting touches, shows the drag button at the down
 * coordinates and switches to drag mode.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.utils.AppLog;

class TouchLongPressRunnable implements Runnable {
    final EditChannelListActivity activity;

    TouchLongPressRunnable(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.touchMode == EditChannelListActivity.noPosition) {
            AppLog.info("onTouchEventLog", "touchLongPressRunnable");
            this.activity.scrollView.disableIntercept();
            this.activity.showDragButton(this.activity.touchedView, this.activity.downX, this.activity.downY);
            this.activity.touchMode = EditChannelListActivity.modeDrag;
        }
    }
}
