/*
 * Shows and hides the player's mute view and sets the HotSpotPlayer's mute, loopback and
 * muted-flag state from UI events. onUIEvent is the single entry point and calls showMuteView or
 * hideMuteView, which share a main-looper Handler and the keepVisible flag. A show with auto-hide
 * posts a MuteHideTask that hides the view 5000 ms later; every show first clears any pending
 * task, and a hide clears it only when keepVisible is false. initView must run before events
 * arrive, because it binds muteView and records the maximum music-stream volume that code 10503
 * compares against.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.SWPlayerMuteView;
import com.tencent.qqlive.ona.utils.CommonUtils;

/**
 * 静音视图的控制器
 */
public class MuteController extends UIController{
    /** 静音视图 */
    SWPlayerMuteView muteView;
    /**
     * Runs the delayed hide on the UI thread; it holds at most one pending MuteHideTask because
     * showMuteView removes all callbacks before it posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from showMuteView's autoHide argument; while it is true, hideMuteView returns without
     * touching the view or the pending task.
     */
    private boolean keepVisible = false;

    /** 最大音量 */
    private int originalVolume;

    public MuteController(Context context, PlayerInfo videoInfo, EventDispatcher eventProxy, int layoutId) {
        super(context, videoInfo, eventProxy, layoutId);
    }

    @Override
    public void initView(int rootViewId, View rootView) {
        muteView = (SWPlayerMuteView) rootView.findViewById(rootViewId);
        // Read once here. Code 10503 halves the volume only when the current level equals this
        // value. Example: a maximum of 15 gives 15 / 2 = 7 by integer division.
        originalVolume = CommonUtils.getMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void showMuteView(boolean autoHide) {
        this.keepVisible = autoHide;
        // Drops any earlier delayed hide, so a repeated show restarts the 5000 ms countdown
        // instead of being cut short by the old task.
        handler.removeCallbacksAndMessages(null);
        if (muteView.getVisibility() != View.VISIBLE) {
            muteView.setVisibility(View.VISIBLE);
        }
        if (autoHide) {
            handler.postDelayed(new MuteHideTask(this), 5000);
        }
    }

    private void hideMuteView() {
        if (!keepVisible) {
            handler.removeCallbacksAndMessages(null);
            if (muteView.getVisibility() != View.GONE) {
                muteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view is shown automatically only when output is muted and no wired headset is plugged
     * in; if no AudioManager is available, that counts as no headset.
     */
    private boolean shouldAutoMute() {
        return !isHeadsetPlugged() && HotSpotPlayer.getInstance().isOutputMuted();
    }

    private boolean isHeadsetPlugged() {
        AudioManager audioManager = (AudioManager)QQLiveApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 10015:
                // Only a false payload hides the view; a true payload leaves it as it is.
                if (!(Boolean) event.getData()) {
                    hideMuteView();
                }
                break;
            case 10006:
                PlayerControllerController.ShowType showType = (PlayerControllerController.ShowType) event.getData();
                // Other show types leave the view alone. This show passes false, so it starts no
                // timer, leaves keepVisible false, and a later hideMuteView call can remove it.
                if (showType == PlayerControllerController.ShowType.Small || showType == PlayerControllerController.ShowType.Large) {
                    if (shouldAutoMute()) {
                        // 自动显示 mute view
                        showMuteView(false);
                    }
                }
                break;
            case 10007:
                hideMuteView();
                break;
            // 静音相关的事件
            case 10502:
                // A true payload mutes output and shows the view with auto-hide; a false payload
                // takes the unmute path.
                if ((Boolean) event.getData()) {
                    HotSpotPlayer.getInstance().setOutputMute(true);
                    showMuteView(true);
                } else {
                    // Output is unmuted and loopback re-enabled only during landscape play with
                    // loopback off; in every case the muted flag is cleared and a hide is
                    // attempted.
                    if (HotSpotPlayer.getInstance().isLandscapePlaying() && !HotSpotPlayer.getInstance().isLoopback()) {
                        HotSpotPlayer.getInstance().setOutputMute(false);
                        HotSpotPlayer.getInstance().setLoopbackEnabled(true);
                    }
                    HotSpotPlayer.getInstance().setMutedFlag(false);
                    hideMuteView();
                }
                break;
            case 10503:
                // 音量为最大值时调到一半
                if (CommonUtils.getVolume(AudioManager.STREAM_MUSIC) == originalVolume) {
                    CommonUtils.setVolume(AudioManager.STREAM_MUSIC, originalVolume / 2, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            case 10504:
                // Ignored unless autoplay is on. Output is muted only in landscape, but loopback
                // is disabled, the muted flag is set and the view is shown in every autoplay case.
                if (!HotSpotPlayer.getInstance().isAutoPlay()) {
                    break;
                }
                if (HotSpotPlayer.getInstance().isLandscapePlaying()) {
                    HotSpotPlayer.getInstance().setOutputMute(true);
                }
                HotSpotPlayer.getInstance().setLoopbackEnabled(false);
                HotSpotPlayer.getInstance().setMutedFlag(true);
                showMuteView(true);
                break;
            case 30409:
                // Defaults to 1, so a missing or non-Integer payload never matches the id == 0
                // check below.
                int id = 1;
                if (event.getData() instanceof Integer) {
                    id = (Integer)event.getData();
                }
                if (id == 0 && mPlayerInfo != null && mPlayerInfo.getUIType() == UIType.HotSpot && mPlayerInfo.isAutoPlaying()) {
                    boolean isForeground = AppSwitchNotifier.isAppInForeground(QQLiveApplication.getAppContext());
                    // Simulates a tap on the mute control only for an autoplaying HotSpot player
                    // while the app is in the foreground and no wired headset is plugged in.
                    if (isForeground && !isHeadsetPlugged()) {
                        muteView.performMuteClick();
                    }
                }
                break;
            default:
                break;
        }
    }
}
