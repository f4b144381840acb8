/*
 * Runs on the main thread after LiveVipController.onGetLiveInfoFailed posts it, and routes a
 * failed live-info answer by its return code: six codes show the live cover, 45 and 47 end the
 * trial, and every other code sends a resident tip.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.view.View;

import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.ona.player.ResidentTipsInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

class LiveInfoFailedTask implements Runnable {

    LiveInfoFailedTask(LiveVipController fragment, LiveProgInfo liveProgInfo){
        this.owner = fragment;
        this.info = liveProgInfo;
    }


    private final LiveVipController owner;
    private final LiveProgInfo info;

    @Override
    public void run() {
        // The code comes from the failed answer itself; owner.liveProgInfo is not updated on
        // failure, so showLiveCover still reads the last successful answer, or uses its fallbacks
        // when none has arrived.
        switch (this.info.getRetCode()) {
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
                ResidentTipsInfo residentTipsInfo = new ResidentTipsInfo(106, 1, 1, "");
                // The tip and the hiding both need the proxy; vipView may never have been
                // inflated, so it has its own check.
                if (null != this.owner.mEventProxy) {
                    this.owner.mEventProxy.dispatchEvent(Event.create(12, residentTipsInfo));
                    if (this.owner.vipView != null) {
                        this.owner.vipView.setVisibility(View.GONE);
                    }

                }
                // The toast repeats the tip's fields and appears only when file logging is on,
                // whether or not a proxy exists.
                if (AppLog.isFileLogEnabled()) {
                    ToastUtils.showToast(",model:106,what:1,extra:1,detailInfo:", 1);
                }
                break;
        }
    }

}
