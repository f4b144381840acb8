/*
 * Drives the live fragment's viewer-count animation from poll-model loads. A successful load of
 * the fragment's own model, while a tab widget exists, sets the countdown deadline. If the online
 * count rose, it also restarts the scheduled task on the fragment's handler.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class ModelLoadFinishListener implements LoadFinishListener {
    final LiveFragment fragment;

    ModelLoadFinishListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage, boolean isEmpty) {
        // The identity check ignores results from any other model this listener might be attached
        // to.
        if (this.fragment.liveModel != null && this.fragment.liveModel == model && errCode == 0 && this.fragment.liveTabWidget != null) {
            // lastTime becomes the end time that ScheduleCountDownTask counts down to.
            this.fragment.lastTime = LiveColorScheme.updateTime;
            long onlineNum = this.fragment.liveModel.getOnlineNumber();
            // Only a rise in the online count restarts the animation. The first value seeds
            // lastViewerCount so the bar does not climb from zero.
            if (onlineNum > this.fragment.viewerCount) {
                if (this.fragment.lastViewerCount == 0) {
                    this.fragment.lastViewerCount = onlineNum;
                }
                // Removing pending posts before posting again leaves at most one queued run of the
                // task.
                this.fragment.handler.removeCallbacks(this.fragment.scheduleTask);
                this.fragment.viewerCount = onlineNum;
                this.fragment.handler.post(this.fragment.scheduleTask);
            }
        }
    }
}
