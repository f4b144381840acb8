/*
 * Runs on the main thread after LiveVipController.onGetLiveInfoSucceed posts it, and uses a
 * successful answer to choose between resuming playback, showing the live cover and showing the
 * end-of-trial card.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;

class LiveInfoSucceedTask implements Runnable {

    LiveInfoSucceedTask(LiveVipController fragment, LiveProgInfo liveProgInfo) {
        this.owner = fragment;
        this.info = liveProgInfo;
    }

    private final LiveVipController owner;
    private final LiveProgInfo info;

    @Override
    public void run() {
        if (this.info.getRetCode() != 0) {
            // Reads the code from owner.liveProgInfo, which onGetLiveInfoSucceed assigned before
            // posting. Codes outside both sets go to onGetLiveInfoFailed, which posts a
            // LiveInfoFailedTask for a later turn.
            switch (this.owner.liveProgInfo.getRetCode()) {
                case 25:
                case 28:
                case 30:
                case 31:
                case 32:
                case 48:
                    this.owner.showLiveCover();
                    break;
                case 45:
                case 47:
                    this.owner.showTryPlayFinish();
                    break;
                default:
                    this.owner.onGetLiveInfoFailed(info);
                    break;
            }
        } else if (info.getNeedPay() == 1) {
            if (info.getIsPay() == 1) {
                this.owner.resumeLivePlay();
            } else {
                // An unpaid video keeps its trial while either count is above zero. Example:
                // restPrePlayCount 0 and playTime 0 ends the trial, while restPrePlayCount 2 shows
                // the cover.
                if (info.getRestPrePlayCount() > 0 || owner.liveProgInfo.getPlayTime() > 0) {
                    this.owner.showLiveCover();
                } else {
                    this.owner.showTryPlayFinish();
                }
            }

        } else {
            this.owner.resumeLivePlay();
        }
    }
}
