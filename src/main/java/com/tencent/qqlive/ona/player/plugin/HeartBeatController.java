/*
 * Runs a once-a-second heartbeat on the main thread while four flags all hold: screen on, video
 * loaded, page in the foreground and heartbeat requested. Player events flip these flags in
 * onEvent, and each change goes through refreshHeartBeatState, which either restarts the chain or
 * removes its pending message. Each tick dispatches event 200 carrying the PlayerInfo. It then
 * stores the current position and a received-bytes rate string in PlayerInfo and posts the next
 * tick, so the chain keeps itself alive until a stop removes the message.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;

public class HeartBeatController extends BasePlayerController {

	private static final String TAG = "HeartBeatController";

    private static final int MESSAGE_HEART_BEAT = 1;
    /**
     * Delay in milliseconds between ticks; updateNetworkSpeed treats one tick's byte difference as
     * a per-second rate, so changing this changes what the KB/s and MB/s strings mean.
     */
    private static final int HEART_BEAT_INTERVAL = 1000;

    /**
     * Only mIsVideoLoaded starts false, so the loop stays idle until event 20000 even though the
     * other three flags start true.
     */
    private boolean mIsScreenOn = true;
    private boolean mIsVideoLoaded = false;
    private boolean mIsPageForeground = true;
    private boolean mStartHeartBeat = true;

    /**
     * Total received bytes at the previous sample; it starts at 0 and is first set when a stopped
     * chain starts.
     */
    private long mLastRxBytes;
    private PowerManager powerManager = (PowerManager) QQLiveApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
    
    /**
     * Bound to the main looper, so every posted tick runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HEART_BEAT: {
                    // The event goes out before the next tick is scheduled, so it carries the
                    // position and speed stored on the previous tick.
                    sendHeartBeatEvent();
                    scheduleHeartBeat();
                    break;
                }
            }
        }
    };

    /**
     * Does nothing when mEventProxy is null, yet the chain still continues because handleMessage
     * reschedules regardless.
     */
    final void sendHeartBeatEvent() {
        if (mEventProxy != null) {
            // heart beat event
            mEventProxy.dispatchEvent(Event.create(200, mPlayerInfo));
        }
    }

    final void scheduleHeartBeat() {
        // The copied position and the speed computed below are what the next event 200 carries
        // inside PlayerInfo.
        mPlayerInfo.setPlayPosition(mPlayerInfo.getCurrentPosition());
        updateNetworkSpeed();
        handler.sendMessageDelayed(Message.obtain(handler, MESSAGE_HEART_BEAT), HEART_BEAT_INTERVAL);
    }

    /**
     * Calls scheduleHeartBeat directly rather than posting a tick, so the first event 200 follows
     * one interval after a start.
     */
    private void startHeartBeat() {
        AppLog.info(TAG, "start heart beat " + mPlayerInfo.getUIType());
        // A stopped chain gets a fresh byte baseline so the first sample does not span the stop.
        if (!handler.hasMessages(MESSAGE_HEART_BEAT)) {
            mLastRxBytes = TrafficStats.getTotalRxBytes();
        }
        // Clearing any pending tick first keeps a single chain; without it, repeated starts would
        // each add a chain and multiply the tick rate.
        handler.removeMessages(MESSAGE_HEART_BEAT);
        scheduleHeartBeat();
    }

    /**
     * Public, but leaves the flags unchanged, so the next refreshHeartBeatState with all four
     * flags true restarts the chain.
     */
    public void stopHeartBeat() {
        AppLog.info(TAG, "stop heart beat " + mPlayerInfo.getUIType());
        handler.removeMessages(MESSAGE_HEART_BEAT);
    }

    /**
     * Turns the byte difference since the last sample into a rate string using integer division,
     * so fractions are dropped rather than rounded.
     */
    private void updateNetworkSpeed()
    {
        long cuRxBytes = TrafficStats.getTotalRxBytes();
        long diffRxBytes = cuRxBytes - mLastRxBytes;

        // A negative difference, including a -1 UNSUPPORTED result from TrafficStats, or a jump of
        // 100 MB or more is shown as "0.0KB/s". mLastRxBytes is reset when a stopped heartbeat
        // starts, so the first sample after a start is near zero.
        if (diffRxBytes < 0 || diffRxBytes >= 1024 * 1024 * 100) {
            mPlayerInfo.setNetworkSpeed("0.0KB/s");
        } else if (diffRxBytes >= 1024) {
            // From 1 KB upward whole kilobytes are shown, switching to whole megabytes at 1024 KB:
            // 1536 bytes gives "1KB/s" and 3,145,728 bytes gives 3072 KB, shown as "3MB/s".
            int speed = (int) (diffRxBytes / 1024);
            if (speed >= 1024) {
                mPlayerInfo.setNetworkSpeed(speed / 1024 + "MB/s");
            } else {
                mPlayerInfo.setNetworkSpeed(speed + "KB/s");
            }

        } else {
            // Below 1 KB one decimal digit is kept: 512 bytes gives 5120/1024 = 5, shown as
            // "0.5KB/s", while 50 bytes gives 500/1024 = 0, shown as "0.0KB/s".
            int speed = (int) ((diffRxBytes * 10) / 1024);
            if (speed == 0) {
                mPlayerInfo.setNetworkSpeed( "0.0KB/s");
            } else {
                mPlayerInfo.setNetworkSpeed( "0." + speed + "KB/s");
            }
        }
        // The baseline moves on every sample, including those forced to "0.0KB/s", so one
        // out-of-range reading affects only one tick.
        mLastRxBytes = cuRxBytes;
    }

    /**
     * Single decision point for the loop: every flag change in onEvent ends here.
     */
    private void refreshHeartBeatState() {
        AppLog.info(TAG, "checkState:isScreenOn:" + mIsScreenOn
                + ",isVideoLoaded:" + mIsVideoLoaded
                + ",isPageForeground:" + mIsPageForeground
                + ",isStartHeartBeat:" + mStartHeartBeat + " " + mPlayerInfo.getUIType());
        // All four flags must be true; any false flag calls stopHeartBeat, which on an already
        // stopped chain only logs.
        if (mIsScreenOn && mIsVideoLoaded && mIsPageForeground && mStartHeartBeat) {
            startHeartBeat();
        } else {
            stopHeartBeat();
        }
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            // Clearing the loaded flag stops ticks until the next 20000 event sets it again.
            case 11: { // playback completed
                AppLog.info(TAG, "completion " + mPlayerInfo.getUIType());
                mIsVideoLoaded = false;
                refreshHeartBeatState();
                break;
            }
            case 10042: { // screen on
                AppLog.info(TAG, "screen on " + mPlayerInfo.getUIType());
                mIsScreenOn = true;
                refreshHeartBeatState();
                break;
            }
            case 10043: { // screen off
                AppLog.info(TAG, "screen off " + mPlayerInfo.getUIType());
                mIsScreenOn = false;
                refreshHeartBeatState();
                break;
            }
            case 20000: { // loading video
                // The OR keeps a true flag even if PowerManager reports the screen off; only event
                // 10043 clears it.
                mIsScreenOn = powerManager.isScreenOn() || mIsScreenOn;
                mIsVideoLoaded = true;
                AppLog.info(TAG, "loading video " + mPlayerInfo.getUIType() + ",isScreenOn:"+mIsScreenOn);
                refreshHeartBeatState();
                break;
            }
            case 20005: { // page resumed
                mIsScreenOn = powerManager.isScreenOn() || mIsScreenOn;
                mIsPageForeground = true;
                // Resuming also resets the request flag, so a stop asked for by event 10037 before
                // the pause does not outlive a resume.
                mStartHeartBeat = true;
                AppLog.info(TAG, "resume " + mPlayerInfo.getUIType()+ ",isScreenOn:"+mIsScreenOn);
                refreshHeartBeatState();
                break;
            }
            case 20006: { // page paused
                AppLog.info(TAG, "pasue " + mPlayerInfo.getUIType());
                mIsPageForeground = false;
                refreshHeartBeatState();
                break;
            }
            case 10036: // start heart beat request
                // The sender is only logged; a null payload logs "null" and the flag still
                // changes.
                HeartBeatSwichWhere where_start = (HeartBeatSwichWhere) event.getData();
                AppLog.info(TAG, "start heart beat " + mPlayerInfo.getUIType() + " from where: " + (where_start == null ? "null" : where_start.toString()));
                mStartHeartBeat = true;
                refreshHeartBeatState();
                break;
            case 10037: // stop heart beat request
                HeartBeatSwichWhere where_stop = (HeartBeatSwichWhere) event.getData();
                AppLog.info(TAG, "stop heart beat " + mPlayerInfo.getUIType() + " from where: " + (where_stop == null ? "null" : where_stop.toString()));
                mStartHeartBeat = false;
                refreshHeartBeatState();
                break;
            default:
                break;
        }
        return false;
    }

    public HeartBeatController(Context context, PlayerInfo playerInfo,
                     EventDispatcher eventDispatcher) {
        super(context, playerInfo, eventDispatcher);
    }

    /**
     * Names the caller that asked to start or stop the heartbeat; onEvent uses it only for
     * logging.
     */
    public static enum HeartBeatSwichWhere {
        NETWORK_CONTROLLER, TRACK_SEEKBAR, PLAYER_MANAGER;
    }
}
