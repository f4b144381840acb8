/*
 * Receives events from the native player while a stream is opened and prepared, before any decoder
 * player exists. Decoder players are built with PlayerCallBack as their callback instead. A
 * prepared event (0) moves the adapter from PREPARING to PREPARED, caches the video size and posts
 * message 0 to the adapter's EventHandler. Open, URL and unknown errors mark the adapter STOPPED,
 * send an error code in the 2000s to the client handler and call Reset. Redirect, URL-switch and
 * TCP connect-time events are only relayed. The frame, audio, stream and subtitle data callbacks
 * do nothing.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.UnsupportedEncodingException;

class NativeCallBack implements IPlayerNativeCallBack {

    final SelfMediaPlayerAdapter adapter;

    NativeCallBack(SelfMediaPlayerAdapter selfMediaPlayerAdapter) {
        adapter = selfMediaPlayerAdapter;
    }

    /**
     * evt_id picks the case, and extra1 is passed on as arg1. The cast to int keeps only the low
     * 32 bits of the long. data is read only for the redirect address.
     */
    public void onEvent(int evt_id, byte data[], long extra1, long extra2) {
        switch (evt_id) {
        default:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle unknow msg: ").append(evt_id).toString());
            break;

        // These playback-phase ids are handled by PlayerCallBack, so here they are only logged.
        case 1:
        case 2:
        case 3:
        case 6:
        case 7:
        case 8:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback should not be here, handle msg: ").append(evt_id).toString());
            break;

        case 0:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_PREPARED, width: ").append(extra1).append(", height: ").append(extra2).toString());
            // A late prepared event, for example after stop has reset the state to IDLE, is
            // ignored so it cannot revive a torn-down session.
            if (PlayerState.PREPARING != adapter.mState) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                        "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_PREPARED state error : ").append(String.valueOf(adapter.mState)).toString());
                return;
            } else {
                adapter.mState = PlayerState.PREPARED;
                // width and height arrive in extra1 and extra2 and are cached for createDecPlayer.
                adapter.mWidth = (int) extra1;
                adapter.mHeight = (int) extra2;
                // getDuration stores the first non-zero value in mBaseDuration, so later callers
                // reuse it without asking the player again.
                adapter.getDuration();
                adapter.getDuration();
                // The prepared signal continues on the adapter's handler thread. There
                // EventHandler chooses between a normal notification and the decoder-switch path.
                if (adapter.mEventHandler != null)
                    adapter.mEventHandler.sendEmptyMessage(0);
                return;
            }

        case 9:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("handle EV_PLAYER_REDIRECT_ADDR ").toString());
            if (adapter.mCallBackHandler != null) {
                try {
                    // data holds the redirect address as UTF-8 bytes. UTF-8 is a charset every
                    // Java platform must support, so the catch does not normally run.
                    String url = new String(data, "UTF-8");
                    Message msg = new Message();
                    msg.what = 27;
                    msg.obj = url;
                    adapter.mCallBackHandler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            break;

        // Five failure ids share one path. It only acts while the adapter is still PREPARING, and
        // then reports 2012 with extra1 and resets.
        case 10:
        case 52:
        case 53:
        case 54:
        case 56:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_OPEN_FAILED ").toString());
            // In any other state, for example after a stop, the event is logged and the adapter is
            // left untouched.
            if (adapter.mState != PlayerState.PREPARING) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_OPEN_FAILED state error : ").append(String.valueOf(adapter.mState)).toString());
                return;
            } else {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = (int) extra1;
                    msg.what = 2012;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
                adapter.Reset();
                return;
            }


        case 50:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_ERR_UNKNOW ").toString());
            // Unlike the open failures, an unknown error stops and resets the adapter in any
            // state.
            adapter.mState = PlayerState.STOPPED;
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2000;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            adapter.Reset();
            break;

        case 55:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_HW_DEC_FAIL ").toString());
            Message msg_tmp = new Message();
            msg_tmp.what = 2000;
            msg_tmp.arg1 = (int) extra1;
            adapter.mEventHandler.sendMessage(msg_tmp);
            break;

        case 51:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_URL_ERROR ").toString());
            // A URL error only counts during PREPARING. Otherwise it is logged and the adapter
            // keeps its state, with no Reset.
            if (adapter.mState != PlayerState.PREPARING) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", (new StringBuilder()).append("mNativeCallback handle EV_PLAYER_URL_ERROR state error : ").append(String.valueOf(adapter.mState)).toString());
            } else {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = 2011;
                    msg.arg1 = (int) extra1;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
                adapter.Reset();
            }
            break;

        case 11:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("handle EV_PLAYER_SWITCH_URL ").toString());
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        case 12:
            // NativeCallBack and PlayerCallBack share this flag, and only these two set it.
            // Whichever sees event 12 first reports the connect time, and later events are
            // dropped.
            if (!adapter.mIsSetTCPConnectTime) {
                adapter.mIsSetTCPConnectTime = true;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = 29;
                    msg.arg1 = (int) extra1;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
            }
            break;
        }

    }

    /**
     * Frame, audio, stream and subtitle data are not consumed by this callback. The two stream
     * methods return 0.
     */
    public void onVideoData(byte ydata[], byte udata[], byte vdata[],
            int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
    }

    public void onAudioData(byte audioData[], int dataSize, int timestamp) {
    }

    public int onAudioStreamData(byte streamData[], int dataSize, int streamType,
            long pts, int flags, long dts) {
        return 0;
    }

    public int onVideoStreamDataV2(byte streamData[], int dataSize, int streamType,
            long pts, long dts, int flags, long duration) {
        return 0;
    }

    public void onExtraVideoData(byte ydata[], byte udata[], byte vdata[],
            int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
    }

    public void onUserData(int dataType, byte data[], int dataLength) {
    }

    public void onSubtitleData(byte subtitleData[], int dataSize, int startTime, byte extraData[], int extraSize) {
    }

}
