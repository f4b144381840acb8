/*
 * Runs a 600000 ms (ten-minute) timer for play-type-one videos, started by event 10043 and
 * cancelled by 10042, with IdleTimeoutTask as its body. When 10042 arrives after the timer has
 * fired, it replays the last videoInfo seen on 20000 or 20012 by dispatching those two codes
 * again, and first sends 20003 with false if the player is in its error state. onEvent returns
 * false in every case, so no event is consumed here.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;

public class IdleTimeoutController extends BasePlayerController {
    private VideoInfo videoInfo;
    /**
     * True from a 10043 until the next 10042, whether or not a task was posted, so repeated 10043
     * events post at most one task. Example: 10043 at 0 s and again at 5 s leaves one task, which
     * fires 600000 ms after the first.
     */
    private boolean scheduled;
    private int timeoutMillis;
    private Handler handler;
    private Runnable timeoutTask;
    /**
     * Package-private so that IdleTimeoutTask can set it; only 10043 clears it.
     */
    boolean timeoutFired = false;

    public IdleTimeoutController(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher) {
        super(context, playerInfo, eventDispatcher);
        this.timeoutMillis = 600000;

        this.timeoutTask =  new IdleTimeoutTask(this);
        // The no-argument Handler binds to the looper of the thread that constructs the
        // controller, and the timeout task runs there.
        this.handler = new Handler();
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            case 10042:
                if (this.videoInfo != null && this.videoInfo.isPlayTypeOne()) {
                    if (this.timeoutFired && mEventProxy != null) {
                        if (mPlayerInfo.isErrorState()) {
                            mEventProxy.dispatchEvent(Event.create(20003, false));
                        }

                        if (this.videoInfo != null && this.videoInfo.hasPlayableIdentity()) {
                            mEventProxy.dispatchEvent(Event.create(20000, videoInfo));
                            mEventProxy.dispatchEvent(Event.create(20012, videoInfo));
                        }
                    }
                    this.stopTimer();
                }


                // Cleared even for other play types, so the next 10043 is free to post again.
                this.scheduled = false;
                break;
            case 10043:
                this.timeoutFired = false;
                if (!this.scheduled && this.videoInfo != null && this.videoInfo.isPlayTypeOne()) {
                    handler.postDelayed(this.timeoutTask, (long)this.timeoutMillis);
                }
                this.scheduled = true;
                break;
            case 20000:
            case 20012:
                // Both codes carry the video, and the latest one decides whether 10043 and 10042
                // act at all.
                this.videoInfo = (VideoInfo)event.getData();
                break;
        }
        return false;
    }

    private void stopTimer() {
        handler.removeCallbacks(this.timeoutTask);
    }
}
