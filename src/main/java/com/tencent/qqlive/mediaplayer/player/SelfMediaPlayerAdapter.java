/*
 * Implements IPlayerBase on top of a native stream player (PlayerNative) and a separate decoder
 * player (ISelfMediaPlayer), falling back to other decoders when one fails. openPlayerByURL builds
 * a decoder try list, configures a native player id and starts an async prepare. NativeCallBack
 * reports when prepare completes, and start then builds the decoder player from the try list on
 * the main thread, once the view surface is ready. Decoder failures travel through PlayerCallBack
 * to EventHandler, which reopens the native player at the failure position and calls
 * dealDecFailed_OnPrepared to try the next decoder. State sits in package-private fields shared
 * with the four helper classes, and Reset is the shared teardown back to IDLE.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

import java.util.ArrayList;
import java.util.Iterator;

public class SelfMediaPlayerAdapter implements IPlayerBase {
    private static final String TAG = "MediaPlayerMgr";
    private static final String FILE_NAME = "SelfMediaPlayerAdapter.java";

    /**
     * The client's handler, which receives every outward message. It may be null, since the
     * constructor only logs that case, so most senders check it first.
     */
    Handler mCallBackHandler = null;
    /**
     * Maps decoder mode ids to names for log text via key2Value. Filled by initData with 1
     * software, 2 OMX, 3 StageFright and 4 MediaCodec.
     */
    private SparseArray<String> mMapDecoderMode = null;
    /**
     * Created together with mHandlerThread in openPlayerByURL. It runs the decoder-switch logic
     * away from the main thread.
     */
    EventHandler mEventHandler;
    private HandlerThread mHandlerThread = null;
    private long mSkipEndMilsec;
    private String[] mBakUrl;
    private String mUrl;
    private int mPlayerType;
    private int mAvFormat;
    private Context mContext;
    /**
     * The first entry of the try list at open time, returned by getFirstTryDecoderMode.
     */
    private int mFirstTryDecoderMode;
    /**
     * Decoder modes still to try, in order. createDecPlayer removes each mode as it tries it, and
     * EventHandler can push MediaCodec (4) back to the front for a retry.
     */
    ArrayList<Integer> mDecoderTryList;
    int mLastTryDecoderMode = 0;
    private int mHaStrategyCode = 0;
    /**
     * The last decoder error: 10 or 2 when initDecoder fails, or arg2 from a decoder-failure
     * event.
     */
    int mHaPlayerError = 0;
    /**
     * Counts MediaCodec retries in EventHandler case 57. The count is compared with
     * mediacodec_retry_times.
     */
    int mMediaCodecErrCount = 0;
    private boolean mIsForcedToSoftware = false;
    private boolean mIsOnlyAudio;
    IVideoViewBase mViewBase;
    private SparseArray<String> mExtraParamMap;
    private boolean mIsLoopback = false;
    private boolean mIsOutputMute = false;
    /**
     * While true, dealDecFailed_OnPrepared builds the replacement decoder but does not start it.
     */
    private boolean mIsPaused = true;

    /**
     * The native player id returned by InitPlayer and passed to every PlayerNative call.
     * reOpenPlayer replaces it.
     */
    int mPlayerID = 0;
    PlayerNative mNativePlayer = null;
    /**
     * The decoder player. It is null before start builds it and after Reset, and most getters then
     * return 0, false or null.
     */
    ISelfMediaPlayer mSelfMediaPlayer = null;
    /**
     * start compares ordinals with PREPARING, so the order of the PlayerState constants matters.
     */
    PlayerState mState;
    /**
     * Cached duration, where 0 means not yet known. getDuration and seekTo fill it in lazily.
     */
    private long mBaseDuration = 0;
    /**
     * The last good position in milliseconds. It holds the start position while preparing and is
     * the fallback when a read fails or runs past the duration.
     */
    private long mBasePosition = -1;
    /**
     * Set from the prepared event and from size changes. Used when no decoder player exists, and
     * passed to createSelfMediaPlayer.
     */
    int mWidth = 0;
    int mHeight = 0;
    /**
     * Set when a decoder failure begins a reopen, so EventHandler sends the next prepare to
     * dealDecFailed_OnPrepared.
     */
    boolean mIsDecFailedSwitchPlayer = false;
    boolean mIsSetTCPConnectTime = false;
    /**
     * Deferred actions for when the surface is not ready yet. ViewCallBack.onSurfaceCreated runs
     * the first flag that is set, checking start, then reopen, then view update.
     */
    boolean mIsNeedStartWhenSurfaceCreated = false;
    boolean mIsNeedReopenWhenSurfaceCreated = false;
    boolean mIsNeedUpdateViewSurfaceCreated = false;

    /**
     * These three callback objects each hold this adapter. They are handed to the view, the
     * decoder player and the native player.
     */
    private IVideoViewCallBack mViewCallBack = new ViewCallBack(this);

    ISelfMediaPlayer.ISelfMediaPlayerCallBack mselfMediaPlayerCallback = new PlayerCallBack(this);

    IPlayerNativeCallBack mNativeCallback = new NativeCallBack(this);

    public SelfMediaPlayerAdapter(Context context, Handler handler,
            IVideoViewBase videoView) throws Exception {
        // A null handler is accepted and only logged. A missing native instance throws, so every
        // adapter has mNativePlayer, which Reset and getDuration call without a null check.
        if (handler == null)
            LogUtil.printTag(FILE_NAME, 0, 10,
                    TAG, (new StringBuilder()).append("SelfDevelopedMediaPlayer handler is null").toString());
        initData();
        mNativePlayer = PlayerNative.GetPlayerInstance(context);
        if (null == mNativePlayer)
            throw new Exception((new StringBuilder()).append("SelfDevelopedMediaPlayer, get player instance failed").toString());
        mViewBase = videoView;
        mContext = context;
        mCallBackHandler = handler;
        mDecoderTryList = new ArrayList<Integer>();
        mState = PlayerState.IDLE;
        mIsPaused = false;
    }

    /**
     * Values are stored as strings and parsed by setConfigToPlayer. They therefore take effect at
     * the next openPlayerByURL or reOpenPlayer.
     */
    public void setExtraParameters(int paramId, String paramValue) {
        if (mExtraParamMap == null)
            mExtraParamMap = new SparseArray<String>();
        mExtraParamMap.append(paramId, paramValue);
    }

    public void openPlayerByURL(String url, String bakUrl[], int playerType,
            int type, long stratMSec, long endMsec, boolean ispure_audio)
            throws Exception {
        // Only IDLE or STOPPED allow a new open. Any other state throws before anything is
        // changed.
        if (mState != PlayerState.IDLE && mState != PlayerState.STOPPED)
            throw new Exception((new StringBuilder()).append("player error state: ").append(mState).toString());

        // Reset quits the thread and sets it to null, so each open after a Reset creates a new
        // thread and a new EventHandler.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("SelfMediaPlayerAdapter");
            mHandlerThread.start();
            mEventHandler = new EventHandler(this,mHandlerThread.getLooper());
        }

        LogUtil.printTag(FILE_NAME, 0, 40,
                TAG, "OpenPlayerByURL enter");

        mState = PlayerState.INITIALIZED;
        mUrl = url;
        mBakUrl = bakUrl;
        mPlayerType = playerType;
        mAvFormat = type;
        mSkipEndMilsec = endMsec;
        mIsOnlyAudio = ispure_audio;
        mBasePosition = stratMSec;
        mDecoderTryList = getDecoderTryList();
        // getDecoderTryList falls back to software (1) when the strategy list is empty, so index 0
        // exists here.
        mFirstTryDecoderMode = mDecoderTryList.get(0);
        mPlayerID = mNativePlayer.InitPlayer(mNativeCallback, mAvFormat,
                mIsOnlyAudio);
        setConfigToPlayer();
        mNativePlayer.setDataSource(mPlayerID, mUrl, mBakUrl, mPlayerType);
        // The end offset is sent only together with a positive start. A stream opened at 0
        // therefore carries no end offset.
        if (stratMSec > 0)
            mNativePlayer.setStartAndEndPosition(mPlayerID, stratMSec,
                    mSkipEndMilsec);
        // PREPARING must be set before prepareAsync, because NativeCallBack ignores a prepared
        // event in any other state.
        mState = PlayerState.PREPARING;
        // A non-zero result resets and throws. A zero result means the outcome arrives later
        // through NativeCallBack.
        if (mNativePlayer.prepareAsync(mPlayerID) != 0) {
            Reset();
            throw new Exception((new StringBuilder()).append("prepareAsync failed!!").toString());
        } else {
            return;
        }
    }

    /**
     * Detaches the callback from the old view. With no decoder player yet, the new view is only
     * stored and createDecPlayer uses it later. A view whose surface is not ready waits for
     * onSurfaceCreated; a null view is passed straight on.
     */
    public void updateVideoView(IVideoViewBase videoView) {
        if (mViewBase != null)
            mViewBase.removeViewCallBack(mViewCallBack);
        mViewBase = videoView;
        if (mSelfMediaPlayer == null) {
            return;
        } else {
            if (mViewBase != null) {
                if (!mViewBase.isSurfaceReady()) {
                    mIsNeedUpdateViewSurfaceCreated = true;
                    LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                            (new StringBuilder()).append("updateVideoView, surface not ready, so wait, : ").append(mState).toString());
                    mViewBase.addViewCallBack(mViewCallBack);
                    return;
                } else {
                    mSelfMediaPlayer.updateVideoView(mViewBase);
                    return;
                }
            } else {
                mSelfMediaPlayer.updateVideoView(mViewBase);
                return;
            }
        }
    }

    /**
     * pushes buffer, timeout and retry settings to the current mPlayerID. Format 99 takes the *_ad
     * config values, formats 1 and 2 the live-streaming ones, and 7 and 8 the high pool size.
     * With no mExtraParamMap yet, the getters return their defaults.
     */
    private void setConfigToPlayer() {
        // Extra parameter 1 supplies the user info string, and "" is used when it is not set.
        mNativePlayer.setUserInfo(getExtraStringParam(1, ""), "", "", "");
        int bufferSize = 0;
        if (mAvFormat == 99)
            bufferSize = PlayerConfig.buffer_pool_ad;
        else if (mAvFormat == 1 || mAvFormat == 2) {
            bufferSize = PlayerConfig.buffer_pool_liveStreaming;
            mNativePlayer.setExtraParameters(mPlayerID, 13,
                    PlayerConfig.preload_buffer_size_livestreaming, 0);
        } else if (mAvFormat == 7 || mAvFormat == 8)
            bufferSize = PlayerConfig.buffer_pool_higSize;
        else
            bufferSize = PlayerConfig.buffer_pool_avgSize;
        mNativePlayer.setBufferSize(mPlayerID, bufferSize);
        // A buffer timeout is applied only for format 99 and only when parameter 4 is positive.
        if (mAvFormat == 99 && getExtraIntParam(4, 0) > 0)
            mNativePlayer.setBufferTimeout(mPlayerID,
                    getExtraIntParam(4, 0), 0);
        // Example: with parameters 2="3000" and 3="2", this calls setTcpTimeoutAndRetry(id, 3000,
        // 2). If 3 is missing it defaults to 0, which still passes the check. If 2 is unset, the
        // call is skipped.
        if (getExtraIntParam(2, 0) > 0 && getExtraIntParam(3, 0) >= 0)
            mNativePlayer.setTcpTimeoutAndRetry(mPlayerID,
                    getExtraIntParam(2, 0), getExtraIntParam(3, 0));
        mNativePlayer.setExtraParameters(mPlayerID, 1,
                PlayerConfig.min_buffering_time, 0);
        mNativePlayer.setExtraParameters(mPlayerID, 2,
                PlayerConfig.max_buffering_time, 0);
        // The seek buffer size is set only when it is configured to a positive value.
        if (PlayerConfig.least_buffer_size_for_seeking > 0)
            mNativePlayer
                    .setExtraParameters(
                            mPlayerID,
                            21,
                            PlayerConfig.least_buffer_size_for_seeking,
                            0);
        // Format 99 uses the *_ad retry counts for the primary URL, the backup URL and the
        // single-attempt maximum.
        if (mAvFormat == 99) {
            mNativePlayer.setExtraParameters(mPlayerID, 6,
                    PlayerConfig.ad_primary_url_retry_times, 0);
            mNativePlayer.setExtraParameters(mPlayerID, 7,
                    PlayerConfig.ad_bak_url_retry_times, 0);
            mNativePlayer.setExtraParameters(mPlayerID, 8,
                    PlayerConfig.ad_max_retry_times_once, 0);
        } else {
            mNativePlayer.setExtraParameters(mPlayerID, 6,
                    PlayerConfig.primary_url_retry_times, 0);
            mNativePlayer.setExtraParameters(mPlayerID, 7,
                    PlayerConfig.bak_url_retry_times, 0);
            mNativePlayer.setExtraParameters(mPlayerID, 8,
                    PlayerConfig.max_retry_times_once, 0);
        }
    }

    /**
     * Reuses the URL, format and settings from the last openPlayerByURL with a new native id. It
     * neither checks the state nor rebuilds the try list, so the decoders still left carry over.
     */
    public void reOpenPlayer(long stratMsec) throws Exception {
        LogUtil.printTag(FILE_NAME, 0, 40,
                TAG, (new StringBuilder()).append("reOpenPlayer , position: ").append(stratMsec).toString());
        mPlayerID = mNativePlayer.InitPlayer(mNativeCallback, mAvFormat,
                mIsOnlyAudio);
        setConfigToPlayer();
        mNativePlayer.setDataSource(mPlayerID, mUrl, mBakUrl, mPlayerType);
        // Example: a format 99 stream that fails at 3200 ms restarts from 0, while one that fails
        // at 7000 ms resumes at 7000.
        if (mAvFormat == 99 && stratMsec < 5000)
            stratMsec = 0;
        if (stratMsec > 0)
            mNativePlayer.setStartAndEndPosition(mPlayerID, stratMsec,
                    mSkipEndMilsec);
        // mBasePosition takes the start value, so getCurrentPostion reports it while the state is
        // PREPARING.
        mBasePosition = stratMsec;
        mState = PlayerState.PREPARING;
        if (mNativePlayer.prepareAsync(mPlayerID) != 0) {
            Reset();
            throw new Exception("prepareAsync failed!!");
        } else {
            return;
        }
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * There are three paths. A state not past PREPARING throws. A surface that is not ready, with
     * no decoder player, defers to onSurfaceCreated. Otherwise decoder creation runs on the main
     * thread, posted there if needed, while an existing decoder player is started directly.
     */
    public void start() throws Exception {
        if (mState.ordinal() <= PlayerState.PREPARING.ordinal()) {
            String msg = "Start failed, state error: " + mState;
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, msg);
            throw new Exception(msg);
        }
        if (mViewBase != null && !mViewBase.isSurfaceReady()
                && mSelfMediaPlayer == null) {
            mIsNeedStartWhenSurfaceCreated = true;
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, (new StringBuilder()).append("start, surface not ready, so wait, : ").append(mState).toString());
            mViewBase.addViewCallBack(mViewCallBack);
            return;
        }
        // On this posted path, exceptions from start_inner are only logged and never reach the
        // caller.
        if(mSelfMediaPlayer == null && Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    try {
                        start_inner();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }

            });
            return;
        } else {
            start_inner();
            return;
        }
    }

    /**
     * If no decoder in the try list initialises, the native player is stopped and the client gets
     * 2005 with the position. When a player is built, or already exists, it is started and the
     * state becomes STARTED.
     */
    final void start_inner() throws Exception {
        if (mSelfMediaPlayer == null && !createDecPlayer()) {
            LogUtil.printTag(FILE_NAME, 0, 10,
                    TAG, (new StringBuilder()).append("choosePlayerDec failed").toString());
            int pos = (int) mNativePlayer.getCurrentPosition(mPlayerID);
            mNativePlayer.stop(mPlayerID);
            if (mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 2005;
                msg.arg1 = pos;
                mCallBackHandler.sendMessage(msg);
            }
        } else if (mSelfMediaPlayer != null) {
            mSelfMediaPlayer.start();
            mState = PlayerState.STARTED;
            mIsPaused = false;
        }
    }

    /**
     * Forced software, or a stored HA error count at or above ha_max_err, yields software only
     * ([1]). Otherwise PlayerStrategy picks the list for mAvFormat. Example: with ha_max_err 3 and
     * a stored count of 3, the list is [1].
     */
    private ArrayList<Integer> getDecoderTryList() {
        ArrayList<Integer> DecoderTryList = new ArrayList<Integer>();
        if (mIsForcedToSoftware) {
            LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, (new StringBuilder()).append("Forced to init decoder as DecoderType_Software").toString());
            DecoderTryList.add(Integer.valueOf(1));
            mHaStrategyCode = 6;
        } else if (PlayerStrategy.getHATotalErrCount(mContext) >= PlayerConfig.ha_max_err) {
            LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, "Has reach HA max error count!!");
            DecoderTryList.add(Integer.valueOf(1));
            mHaStrategyCode = 8;
        } else {
            DecoderTryList = PlayerStrategy
                    .getHarewareAccelerationStrategy(mContext,
                            mAvFormat);
        }
        if (DecoderTryList.isEmpty()) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG,
                    (new StringBuilder()).append("Try list is empty!! Init decoder DecoderType_Software as default...").toString());
            DecoderTryList.add(Integer.valueOf(1));
            mHaStrategyCode = 3;
        } else {
            mHaStrategyCode = PlayerStrategy.getHaStrategyCode();
            LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, (new StringBuilder()).append("Try list not empty. Strategy code is:").append(mHaStrategyCode).toString());
        }
        return DecoderTryList;
    }

    /**
     * Tries modes in list order and removes each one before trying it, so a failed mode is not
     * tried again. The first success sends 24 with initDecoder's return value and stops the loop.
     * Each failed non-software mode raises the stored HA error count by one, and a successful
     * non-software mode lowers it, but not below 0. Example: count 2, MediaCodec fails (3), then
     * software succeeds with no change, so 3 is saved.
     */
    private boolean createDecPlayer() {
        boolean decFound = false;
        try {
            if (mDecoderTryList != null) {
                int maxErrCount = PlayerStrategy.getHATotalErrCount(mContext);
                Iterator<Integer> iterator = mDecoderTryList.iterator();
                while (iterator.hasNext()) {
                    int decoderMode = iterator.next();
                    iterator.remove();
                    mLastTryDecoderMode = decoderMode;
                    mSelfMediaPlayer = SelfMediaPlayerBase
                            .createSelfMediaPlayer(mContext, decoderMode,
                                    mPlayerID, mViewBase,
                                    mselfMediaPlayerCallback, mWidth, mHeight);
                    LogUtil.printTag(FILE_NAME, 0, 40,
                            TAG, (new StringBuilder()).append("createDecPlayer, Try to init decoder as val=").append(key2Value(mMapDecoderMode, decoderMode)).toString());
                    int ret = mSelfMediaPlayer.initDecoder();
                    // A return of -10 counts as found. The player is kept, and message 59 tells
                    // EventHandler to stop it, report 2007 and reset.
                    if(( ret == -10)) {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG, (new StringBuilder())
                                .append("Failed init Dolby_HW_Decoder, use AAC streaming...").toString());
                        Message msg = new Message();
                        msg.what = 59;
                        msg.arg1 = (int) getCurrentPostion();
                        if (mEventHandler != null)
                            mEventHandler.sendMessage(msg);
                        decFound = true;
                        break;
                    }
                    if ((ret < 0)) {
                        LogUtil.printTag(FILE_NAME, 0, 20,
                                TAG, (new StringBuilder()).append("Failed to init decoder as val=").append(key2Value(mMapDecoderMode, decoderMode)).append(", ret: ").append(ret).toString());
                        if( (ret) == -2)
                            mHaPlayerError = 10;
                        else
                            mHaPlayerError = 2;
                        if (decoderMode != 1)
                            maxErrCount++;
                        mSelfMediaPlayer.release();
                        mSelfMediaPlayer = null;
                    } else {
                        Message msg = new Message();
                        msg.what = 24;
                        msg.arg1 = ret;
                        if (mCallBackHandler != null)
                            mCallBackHandler.sendMessage(msg);
                        if (decoderMode != 1 && maxErrCount > 0)
                            maxErrCount--;
                        decFound = true;
                        break;
                    }
                }
                // Loopback and mute settings made before the decoder existed are applied to the
                // new player.
                if (mIsLoopback && mSelfMediaPlayer != null) {
                    LogUtil.printTag(FILE_NAME, 0, 40,
                            TAG, (new StringBuilder()).append("createDecPlayer, isLoopback: ").append(mIsLoopback).toString());
                    mSelfMediaPlayer.setLoopback(mIsLoopback);
                }
                if (mIsOutputMute && mSelfMediaPlayer != null)
                    mSelfMediaPlayer.setOutputMute(mIsOutputMute);
                PlayerStrategy.setHATotalErrCount(mContext, maxErrCount);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return decFound;
    }

    /**
     * An IllegalAccessException from the player is not rethrown. Instead one retry is posted 1 s
     * later on the client handler, and the state still becomes PAUSED.
     */
    public void pause() {
        if (mSelfMediaPlayer == null)
            throw new IllegalStateException("player have not start or have been release");
        try {
            mSelfMediaPlayer.pause();
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, e);
            mCallBackHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mSelfMediaPlayer != null) {
                        try {
                            mSelfMediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            LogUtil.e(TAG, e);
                        } catch (IllegalArgumentException e) {
                            LogUtil.e(TAG, e);
                        } catch (IllegalAccessException e) {
                            LogUtil.e(TAG, e);
                        }
                    }
                }
            }, 1000);
        } catch (IllegalStateException e) {
            throw e;
        } catch (IllegalArgumentException e) {
            throw e;
        }
        mState = PlayerState.PAUSED;
        mIsPaused = true;
    }

    @Override
    public void stop() {
        // With a decoder player, that player is stopped; otherwise the native player is stopped.
        // Reset runs in both cases.
        if (null != mSelfMediaPlayer) {
            try {
                mSelfMediaPlayer.stop();
            } catch (IllegalAccessException e1) {
                LogUtil.e(TAG, e1);
            }
        } else if (null != mNativePlayer) {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "Stop, native stop");
            mNativePlayer.stop(mPlayerID);
        }

        Reset();
    }

    public void seekTo(final int value, final int mode) {
        LogUtil.printTag(FILE_NAME, 0, 40,
                TAG, (new StringBuilder()).append("In selfplayer SeekTo, value= ").append(value)
                .append(" mode= ").append(mode).append(", mState = ")
                .append(mState).toString());
        if (mSelfMediaPlayer != null) {
            boolean doseek = true;
            if (mBaseDuration == 0)
                mBaseDuration = mSelfMediaPlayer.getDuration();
            // A seek near the end is treated as completion. Example: duration 60000, mode 2, value
            // 58000 gives 60000 - 58000 = 2000, which is under 3000, so the player stops, message
            // 0 is sent and Reset runs instead of seeking. Mode 4 with value 100 does the same.
            // Loopback turns this off.
            if (!mIsLoopback
                    && ((mode == 2 && 0L != mBaseDuration
                            && mBaseDuration - value < 3000) || (mode == 4 && value == 100))) {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, (new StringBuilder())
                        .append("In selfplayer SeekTo, near to end, value= ").append(value)
                        .append(" mode= ").append(mode).toString());
                try {
                    mSelfMediaPlayer.stop();
                    // once stopped, no seek is done even if the rest fails
                    doseek = false;
                    mState = PlayerState.STOPPED;
                    if (mCallBackHandler != null)
                        mCallBackHandler.sendEmptyMessage(0);
                    Reset();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
            if (doseek)
                try {
                    mSelfMediaPlayer.seekTo(value, mode);
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, e);
                    mCallBackHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (mSelfMediaPlayer != null) {
                                try {
                                    mSelfMediaPlayer.seekTo(value, mode);
                                } catch (IllegalStateException e) {
                                    LogUtil.e(TAG, e);
                                } catch (IllegalArgumentException e) {
                                    LogUtil.e(TAG, e);
                                } catch (IllegalAccessException e) {
                                    LogUtil.e(TAG, e);
                                }
                            }
                        }
                    }, 1000);
                }
            return;
        }
        // Before a decoder player exists, the seek goes to the native player. A negative result is
        // retried once after 1 s.
        if (mNativePlayer != null) {
            int ret = mNativePlayer.seekTo(mPlayerID, value, mode);
            if (ret < 0) {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                        (new StringBuilder()).append("seekTo, fail, ret= ").append(ret).toString());
                mCallBackHandler.postDelayed(new Runnable() {

                    public void run() {
                        if (mNativePlayer != null)
                            try {
                                mNativePlayer.seekTo(mPlayerID, value, mode);
                            } catch (Exception e) {
                                LogUtil.e(TAG, e);
                            }
                    }
                }, 1000);
            }
        }
    }

    public long getDuration() {
        // Only a non-zero duration is cached. A 0 result means the player is asked again on the
        // next call.
        if (mBaseDuration != 0)
            return mBaseDuration;
        if (mSelfMediaPlayer != null)
            mBaseDuration = mSelfMediaPlayer.getDuration();
        else
            mBaseDuration = mNativePlayer.getDuration(mPlayerID);
        return mBaseDuration;
    }

    public int getPlayedTime() {
        return 0;
    }

    /**
     * The source of the position depends on the state: STOPPED and the setup states report
     * mBasePosition. A read that throws leaves -1, which also falls back to mBasePosition.
     */
    public long getCurrentPostion() {
        long curPosition = -1L;
        try {
            if (mState == PlayerState.STOPPED)
                curPosition = mBasePosition;
            else if (mSelfMediaPlayer != null && mState != PlayerState.IDLE)
                curPosition = mSelfMediaPlayer.getCurrentPostion();
            else if (mState == PlayerState.INITIALIZED
                    || mState == PlayerState.PREPARING
                    || mState == PlayerState.PREPARED)
                curPosition = mBasePosition;
            else
                curPosition = mNativePlayer.getCurrentPosition(mPlayerID);
        } catch (Exception e) {
        }
        // Example: with a duration of 60000 and a reading of 61000, the last good position is
        // returned and the bad reading is not stored.
        if (curPosition > mBaseDuration && mBaseDuration > 0) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                    (new StringBuilder()).append("getCurrentPostion, postion Error=").append(curPosition)
                    .append(", use lastpostion: ").append(
                            mBasePosition).append(", duration: ").append(
                            mBaseDuration).toString());
            return mBasePosition;
        }
        if (curPosition >= 0)
            mBasePosition = curPosition;
        return mBasePosition;
    }

    public long getPlayerBufferLen() {
        long bufferLen = 0;
        if (mSelfMediaPlayer != null)
            bufferLen = mSelfMediaPlayer.getPlayerBufferLen();
        return bufferLen;
    }

    @Override
    public long getPeriodDownload() {
        return 0L;
    }

    @Override
    public long getTotalDownload() {
        return 0L;
    }

    public int getBufferPercent() {
        long bufferPosition = getPlayerBufferLen() + getCurrentPostion();
        long duration = getDuration();
        // Example: 10000 buffered plus position 20000 over duration 60000 gives 100*30000/60000 =
        // 50. A duration of 0 gives 0 instead of dividing.
        return duration == 0 ? 0 : (int) (100 * bufferPosition / duration);
    }

    public int getPlayingSliceNO() {
        int sliceNO = 0;
        if (mSelfMediaPlayer != null)
            sliceNO = mSelfMediaPlayer.getPlayingSliceNO();
        return sliceNO;
    }

    public int getVideoWidth() {
        int ret = 0;
        if (mSelfMediaPlayer != null)
            ret = mSelfMediaPlayer.getVideoWidth();
        else
            ret = mWidth;
        return ret;
    }

    public int getVideoHeight() {
        int ret = 0;
        if (mSelfMediaPlayer != null)
            ret = mSelfMediaPlayer.getVideoHeight();
        else
            ret = mHeight;
        return ret;
    }

    public int getPlayerDescriptionId() {
        return 2;
    }

    @Override
    public Object getPlayer() {
        return mSelfMediaPlayer;
    }

    /**
     * The shared teardown. It sets IDLE, releases the native id, drops the decoder reference,
     * clears the deferred start and reopen flags and detaches the view callback. Quitting the
     * handler thread drops its queued events.
     */
    final void Reset() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "Reset ");
        mState = PlayerState.IDLE;
        mIsPaused = false;
        mNativePlayer.unInitPlayer(mPlayerID);
        mSelfMediaPlayer = null;
        mIsNeedStartWhenSurfaceCreated = false;
        mIsNeedReopenWhenSurfaceCreated = false;
        if (mViewBase != null)
            mViewBase.removeViewCallBack(mViewCallBack);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Runs on the main thread after a reopened native player prepares. If the surface is not ready
     * it waits for onSurfaceCreated. It then builds the next decoder from the remaining list, and
     * reports 2005 if none initialises. When not paused, it sends 22 with the position and starts
     * the new decoder.
     */
    final void dealDecFailed_OnPrepared() {
        if (mViewBase != null && !mViewBase.isSurfaceReady()) {
            mIsNeedReopenWhenSurfaceCreated = true;
            LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                    (new StringBuilder()).append("dealDecFailed_OnPrepared, surface not ready, so wait, : ").append(mState).toString());
            mViewBase.addViewCallBack(mViewCallBack);
        } else {
            // The position is read before createDecPlayer, so 2005 and 22 carry the point the
            // native player had reached.
            int pos = (int) mNativePlayer.getCurrentPosition(mPlayerID);
            if (!createDecPlayer()) {
                LogUtil.printTag(FILE_NAME, 0, 10,
                        TAG, (new StringBuilder()).append("create player failed").toString());
                mNativePlayer.stop(mPlayerID);
                if (mCallBackHandler != null) {
                    Message msg = new Message();
                    msg.what = 2005;
                    msg.arg1 = pos;
                    mCallBackHandler.sendMessage(msg);
                }
            } else {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, (new StringBuilder()).append("dealDecFailed_OnPrepared, isPaused: ")
                        .append(mIsPaused).toString());
                try {
                    if (!mIsPaused) {
                        if (mCallBackHandler != null) {
                            Message msgPrepareStart = new Message();
                            msgPrepareStart.what = 22;
                            msgPrepareStart.arg1 = pos;
                            mCallBackHandler.sendMessage(msgPrepareStart);
                        }
                        mSelfMediaPlayer.start();
                        mIsPaused = false;
                    }
                } catch (Exception e) {
                    LogUtil.e("MediaPlayerMgr", e);
                    Message msg = new Message();
                    msg.what = 2041;
                    msg.arg1 = pos;
                    mCallBackHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Example: "3000" gives 3000. "abc" is logged and the default is returned. A missing or empty
     * value also returns the default.
     */
    private int getExtraIntParam(int paramId, int defaultValue) {
        String value = mExtraParamMap == null ? null : mExtraParamMap.get(paramId);
        if (!TextUtils.isEmpty(value))
            try {
                defaultValue = Integer.valueOf(value);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        return defaultValue;
    }

    private String getExtraStringParam(int paramId, String defaultValue) {
        String value = mExtraParamMap == null ? null : mExtraParamMap.get(paramId);
        // Only a missing value falls back to the default; a stored "" is returned as is.
        if (value == null)
            value = defaultValue;
        return value;
    }

    private void initData() {
        mMapDecoderMode = new SparseArray<String>();
        mMapDecoderMode.put(1, "DecoderType_Software");
        mMapDecoderMode.put(2, "DecoderType_OMX");
        mMapDecoderMode.put(3, "DecoderType_StageFright");
        mMapDecoderMode.put(4, "DecoderType_MediaCodec");
        mFirstTryDecoderMode = 0;
    }

    /**
     * Example: key 4 gives "DecoderType_MediaCodec", while key 5 gives "Unknown(id=5)".
     */
    private String key2Value(SparseArray<String> mapDecoder, int key) {
        if (mapDecoder.indexOfKey(key) >= 0)
            return mapDecoder.get(key);
        else
            return (new StringBuilder()).append("Unknown(id=").append(key)
                    .append(")").toString();
    }

    public int getFirstTryDecoderMode() {
        return mFirstTryDecoderMode;
    }

    public int getLastTryDecoderMode() {
        return mLastTryDecoderMode;
    }

    public int getStrategyReturnCode() {
        return mHaStrategyCode;
    }

    public int getPlayerErrorCode() {
        return mHaPlayerError;
    }

    /**
     * The value is read by getDecoderTryList, so it takes effect at the next openPlayerByURL.
     */
    public void isForcedToShutdownHardwareAcceleration(boolean value) {
        mIsForcedToSoftware = value;
    }

    /**
     * The setting is stored so decoders created later apply it too. The method returns true
     * whether or not a player exists.
     */
    public boolean setOutputMute(boolean value) {
        mIsOutputMute = value;
        if (mSelfMediaPlayer != null)
            mSelfMediaPlayer.setOutputMute(value);
        return true;
    }

    public void setLoopback(boolean value) {
        mIsLoopback = value;
        if (mSelfMediaPlayer != null) {
            LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, (new StringBuilder()).append("setLoopback, isLoopback: ").append(mIsLoopback).toString());
            mSelfMediaPlayer.setLoopback(value);
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, (new StringBuilder()).append("setLoopback, player null, isLoopback: ").append(mIsLoopback).toString());
        }
    }

    public boolean isOutputMute() {
        return mIsOutputMute;
    }

    /**
     * These subtitle and audio-track calls pass through to the decoder player, and return false or
     * null when there is none.
     */
    public boolean setExternalSubtitlePath(String subPath,
            String additionalDesc, int codepage) {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer
                .setExternalSubtitlePath(subPath, additionalDesc, codepage)
                : false;
    }

    public String[] getSubtitleList() {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer
                .getSubtitleList() : null;
    }

    public boolean setCurrentSubtitle(int sub_no) {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer
                .setCurrentSubtitle(sub_no) : false;
    }

    public String[] getAudioTrackList() {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer
                .getAudioTrackList() : null;
    }

    public boolean setCurrentAudioTrack(int track_no) {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer
                .setCurrentAudioTrack(track_no) : false;
    }

    /**
     * Passed straight to the native player for the current mPlayerID.
     */
    public void setExtraDownloadInfo(int i, int j, int k, int l, int m, int n) {
        mNativePlayer.setExtraDownloadInfo(mPlayerID, i, j, k, l, m, n);
    }

    public int getLastErrNO() {
        int ret = mSelfMediaPlayer != null ? mSelfMediaPlayer.getLastErrNO()
                : 0;
        return ret;
    }

    public boolean isPlaying() {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer.isPlaying() : false;
    }
    @Override
    public boolean isPauseing() {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer.isPauseing() : false;
    }

    public String getCurrentSubText() {
        return mSelfMediaPlayer != null ? mSelfMediaPlayer.getCurrentSubText()
                : null;
    }
}
