/*
 * Decides whether the video may play by tracking page visibility, screen state, ad skips and flags
 * set by callers, updated through onEvent's page and ad codes. When the page is hidden or the
 * screen goes off, it records whether playback was running and dispatches event 10001. When the
 * page is resumed or the user returns, it dispatches event 10000 if that record and the player's
 * state allow it. The constructor registers a receiver for screen off and user present broadcasts,
 * and unregister, also run on code 20001, removes it. canPlay consumes one-shot flags, so each
 * call can change the answer of the next one.
 */
package com.tencent.qqlive.ona.player;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.ona.base.AppLaunchReporter;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.List;

/**
 * 根据界面和用户行为决定视频播放状态
 */
public class PlayerArbiter extends BasePlayerController {
    /**
     * True at construction and on codes 20000 and 20005, and false only after 20006. It also
     * controls whether playingBeforePause may be overwritten.
     */
    private boolean pageVisible;
    /**
     * 是否上次暂停时视频未停止---用于在暂停播放器时记录当前页面是否正在播放视频
     */
    private boolean playingBeforePause;
    /**
     * 是否用户触发
     */
    private boolean userTriggered;
    /**
     * 是否切换分辨率
     */
    private boolean switchingVideo;
    /**
     * 是否视频自动播放
     */
    private boolean videoAutoPlay;
    /**
     * 是否点击了跳过广告
     */
    private boolean adSkipped;
    /**
     * 屏幕是否已关闭
     */
    private boolean screenOff = false;

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityManager activityManager;
    /**
     * 页面是否已停止
     */
    private boolean stopped;
    private long lastResumeTime = 0; // 上次执行onResume的时间
    private Boolean pendingResume; // 是否有挂起的onResume事件
    private long resumeDelay = 1000; // 延迟时间间隔
    private final TVK_IMediaPlayer player;

    private final BroadcastReceiver screenReceiver;

    public PlayerArbiter(Context context, PlayerInfo player,
            EventDispatcher eventProxy, TVK_IMediaPlayer videoPlayer) {
        super(context, player, eventProxy);
        pageVisible = true;
        this.player = videoPlayer;
        activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        screenReceiver = new PlayerArbiterReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // A failed registration is logged and swallowed, so construction still completes.
        try {
            mContext.registerReceiver(screenReceiver, filter);
        } catch (Throwable e) {
            AppLog.logException("PlayerArbiter", e);
        }
        // pageVisible was set to true above, so clearState resets playingBeforePause without
        // having to consult the UI type.
        clearState();
    }

    public void unregister() {
        if (screenReceiver != null) {
            mContext.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Setting true also marks the player info as user played. On a hidden HotSpot page it also
     * forces playingBeforePause to true, so the next 20005 resume qualifies to restart play.
     */
    public void setUserTriggered(boolean trigged) {
        AppLog.info("PlayerArbiter", "setUserTrigged:" + trigged);
        userTriggered = trigged;
        if (trigged) {
            mPlayerInfo.setUserPlayed(true);
        }
        if (!pageVisible) {
            if (mPlayerInfo.getUIType() == UIType.HotSpot) {
                playingBeforePause = true;
            }
        }
    }

    public void setSwitchVideo(boolean trigged) {
        AppLog.info("PlayerArbiter", "setSwitchVideo:" + trigged);
        switchingVideo = trigged;
    }

    public void setVideoAutoPlay(boolean videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    /**
     * Clears only the three play-request flags. Unlike clearState, it leaves stopped, adSkipped,
     * the visibility and the pause record as they are.
     */
    public void resetFlags() {
        userTriggered = false;
        switchingVideo = false;
        videoAutoPlay = false;
    }

    public void clearState() {
        AppLog.info("PlayerArbiter", "clear");
        userTriggered = false;
        switchingVideo = false;
        videoAutoPlay = false;
        stopped = false;
        // On a hidden HotSpot page the pause record survives the reset, so a later resume can
        // still restart play.
        if (pageVisible || mPlayerInfo.getUIType() != UIType.HotSpot) {
            playingBeforePause = false;
        }
        adSkipped = false;
        pageVisible = true;
        screenOff = false;
    }

    /**
     * Checks in priority order: a pending ad skip wins and is consumed, a stopped page answers
     * with the pause record, and otherwise any of the three request flags allows play.
     * switchingVideo and stopped are cleared on every call. For example, after code 20007 the
     * first call returns playingBeforePause and the second falls back to the request flags.
     */
    public boolean canPlay() {
        boolean result = false;
        if (adSkipped) {
            result = adSkipped;
            AppLog.info("PlayerArbiter", "can play(isADSkip)!isADSkip:"
                    + adSkipped);
            adSkipped = false;
        } else if (stopped) {
            result = playingBeforePause;
            AppLog.info("PlayerArbiter",
                    "can play(stoped)!isPlayingBeforePause(regardless):"
                            + playingBeforePause);
        } else {
            AppLog.info("PlayerArbiter", "can play!isUserTrigged:"
                    + userTriggered + ",isSwitchDefinition:" + switchingVideo
                    + ",isVideoAutoPlay:" + videoAutoPlay);
            result = userTriggered || switchingVideo || videoAutoPlay;
        }
        switchingVideo = false;
        stopped = false;
        return result;
    }

    public boolean getPageVisible() {
        return pageVisible;
    }

    final void onScreenOff() {
        AppLog.info("PlayerArbiter", "on screen off!isPlayingBeforePause:"
                + playingBeforePause + ",isStoped:" + stopped);
        screenOff = true;
        mEventProxy.dispatchEvent(Event.create(10043));
        // playingBeforePause records whether playback is running at this moment; a hidden page
        // keeps its value.
        if (mPlayerInfo != null && mPlayerInfo.isPlaying() && mEventProxy != null) {
            playingBeforePause = true;
            mEventProxy.dispatchEvent(Event.create(
                    10001, true));
        } else if (pageVisible) {
            playingBeforePause = false;
        }
    }

    /**
     * Event 10000 is dispatched only while the screen-off flag set by onScreenOff is still on and
     * playback was recorded as running. The flag is cleared either way, so a second user present
     * dispatches only 10042.
     */
    final void onUserPresent() {
        AppLog.info("PlayerArbiter", "on user present!isPlayingBeforePause:"
                + playingBeforePause + ",isStoped:" + stopped);

        mEventProxy.dispatchEvent(Event.create(10042));

        if (screenOff) {
            if (playingBeforePause && mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10000));
            }
        }
        screenOff = false;
    }

    /**
     * Looks for this app's process by package name in the running-process list and counts it as
     * foreground only at importance 100, the foreground level of RunningAppProcessInfo. An empty
     * list, or no matching process at that level, counts as background.
     */
    final boolean isAppForeground() {
        List<ActivityManager.RunningAppProcessInfo> list = activityManager
                .getRunningAppProcesses();
        if (!CollectionUtils.isEmpty(list)) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.processName.equals(mContext.getPackageName())
                        && process.importance == 100) {
                    AppLog.info("PlayerArbiter",
                            "on user present， app is foreground");
                    return true;
                }
            }
            AppLog.info("PlayerArbiter",
                    "on user present，" + " app is background");
            return false;
        } else {
            AppLog.info("PlayerArbiter", "on user present，"
                    + " app is background");
            return false;
        }
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
        // Only sets the flag. canPlay consumes it, and the next 20005 resume also reads it.
        case 10301:
            adSkipped = true;
            AppLog.info("PlayerArbiter", "on ad skip!isADSkip:" + adSkipped);
            break;

        case 20000:
            mPlayerInfo.setPageVisible(true);
            pageVisible = true;
            break;

        case 20001:
            unregister();
            break;

        case 20004:
            // while the page is hidden the value is held until the next resume
            if (pageVisible) {
                // A visible page forwards the value at once as event 10302.
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10302, event.getData()));
                }
                break;
            }
            // A later value overwrites an earlier one, so only the last value is forwarded on
            // resume.
            pendingResume = (Boolean) event.getData();
            break;

        case 20006:
            // The play time is saved to the launch reporter before visibility is switched off.
            AppLaunchReporter.setCurrentPlayTime(mPlayerInfo.getCurrentPlayTime());
            mPlayerInfo.setPageVisible(false);
            // Sampled only on the visible to hidden transition, so a repeated pause keeps the
            // first value. An ad under way counts, though its landing page has paused it.
            if (pageVisible) {
                playingBeforePause = mPlayerInfo.isPlaying() || mPlayerInfo.isPlayingAD();
            }
            pageVisible = false;
            // Dispatched on every pause while the record is true, including repeated pauses of an
            // already hidden page.
            if (playingBeforePause) {
                mEventProxy.dispatchEvent(Event.create(
                        10001, true));
            }
            AppLog.info("PlayerArbiter", "on page pause!isPlayingBeforePause:"
                    + playingBeforePause);
            break;

        case 20005:
            mPlayerInfo.setPageVisible(true);
            lastResumeTime = System.currentTimeMillis();
            // The held 20004 value is sent before the playback decision and then cleared, so it
            // goes out only once.
            if (pendingResume != null) {
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(
                            10302, pendingResume));
                }
                pendingResume = null;
            }
            VideoInfo currentVideo = mPlayerInfo.getVideoInfo();
            // Only a hidden-to-visible transition can restart play. A resume while the page is
            // already visible skips this block.
            if (!pageVisible) {
                // Requires the screen to be on, the player ready and not casting, and one of three
                // cases: playback was running at pause, an ad was skipped, or the current video
                // has been played and can resume.
                if ((!screenOff)
                        && (playingBeforePause
                                || adSkipped
                                || (null != currentVideo
                                        && currentVideo.isPlayed() && mPlayerInfo
                                            .canResumePlay()))
                        && mPlayerInfo.isPlayerReady() && !mPlayerInfo.isCasting()) {
                    // Instead of dispatching 10000, this branch marks the play as user triggered,
                    // so a later canPlay returns true.
                    if (player.isContinuePlaying()) {
                        AppLog.info("PlayerArbiter",
                                "on page resume! waiting for play view create");
                        if (mPlayerInfo.isPlayPending()) {
                            playingBeforePause = true;
                        }
                        setUserTriggered(true);
                    } else {
                        AppLog.info("PlayerArbiter", "on page resume!play");
                        mEventProxy
                                .dispatchEvent(Event.create(10000));
                        if (mPlayerInfo.canResumePlay()) {
                            playingBeforePause = true;
                        }
                    }
                    mPlayerInfo.setUserPlayed(true);
                }
            }
            // Set last, so the checks above see the state from before this resume.
            pageVisible = true;

            AppLog.info("PlayerArbiter", "on page resume!isPlayingBeforePause:"
                    + playingBeforePause + ",isStoped(regardless):" + stopped);
            break;

        // Makes the next canPlay answer with playingBeforePause alone.
        case 20007:
            stopped = true;
            AppLog.info("PlayerArbiter", "on page stop!isStoped:" + stopped);
            break;
        }
        return false;
    }
}
