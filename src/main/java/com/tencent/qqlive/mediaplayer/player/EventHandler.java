/*
 * Runs on the adapter's own handler thread and turns player events into recovery steps on the
 * shared SelfMediaPlayerAdapter. Message 0 arrives after the native prepare finishes. It either
 * tells the client handler, or, while a decoder switch is under way, hands over to
 * dealDecFailed_OnPrepared on the main thread. Codes 55, 57 and 58 move on to the next entry in
 * mDecoderTryList. They reopen the native player at position arg1 and keep arg2 as the player
 * error. Code 59 stops the player and reports. Every path that gives up sends an error code to the
 * client and calls Reset.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;

/**
 * Holds only the adapter reference. All state read and written here lives in adapter fields, which
 * the main thread and the native and decoder callbacks also touch.
 */
class EventHandler extends Handler {

    final SelfMediaPlayerAdapter adapter;

    public EventHandler(SelfMediaPlayerAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        Message msgTmp;
        // Events that arrive after Reset or after a stop are dropped, because IDLE or STOPPED
        // means there is no player session left to recover.
        if ((adapter.mState == PlayerState.IDLE)
                || adapter.mState == PlayerState.STOPPED) {
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 20,
                    "MediaPlayerMgr", "eventHandler, state error, msg: "
                            + msg.what);
            return;
        }
        switch (msg.what) {
        default:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "eventHandler unknow msg");
            break;
        case 0:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "eventHandler EV_PLAYER_PREPARED");
            // The decoder-failure cases below set mIsDecFailedSwitchPlayer. A prepare that
            // completes after reOpenPlayer therefore goes to dealDecFailed_OnPrepared, which
            // builds the next decoder and resumes, instead of being reported to the client as a
            // fresh prepare (message 2).
            if (adapter.mIsDecFailedSwitchPlayer) {
                // dealDecFailed_OnPrepared checks the view surface and creates the decoder player,
                // so it is posted to the main thread instead of running on this handler thread.
                ThreadUtil.postRunnableOnMainThread(new Runnable() {

                    public void run() {
                        adapter.dealDecFailed_OnPrepared();
                    }
                });
            } else {
                adapter.mCallBackHandler.sendEmptyMessage(2);
            }
            break;
        case 55:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append(
                    "eventHandler EV_PLAYER_HW_DEC_FAIL, switch player, position: ")
                    .append(msg.arg1).toString());
            // createDecPlayer removes each mode as it tries it, so an empty list means no decoder
            // is left to try. The client gets 2006 with the position and the adapter resets.
            if (adapter.mDecoderTryList.isEmpty()) {
                if (adapter.mCallBackHandler != null) {
                    Message msgErr = new Message();
                    msgErr.what = 2006;
                    msgErr.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msgErr);
                }
                adapter.Reset();
                return;
            }
            // arg2 carries the decoder's error value and is later returned by getPlayerErrorCode.
            adapter.mHaPlayerError = msg.arg2;
            adapter.mIsDecFailedSwitchPlayer = true;
            try {
                if (adapter.mCallBackHandler != null) {
                    Message msg_Start = new Message();
                    msg_Start.what = 21;
                    msg_Start.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msg_Start);
                }
                // Dropping the failed player means createDecPlayer builds a fresh one once the
                // reopened native player has prepared.
                adapter.mSelfMediaPlayer = null;
                // reOpenPlayer initialises a new native player on the same URL, starting at arg1
                // milliseconds, and sets the state to PREPARING. Its prepared event returns here
                // as message 0.
                adapter.reOpenPlayer(msg.arg1);
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
                if (adapter.mCallBackHandler != null) {
                    Message msgErr = new Message();
                    msgErr.what = 2006;
                    msgErr.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msgErr);
                }
                adapter.Reset();
            }
            return;
        case 57:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append(
                    "eventHandler EV_PLAYER_MEDIACODEC_RETRY, retry MediaCodec player!!, position: ")
                    .append(msg.arg1).toString());
            // Worked example: with mediacodec_retry_times at 2, the first and second retries push
            // MediaCodec (4) back to the head of the try list. On the third retry the count
            // becomes 3, which is greater than 2, so nothing is added and whatever mode remains
            // next is used.
            adapter.mMediaCodecErrCount++;
            if (adapter.mMediaCodecErrCount > PlayerConfig.mediacodec_retry_times) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", (new StringBuilder()).append(
                        "Has reach max retry count! switch to software player!!")
                        .toString());
                adapter.mLastTryDecoderMode = 1;
            } else {
                adapter.mLastTryDecoderMode = 4;
                adapter.mDecoderTryList.add(0, Integer.valueOf(4));
            }
            // Once the retry limit is passed and no modes remain, playback ends with 2006, as in
            // case 55.
            if (adapter.mDecoderTryList.isEmpty()) {
                if (adapter.mCallBackHandler != null) {
                    Message msgErr = new Message();
                    msgErr.what = 2006;
                    msgErr.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msgErr);
                }
                adapter.Reset();
                return;
            }
            adapter.mHaPlayerError = msg.arg2;
            adapter.mIsDecFailedSwitchPlayer = true;
            try {
                if (adapter.mCallBackHandler != null) {
                    Message msg_Start = new Message();
                    msg_Start.what = 21;
                    msg_Start.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msg_Start);
                }
                adapter.reOpenPlayer(msg.arg1);
            } catch (Exception e) {
                // A reopen that throws here is reported as 2041 instead of the 2006 used by case
                // 55.
                LogUtil.e("MediaPlayerMgr", e);
                msgTmp = new Message();
                msgTmp.what = 2041;
                msgTmp.arg1 = msg.arg1;
                adapter.mCallBackHandler.sendMessage(msgTmp);
                adapter.Reset();
            }
            return;
        case 58:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append(
                    "eventHandler EV_PLAYER_MEDIACODEC_FATAL, switch to software player!!, position: ")
                    .append(msg.arg1).toString());
            // No MediaCodec entry is re-added for a fatal MediaCodec error, so the reopen goes
            // straight to the next mode left in the try list.
            if (adapter.mDecoderTryList.isEmpty()) {
                if (adapter.mCallBackHandler != null) {
                    Message msgErr = new Message();
                    msgErr.what = 2006;
                    msgErr.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msgErr);
                }
                adapter.Reset();
                return;
            }
            adapter.mHaPlayerError = msg.arg2;
            adapter.mIsDecFailedSwitchPlayer = true;
            try {
                if (adapter.mCallBackHandler != null) {
                    Message msg_Start = new Message();
                    msg_Start.what = 21;
                    msg_Start.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msg_Start);
                }
                adapter.reOpenPlayer(msg.arg1);
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
                msgTmp = new Message();
                msgTmp.what = 2041;
                msgTmp.arg1 = msg.arg1;
                adapter.mCallBackHandler.sendMessage(msgTmp);
                adapter.Reset();
            }
            return;
        // createDecPlayer posts 59 when initDecoder returns -10. The current player is stopped,
        // and the client gets 21 and then 2007 with the position. Reset runs even if stop throws.
        case 59:
            try {
                if (adapter.mSelfMediaPlayer != null) {
                    adapter.mSelfMediaPlayer.stop();
                }

                if (adapter.mCallBackHandler != null) {
                    Message msg_Start = new Message();
                    msg_Start.what = 21;
                    msg_Start.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msg_Start);
                    Message msgErr = new Message();
                    msgErr.what = 2007;
                    msgErr.arg1 = msg.arg1;
                    adapter.mCallBackHandler.sendMessage(msgErr);
                }
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
            }
            adapter.Reset();
        }
    }
}
