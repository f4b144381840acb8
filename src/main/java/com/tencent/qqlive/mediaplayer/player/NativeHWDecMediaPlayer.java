/*
 * Drives a native player in hardware decoding mode on top of the shared SelfMediaPlayerBase logic.
 * initDecoder checks the view and its Surface, asks the native layer for a decoder mode derived
 * from the requested type, and records the mode the native layer actually granted. updateVideoView
 * later moves playback to a new Surface, pausing before the swap and resuming after it. Events
 * from the native side arrive in onEvent, which updates the inherited mState and video size
 * fields, calls reset() on failures, and forwards each handled event id to the callback.
 * getDecType reports the requested mode until initDecoder succeeds, and the granted one after
 * that.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer.ISelfMediaPlayerCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * The view, size, state, native player and callback all live in the base class, so only the
 * decoder type is kept here.
 */
public class NativeHWDecMediaPlayer extends SelfMediaPlayerBase {
    private static final String TAG = "MediaPlayerMgr";
    /**
     * Starts as the mode passed to the constructor. A successful initDecoder overwrites it with
     * the granted mode, which is 3 or 2.
     */
    private int mDecType;
    private static final String FILE_NAME = "NativeHWDecMediaPlayer.java";
	
    /**
     * Only the size and callback go to the base constructor. The view is stored directly, and the
     * mode is kept as the requested decoder type.
     */
    public NativeHWDecMediaPlayer(Context context, int playerID, IVideoViewBase videoView, ISelfMediaPlayerCallBack callback, int width, int height, int mode) {
        super(context, playerID, callback, width, height);
        mViewBase = videoView;
        mDecType = mode;
    }

	@Override
	public int initDecoder() {
        // A missing view gives the same -7 as an invalid Surface further down.
        if (mViewBase == null) {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                "initDecoder view is null ");
            return -7;
        }

        // 设置解码模式
        int width, height;
        int viewWidth, viewHeight;
        Surface videoSurface;
        
        try {
            // Only these two view classes switch display, to 2 or 5. Any other view keeps whatever
            // display it already has.
            if (mViewBase instanceof TVK_PlayerVideoView) {
                mViewBase.chooseDisplayView(2);
            } else if (mViewBase instanceof TVK_PlayerVideoView_Scroll) {
                mViewBase.chooseDisplayView(5);
            }
            
            // The size comes from the constructor arguments, or from later prepared and
            // size-change events.
            width = mWidth;
            height = mHeight;
            viewWidth = mViewBase.getViewWidth();
            viewHeight = mViewBase.getViewHeight();
            videoSurface = mViewBase.getSurface();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return -3;
        }

        LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "initDecoder width: " + width + ", height: " + height
                            + ", viewWidth: " + viewWidth + ", viewHeight: "
                            + viewHeight);
        // A null Surface and a Surface that is no longer valid are both refused with -7.
        if (videoSurface == null || (videoSurface.isValid() == false)) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                    "surface is invalid");
            return -7;
        }
        
        // When the native layer rules out hardware decoding, this returns -1 without trying
        // setDecoderMode.
        if (false == PlayerNative.isCanTryHwDec()) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "PlayerNative.isCanTryHwDec() is false!!");
            return -1;
        }       
        
        // requested decoder for the native player, derived from mDecType
        int[] array = new int[4];
        // For example, a mode of 2 builds the array {1, -1, 0, 0}. Any mode other than 2 or 3 asks
        // for -1.
        if (3 == mDecType) {
            array[0] = 3;
        } else if (2 == mDecType) {
            array[0] = 1;
        } else {
            array[0] = -1;
        }
        // The last two slots keep Java's default of 0.
        array[1] = -1;

        // The view size is passed twice, once in each pair of size arguments. The OS version is
        // read at call time.
        int ret = mNativePlayer.setDecoderMode(mPlayerID, videoSurface, array, viewWidth,
                viewHeight, viewWidth, viewHeight, 0, VcSystemInfo.getOsVerInt());
        // The result is mapped back onto the mode numbers: 3 stays 3 and 1 becomes 2. For example,
        // a request of 1 that comes back as 3 leaves mDecType at 3. Every other value, 0 included,
        // ends init with -1.
        if (-1 == ret) {
            // decoder's init failed
            return -1;
        } else if (3 == ret) {
            mDecType = 3;
        } else if (1 == ret) {
            mDecType = 2;
        } else {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                    "setDecoderMode() unexpected return=" + ret);
            return -1;
        }
        
        // 设置SurfaceView的大小
        if (mWidth != 0 && mHeight != 0) {
            mViewBase.setFixedSize(mWidth, mHeight);
        }
        
        // The base init runs only after the native decoder mode is set. Its return value is
        // dropped, so callers get the granted type, 3 or 2.
        super.initDecoder();
        return mDecType;
	}
	
	/**
	 * Moves rendering to another view while keeping the play or pause state. A null view only
	 * clears the stored reference.
	 */
	@Override
	public void updateVideoView(IVideoViewBase videoView) {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "updateVideoView, dispView is null: " + (videoView == null));
		// The new view is stored first, so it stays stored even when a later step returns early.
		mViewBase = videoView; 
		Surface videoSurface = null;
		boolean isPlaying = false;
		
		// Playback is paused only when there is a view and the player is playing. isPlaying
		// records the pause so that only this call resumes it.
		if (mViewBase != null) {
            try {
    			if (super.isPlaying()) {
                    super.pause();
                    isPlaying = true;
                }        
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return;
            }
		}
		
		try {
            if (mViewBase != null) {
                // The same display choice is made as in initDecoder.
                if (mViewBase instanceof TVK_PlayerVideoView) {
    			    mViewBase.chooseDisplayView(2);
                } else if (mViewBase instanceof TVK_PlayerVideoView_Scroll) {
                    mViewBase.chooseDisplayView(5);
                }
    
                videoSurface = mViewBase.getSurface();
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "About to change display view!! surface is null:" + (videoSurface == null));
                
                // 设置SurfaceView的大小
                if (mWidth != 0 && mHeight != 0) {
                    mViewBase.setFixedSize(mWidth, mHeight);
                }
    
                // A non-null but invalid Surface is only logged and is still handed to the native
                // player.
                if (videoSurface != null && (videoSurface.isValid() == false)) {
                    LogUtil.printTag(FILE_NAME, 0, 10, TAG, "mVideoSurface is invalid");
                }
            }
            
            // A null view or a null Surface returns here, which skips both the native update and
            // the resume below.
            if (null == videoSurface) {
                return;
            }
		} catch (Exception e) {
		    LogUtil.e(TAG, e);
		    return;
		}

        // The same mPlayerID is used, so the native player switches output without being set up
        // again.
        mNativePlayer.updateVideoView(mPlayerID, videoSurface);

        // Playback resumes only if this call paused it. A player that was already paused stays
        // paused.
        if (mViewBase != null && isPlaying) {
            try {
                super.start();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return;
            }
        }
    }
	
	/**
	 * Returns the requested mode before initDecoder succeeds, and the granted 3 or 2 after it.
	 */
	@Override
	public int getDecType() {
		return mDecType;
	}

    /**
     * Ids not listed here, such as 4 or 5, pass through the switch with no log, state change or
     * callback.
     */
    @Override
    public void onEvent(int id, byte[] data, long extra1, long extra2) {
        switch (id) {
            case 0: { // EV_PLAYER_PREPARED
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_PREPARED");
                // A prepared event outside PREPARING is dropped, so a late or repeated one never
                // reaches the callback.
                if (PlayerState.PREPARING != mState) {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                            "handle EV_PLAYER_PREPARED state error : " + mState);
                    return;
                }
                
                mState = PlayerState.PREPARED;
                // The video size comes from extra1 and extra2, cast to int. updateVideoView later
                // uses it to size the view.
                mWidth = (int) extra1;
                mHeight = (int) extra2;
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            0, null, extra1, extra2);
                }
                break;
            }

            case 1: { // EV_PLAYER_COMPLETED
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_COMPLETED");
                // When already STOPPED, the event is ignored, which avoids a second reset and a
                // duplicate callback.
                if (PlayerState.STOPPED != mState) {
                    mState = PlayerState.STOPPED;
                    reset();

                    if (mCallBack != null) {
                        mCallBack.onEvent(
                                1, null, extra1,
                                extra2);
                    }
                }
                break;
            }

            case 2 : { // EV_PLAYER_SEEK_COMPLETED
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_SEEK_COMPLETED");
                // A seek completion is accepted only during one of the two seeking states. Each
                // state returns to the state it came from.
                if (!(mState == PlayerState.STARTED_SEEKING || mState == PlayerState.PAUSED_SEEKING)) {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                            "handle EV_PLAYER_SEEK_COMPLETED state error : " + mState);
                    return;
                }
                
                if (mState == PlayerState.STARTED_SEEKING) {
                    mState = PlayerState.STARTED;
                } else if (mState == PlayerState.PAUSED_SEEKING){
                    mState = PlayerState.PAUSED;
                }
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            2, null, extra1, extra2);
                }
                break;
            }

            // There is no state check, so the stored size follows every size change the native
            // side reports.
            case 3: { // video size changed
                mWidth = (int) extra1;
                mHeight = (int) extra2;
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            3, null, extra1, extra2);
                }
                break;
            }

            // Buffering and data events only pass through to the callback, with null data, and
            // leave the state untouched.
            case 6: { // EV_PLAYER_START_BUFFERING
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_START_BUFFERING ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            6, null, extra1, extra2);
                }
                break;
            }

            case 7: { // EV_PLAYER_ENDOF_BUFFERING
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_ENDOF_BUFFERING ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            7, null, extra1, extra2);
                }
                break;
            }

            case 8: { // EV_PLAYER_NOMORE_DATA
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_NOMORE_DATA ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            8, null, extra1, extra2);
                }
                break;
            }

            // Unlike most events, this one forwards the native data bytes to the callback.
            case 9: { // EV_PLAYER_REDIRECT_ADDR
                LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                        "handle EV_PLAYER_REDIRECT_ADDR ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            9, data, extra1,
                            extra2);
                }
                break;
            }

            case 10: { // EV_PLAYER_PERISSION_TIMEOUT
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_PERISSION_TIMEOUT");
                // This follows the same rule as completion: it is ignored once STOPPED, otherwise
                // it stops, resets and forwards.
                if (PlayerState.STOPPED != mState) {
                    mState = PlayerState.STOPPED;
                    reset();
                    if (mCallBack != null) {
                        mCallBack
                                .onEvent(
                                        10,
                                        null, extra1, extra2);
                    }
                }
                break;
            }

            case 11 : { // EV_PLAYER_SWITCH_URL
                LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                        "handle EV_PLAYER_SWITCH_URL ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            11, data, extra1, extra2);
                }
                break;
            }
            // Forwarded with its data but, unlike its neighbours, with no log line.
            case 12: {
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            12, data, extra1, extra2);
                }
                break;
            }
            case 13: { // EV_PLAYER_SUB_FINISH
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_SUB_FINISH ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            13,
                             data, extra1, extra2);
                }
                break;
            }

            case 14:{ // EV_PLAYER_SUB_ERROR
                LogUtil.printTag(FILE_NAME, 0, 10, TAG,
                        "handle EV_PLAYER_SUB_ERROR ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            14,
                             data, extra1, extra2);
                }
                break;
            }

            case 15: { // EV_PLAYER_SKIP_LOTS_OF_FRAMES
                LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                        "handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            15,
                            null, extra1, extra2);
                }
                break;
            }

            // An unknown error stops and resets whatever the current state is.
            case 50: { // EV_PLAYER_ERR_UNKNOW
                LogUtil.printTag(FILE_NAME, 0, 10 , TAG,
                        "handle EV_PLAYER_ERR_UNKNOW ");
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            50, null, extra1, extra2);
                }
                break;
            }

            case 51: { // EV_PLAYER_URL_ERROR
                LogUtil.printTag(FILE_NAME, 0, 10 , TAG,
                        "handle EV_PLAYER_URL_ERROR ");
                // URL errors count only while preparing. In any other state they are logged and
                // dropped.
                if (mState != PlayerState.PREPARING) {
                    LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                            "handle EV_PLAYER_URL_ERROR state error : " + mState);
                    return;
                }
                
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            51, null, extra1, extra2);
                }
                break;
            }

            case 52: { // EV_PLAYER_NET_ERROR
                LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                        "handle EV_PLAYER_NET_ERROR ");
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            52, null, extra1, extra2);
                }
                break;
            }

            case 53: { // EV_PLAYER_OPEN_FAILED
                LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                        "handle EV_PLAYER_OPEN_FAILED ");
                // Open failures likewise count only during PREPARING.
                if (mState != PlayerState.PREPARING) {
                    LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                            "handle EV_PLAYER_OPEN_FAILED state error : " + mState);
                    return;
                }
                
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            53, null, extra1,
                            extra2);
                }
                break;
            }

            case 54: { // EV_PLAYER_ERR_TIMEOUT
                LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                        "handle EV_PLAYER_ERR_TIMEOUT ");
                // A timeout stops and resets without a state check, as unknown errors do.
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(54, null,
                            extra1, extra2);
                }
                break;
            }

            case 55: { // EV_PLAYER_HW_DEC_FAIL
                LogUtil.printTag(FILE_NAME, 0, 10  , TAG,
                        "handle EV_PLAYER_HW_DEC_FAIL ");
                // A hardware decoder failure resets but leaves mState unchanged, and extra2 is moved
                // into the range above 10000 before forwarding.
                reset();
                // The (int) cast keeps only the low 32 bits of extra2 before mapping. extra1 goes
                // through unchanged.
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            55, null,
                            extra1, errorCodeNativeToJava((int)extra2));
                }
                break;
            }

            case 56: { // EV_PLAYER_STREAM_ERR
                LogUtil.printTag(FILE_NAME, 0, 10  ,TAG,
                        "handle EV_PLAYER_STREAM_ERR ");
                // Stream errors also stop and reset without any state check.
                mState = PlayerState.STOPPED;
                reset();
                if (mCallBack != null) {
                    mCallBack.onEvent(
                            56, null, extra1,
                            extra2);
                }
                break;
            }
        }
    }
    
    // maps a native error code into the range above 10000
    private static int errorCodeNativeToJava(int nativeErrorCode) {
    	// Both signs map above 10000 by magnitude. For example, -5 and 5 both become 10005, and 0
    	// becomes 10000.
    	return nativeErrorCode < 0 ? 10000 - nativeErrorCode : 10000 + nativeErrorCode;
    }
}
