/*
 * Receives events from the decoder player that createDecPlayer builds and turns them into
 * messages. Most go to the client's mCallBackHandler; decoder failures go to the adapter's
 * EventHandler. Completion and fatal errors set the adapter to STOPPED, notify the client and call
 * Reset. URL and open errors are acted on only while the adapter is still PREPARING. Size changes
 * refresh the adapter's cached width and height and resize the view on the main thread. Ids 55 and
 * 57 to 59 are re-posted with extra1 and extra2 as arg1 and arg2, so the decoder switch runs on
 * the handler thread.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer.ISelfMediaPlayerCallBack;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;

import java.io.UnsupportedEncodingException;

/**
 * Keeps no state of its own. Every field read or written belongs to the shared adapter.
 */
class PlayerCallBack implements ISelfMediaPlayerCallBack {

    final SelfMediaPlayerAdapter adapter;

    PlayerCallBack(SelfMediaPlayerAdapter selfMediaPlayerAdapter) {
        adapter = selfMediaPlayerAdapter;
    }

    /**
     * evtId selects the case. extra1 usually becomes arg1 after a cast to int, which keeps only
     * the low 32 bits of the long.
     */
    public void onEvent(int evtId, byte data[], long extra1, long extra2) {
        switch (evtId) {
        // The decoder player is built only after prepare has finished, since start needs a state
        // past PREPARING. Prepare is therefore only logged here; NativeCallBack handles it.
        case 0:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_PREPARED");
            break;

        case 1:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
            // The STOPPED check stops a completion that arrives after the adapter was already
            // marked STOPPED from sending message 0 and resetting a second time.
            if (PlayerState.STOPPED != adapter.mState) {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null)
                    adapter.mCallBackHandler.sendEmptyMessage(0);
                adapter.Reset();
            }
            break;

        case 2:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_SEEK_COMPLETED");
            if (adapter.mCallBackHandler != null)
                adapter.mCallBackHandler.sendEmptyMessage(1);
            break;

        case 3:
            // The size is read back from the player instead of from extra1 and extra2. It is
            // cached so getVideoWidth, getVideoHeight and later createDecPlayer calls can use it
            // when no player exists.
            adapter.mWidth = adapter.getVideoWidth();
            adapter.mHeight = adapter.getVideoHeight();
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE, width: ").append(adapter.mWidth).append(", height: ").append(adapter.mHeight).toString());
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = adapter.mWidth;
                msg.arg2 = adapter.mHeight;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            // setFixedSize is a view call, so it is posted to the main thread and the state is
            // checked again there. The view is resized only outside setup and STOPPED, for example
            // in STARTED or PAUSED.
            ThreadUtil.postRunnableOnMainThread(new Runnable() {

                public void run() {
                    if (adapter.mViewBase != null && adapter.mState != PlayerState.IDLE && adapter.mState != PlayerState.INITIALIZED && adapter.mState != PlayerState.PREPARING && adapter.mState != PlayerState.PREPARED &&
                    		adapter.mState != PlayerState.STOPPED) {
                        adapter.mViewBase.setFixedSize(adapter.mWidth, adapter.mHeight);
                    }
                }
            });
            break;

        // The buffering start and end events are relayed with the IPlayerBase info codes and do
        // not change the adapter's state.
        case 6:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = IPlayerBase.PLAYER_BASE_INFO_START_BUFFERING;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        case 7:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = IPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        // The no-more-data event also passes extra1 on to the client as arg1.
        case 8:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = IPlayerBase.PLAYER_BASE_INFO_NOMORE_DATA;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        // Handled the same way as the redirect event in NativeCallBack, but uses the IPlayerBase
        // constant for the message code.
        case 9:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("handle EV_PLAYER_REDIRECT_ADDR ").toString());
            if (adapter.mCallBackHandler != null) {
                try {
                    String url = new String(data, "UTF-8");
                    Message msg = new Message();
                    msg.what = IPlayerBase.PLAYER_BASE_INFO_REDIRECT_IPADDR;
                    msg.obj = url;
                    adapter.mCallBackHandler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            break;

        // Takes the same stop-once path as case 1, but the client receives message 4 instead of 0.
        case 10:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
            if (PlayerState.STOPPED != adapter.mState) {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null)
                    adapter.mCallBackHandler.sendEmptyMessage(4);
                adapter.Reset();
            }
            break;

        case 11:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("handle EV_PLAYER_SWITCH_URL ").toString());
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        // The flag is shared with NativeCallBack, so only the first connect-time event from either
        // callback reaches the client.
        case 12:
            if (!adapter.mIsSetTCPConnectTime) {
                adapter.mIsSetTCPConnectTime = true;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = IPlayerBase.PLAYER_BASE_INFO_TCP_CONNECT_TIME;
                    msg.arg1 = (int) extra1;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
            }
            break;

        // Subtitle finish (13) and subtitle error (14) forward extra1 as arg1 with codes 5 and 6.
        // extra2 is only logged.
        case 13:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH param1:").append(extra1).append(",param2:").append(extra2).toString());
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        case 14:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR param1:").append(extra1).append(",param2:").append(extra2).toString());
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        // The client gets an empty message 7. extra1 and extra2 only appear in the log.
        case 15:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES param1:").append(extra1).append(",param2:").append(extra2).toString());
            if (adapter.mCallBackHandler != null) {
                adapter.mCallBackHandler.sendEmptyMessage(7);
                return;
            }
            break;

        case 50:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_UNKNOW ").toString());
            // Errors 50, 52, 54 and 56 stop and reset the adapter in any state. Each sends its own
            // client code (2000, 2041, 2042 and 2001) with extra1 as arg1.
            adapter.mState = PlayerState.STOPPED;
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2000;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            adapter.Reset();
            break;

        case 51:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR ").toString());
            // URL (51) and open (53) errors only count while PREPARING. In any other state they
            // are logged and ignored, and the adapter keeps running.
            if (adapter.mState != PlayerState.PREPARING) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR state error : ").append(String.valueOf(adapter.mState)).toString());
                return;
            } else {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = 2011;
                    msg.arg1 = (int) extra1;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
                adapter.Reset();
                return;
            }

        case 52:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ").toString());
            adapter.mState = PlayerState.STOPPED;
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2041;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            adapter.Reset();
            break;

        case 53:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ").toString());
            if (adapter.mState != PlayerState.PREPARING) {
                LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                        "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : ").append(String.valueOf(adapter.mState)).toString());
                return;
            } else {
                adapter.mState = PlayerState.STOPPED;
                if (adapter.mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = 2012;
                    msg.arg1 = (int) extra1;
                    adapter.mCallBackHandler.sendMessage(msg);
                }
                adapter.Reset();
                return;
            }

        case 54:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ").toString());
            adapter.mState = PlayerState.STOPPED;
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2042;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            adapter.Reset();
            break;

        case 55: {
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_HW_DEC_FAIL ").toString());
            // A hardware decode failure is handed to EventHandler case 55 with the position and
            // the error value. The reopen then runs on the handler thread, not inside this
            // callback.
            Message msg = new Message();
            msg.what = 55;
            msg.arg1 = (int) extra1;
            msg.arg2 = (int) extra2;
            // If the handler thread was never set up, mEventHandler is null and the failure is not
            // acted on.
            if (adapter.mEventHandler != null)
                adapter.mEventHandler.sendMessage(msg);
            break;
        }

        case 56:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ").toString());
            adapter.mState = PlayerState.STOPPED;
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2001;
                msg.arg1 = (int) extra1;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            adapter.Reset();
            break;

        case 57:
        case 58:
        case 59:
            // 57, 58 and 59 keep their id as msg.what so the matching EventHandler case runs:
            // MediaCodec retry, fatal switch, or stop with 2007.
            Message msg_tmp = new Message();
            msg_tmp.what = evtId;
            msg_tmp.arg1 = (int) extra1;
            msg_tmp.arg2 = (int) extra2;
            if (adapter.mEventHandler != null)
                adapter.mEventHandler.sendMessage(msg_tmp);
            break;

        // The first-render event is relayed to the client as PLAYER_BASE_INFO_START_RENDERING,
        // with no state change.
        case ISelfMediaPlayer.EV_PLAYER_START_RENDER:
            if (adapter.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = IPlayerBase.PLAYER_BASE_INFO_START_RENDERING;
                adapter.mCallBackHandler.sendMessage(msg);
            }
            break;

        default:
            LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 10,
                    "MediaPlayerMgr", (new StringBuilder()).append("ISelfMediaPlayerCallBack handle unknow msg: ").append(evtId).toString());
            break;
        }
    }
}
