/*
 * Composite controller that owns the PlayerView. It inflates its layout into that view and hands
 * the view to every child controller as the root, whether the child was added before or after
 * initView. It tracks orientation, the current video and whether an ad is playing. onReady() runs
 * from several events and from AdStateRunnable: it dispatches the ad state as event 20101 and,
 * when orientation has changed, pushes the new orientation into PlayerInfo and out as event 10015.
 * Each incoming event is handled locally and then passed to the superclass.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqlive.ona.base.AppLaunchReporter;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerView;
import com.tencent.qqlive.ona.player.view.PlayerViewCallback;

public class PlayerScreenController extends CompositeUIController implements PlayerViewCallback {
    /**
     * Set by event 20000 and cleared by event 20003. It is read by onReady and by AdStateRunnable.
     */
    VideoInfo currentVideo;
    /**
     * Remaining extra onReady passes. Event 20100 sets it to 5 and each event 200 decrements it,
     * so at most five later 200 events re-run onReady.
     */
    private int countdown;
    /**
     * Written by event 20101 and by AdStateRunnable, and dispatched by onReady.
     */
    boolean isAdPlaying;
    /**
     * Last orientation seen. onReady compares it with the live configuration to detect a rotation.
     */
    private boolean isPortrait = QQLiveApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerView playerView;
    private boolean viewReady = false;

    public PlayerScreenController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId, int layoutId) {
        super(context, playerInfo, eventProxy, resId, layoutId);
    }

    @Override
    public void initView(int i, View view) {
        this.playerView = (PlayerView) view.findViewById(i);
        this.playerView.setLayoutListener(this);
        this.playerView.removeAllViews();
        this.isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        LayoutInflater.from(getContext()).inflate(this.mLayoutId, this.playerView);
        this.viewReady = true;
        if (this.viewReady && this.playerView != null) {
            // Children added before the view existed get their root here. Later ones get it in
            // onChildControllerAdded.
            for (UIController rootView : this.mChildrenControllers) {
                rootView.setRootView(this.playerView);
            }
        }
    }

    @Override
    public void onChildControllerAdded(UIController uIController) {
        if (this.playerView != null && this.viewReady) {
            uIController.setRootView(this.playerView);
        }
    }

    private boolean isAppResumedRecently() {
        // True only when the app reports resumed and the front-switch time is more than 500 ms
        // from now. For a switch at 1000 ms, now = 1400 gives 400 and false, while now = 2000
        // gives true.
        return Math.abs(System.currentTimeMillis() - AppLaunchReporter.getAppTurnToFrontTime()) > 500L && AppLaunchReporter.isResumed();
    }

    @Override
    public void onReady() {
        boolean portrait = true;
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            portrait = false;
        }
        // The ad flag is dispatched on every call, not only when the device rotates.
        if (this.mEventProxy == null || !this.isAdPlaying) {
            if (this.mEventProxy != null) {
                this.mEventProxy.dispatchEvent(Event.create(20101, false));
            }
        } else {
            this.mEventProxy.dispatchEvent(Event.create(20101, true));
        }
        // The rest runs only when orientation differs from the stored value, so repeated calls
        // without a rotation do nothing more.
        if (this.isPortrait != portrait) {
            this.isPortrait = portrait;
            if (this.mPlayerInfo != null) {
                this.mPlayerInfo.setPortrait(this.isPortrait);
            }
            if (this.mEventProxy != null) {
                if (this.mPlayerInfo != null) {
                    this.mEventProxy.dispatchEvent(Event.create(10015, Boolean.valueOf(portrait)));
                    // After a rotation in an error state, the error is signalled again with events
                    // 10012 and 10006 (ShowType.Error).
                    if (this.mPlayerInfo.isErrorState() && this.mEventProxy != null) {
                        this.mEventProxy.dispatchEvent(Event.create(10012));
                        this.mEventProxy.dispatchEvent(Event.create(10006, PlayerControllerController.ShowType.Error));
                    }
                }
                // Event 10000 is sent only when several conditions all hold. The screen must be
                // turning to landscape, and the video must be not playing, prepared, not favorited
                // and pay-required. The screen must not be locked, there must be no error, and the
                // 500 ms resume check must pass.
                if (!portrait && this.currentVideo != null && this.mPlayerInfo != null && !this.mPlayerInfo.isScreenLocked() && isAppResumedRecently() && !this.currentVideo.isPlaying() && !this.mPlayerInfo.isErrorState() && this.mPlayerInfo.isVideoPrepared() && !this.currentVideo.getFavorite() && this.currentVideo.isPayRequired()) {
                    this.mEventProxy.dispatchEvent(Event.create(10000));
                }
            }
            // A relayout is requested after any orientation change.
            this.playerView.requestLayout();
        }
    }

    @Override
    public boolean isInteractive() {
        return this.isPortrait;
    }

    @Override
    public void onResize(int width, int height) {
        // Requires mPlayerInfo to be non-null, since it is not checked here.
        this.mPlayerInfo.setViewWidth(width);
        this.mPlayerInfo.setViewHeight(height);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 1:
            case 20020:
                // Events 1 and 20020 read orientation and view size directly and broadcast 10015.
                // Because isPortrait is updated here, a following onReady sees no rotation and
                // skips its orientation work.
                this.isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                this.mPlayerInfo.setPortrait(this.isPortrait);
                this.mPlayerInfo.setViewWidth(this.playerView.getViewWidth());
                this.mPlayerInfo.setViewHeight(this.playerView.getViewHeight());
                if (this.mEventProxy != null) {
                    this.mEventProxy.dispatchEvent(Event.create(10015, Boolean.valueOf(this.isPortrait)));
                    break;
                }
                break;
            case 200:
                if (this.countdown > 0) {
                    this.countdown--;
                    onReady();
                    break;
                }
                break;
            case 20000:
                // onReady runs after the video is stored, whether or not it is loaded.
                this.currentVideo = (VideoInfo) event.getData();
                if (this.currentVideo != null && this.currentVideo.isLoaded()) {
                    onReady();
                    break;
                } else {
                    onReady();
                    break;
                }
            case 20003:
                this.currentVideo = null;
                break;
            case 20100:
                // Event 20100 sets the countdown, then falls through to schedule the ad-state
                // check as event 20005 does.
                this.countdown = 5;
                // fall through
            case 20005:
                if (this.mPlayerInfo != null && this.mPlayerInfo.getUIType() == UIType.HotSpot) {
                    // The ad state is resolved 100 ms later on the main thread, and only for the
                    // HotSpot UI type. Other UI types only get the countdown.
                    this.mainHandler.postDelayed(new AdStateRunnable(this, event), 100);
                }
                break;
            case 20022:
                onReady();
                break;
            case 20101:
                // The data must be a non-null Boolean, or unboxing throws.
                this.isAdPlaying = ((Boolean) event.getData()).booleanValue();
                break;
        }
        // Runs for every code, including codes not handled above.
        super.onUIEvent(event);
    }
}
