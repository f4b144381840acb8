/*
 * Drives a native software video decoder and draws its decoded YUV frames on an Android view.
 * initDecoder must run before playback: it picks the view's display mode, reads the view's Surface
 * and size, and hands them to the native player. Decoded frames arrive through onVideoData and
 * onExtraVideoData, which draw on whichever view mViewBase holds at that moment; updateVideoView
 * can swap that view during playback. onEvent turns native event codes into changes of mState,
 * mWidth and mHeight, and passes them on to the callback.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer.ISelfMediaPlayerCallBack;

public class SoftWareDecMediaPlayer extends SelfMediaPlayerBase 
{
	private final static String FILE_NAME = "SoftWareDecMediaPlayer.java";	
	private final static String TAG = "MediaPlayerMgr";

	/**
	 * Counts frames taken by onVideoData; it is only read as zero or non-zero, to spot the first
	 * drawn frame.
	 */
	private int m_videoCount = 0;
	/**
	 * Counts frames taken by onExtraVideoData; when it is zero, the next such frame calls
	 * prepareRender on the view first.
	 */
	private int m_extraVideoCount = 0;
	
	/**
	 * Filled by initDecoder and updateVideoView, but in this class only initDecoder passes it to
	 * the native decoder.
	 */
	private Surface mVideoSurface = null;
	
	public SoftWareDecMediaPlayer(Context context, int playerId, IVideoViewBase mViewBase,
			ISelfMediaPlayerCallBack callBack, int iModuleType, int iReserved) 
	{
		super(context, playerId, callBack, iModuleType, iReserved);
		// Only stores the view; the display mode and Surface are not read until initDecoder.
		this.mViewBase = mViewBase;
	}

	@Override
	public int getDecType()
	{
		return 1;
	}
	
	@Override
	public int initDecoder()
	{		
		LogUtil.printTag(FILE_NAME, 0, 40, TAG,
				"initDecoder " );
		
		// These stay 0 when there is no view or the view throws, so the native decoder then gets
		// zero sizes and possibly a null Surface.
		int iViewWidth = 0;
		int iViewHight = 0;
		// A failing view is logged and not rethrown, so the decoder is still set up with whatever
		// was read before the failure.
		try
		{
			if(mViewBase !=null)
			{					
				// the display view type depends on the kind of video view
				if(mViewBase instanceof TVK_PlayerVideoView)
				{
					mViewBase.chooseDisplayView(3);
				}
				else if(mViewBase instanceof TVK_PlayerVideoView_Scroll)
				{
					mViewBase.chooseDisplayView(6);
				}
				
				iViewWidth = mViewBase.getViewWidth();
				iViewHight = mViewBase.getViewHeight();					
				
				mVideoSurface = mViewBase.getSurface();					
			}
		}
		catch(Exception ex)
		{
			LogUtil.e(TAG, ex);
		}
		
		// Four ints; entries 2 and 3 keep Java's default of 0.
		int[] pDecoderConfig = new int[4];
		pDecoderConfig[0] = 0;
		pDecoderConfig[1] = -1;
		
		 
		// The view width and height are passed twice, and the OS version goes in as the last
		// argument.
		int ret = mNativePlayer.setDecoderMode(mPlayerID, mVideoSurface, pDecoderConfig,
				iViewWidth, iViewHight, iViewWidth, iViewHight, 
				0, VcSystemInfo.getOsVerInt());
		
		// Only -1 counts as failure and makes this method return -1; any other value carries on to
		// the success return of 1.
		if(-1 == ret)
		{
			return -1;
		}
		
		// mWidth and mHeight become non-zero only after a prepared event, a size-change event or a
		// decoded frame, so on a first init this is usually skipped.
		if(0 != mWidth && 0 != mHeight)
		{
			if (mViewBase != null) {
				mViewBase.setFixedSize(mWidth, mHeight);
			}
		}
		
		// The base init runs only after the native decoder mode has been set, so it is skipped
		// when that fails.
		super.initDecoder();
		return 1;
	}
	
	@Override
	public void updateVideoView(IVideoViewBase dispView)
	{		
		LogUtil.printTag(FILE_NAME, 0, 40, TAG,
				"updateVideoView, dispView is null: " 
		+ (dispView == null) );
		
		IVideoViewBase tempVideoView = null;
		tempVideoView = mViewBase;
		// The field is swapped before the old view is stopped, so frame callbacks that read
		// mViewBase from here on draw on the new view or draw nothing.
		mViewBase = dispView;
		
		if(tempVideoView != null)
		{
			tempVideoView.stopRender();
		}
		
		// Marks whether this method paused playback, so only a playback it paused is restarted;
		// with a null dispView nothing is paused and frames are simply not drawn.
		boolean bPause = false;
		try
		{
			if(mViewBase != null)
			{
				if(super.isPlaying())
				{
					super.pause();
					bPause = true;
				}
			}
		}
		catch(Exception ex)
		{
			LogUtil.e(TAG, ex);
		}
		
		try 
		{
			if (mViewBase != null) 
			{
				if(mViewBase instanceof TVK_PlayerVideoView)
				{
					mViewBase.chooseDisplayView(3);
				}
				else if(mViewBase instanceof TVK_PlayerVideoView_Scroll)
				{
					mViewBase.chooseDisplayView(6);
				}
				// The new view's Surface replaces the cached one, and prepareRender readies it
				// before playback resumes.
				mVideoSurface = mViewBase.getSurface();
				mViewBase.prepareRender();
				
				if(0 != mWidth && 0 != mHeight)
				{
					if (mViewBase != null) {
						mViewBase.setFixedSize(mWidth, mHeight);
					}
				}				
			}
		} 
		catch (Exception ex) 
		{
			LogUtil.e(TAG, ex);
		}
		
		if (mViewBase != null) 
		{
			if(bPause)
			{
				try 
				{
					super.start();
				} 
				catch (Exception ex) 
				{
					LogUtil.e(TAG, ex);
				}	
			}
		}				
	}	
	
	@Override
	public void start() throws Exception 
	{
		// prepareRender runs only on the first start after preparing; resuming from PAUSED skips
		// it.
		if(mState == PlayerState.PREPARED)
		{
			if(mViewBase != null)
			{
				mViewBase.prepareRender();
			}
		}
		super.start();
	}		
	
	@Override
	public void onVideoData(byte[] data_y, byte[] data_u, byte[] data_v,
			int linesize_y, int linesize_uv, int width, int height) 
	{
		// Frames are drawn only in states not on this list, such as STARTED or STARTED_SEEKING; a
		// frame in any listed state is logged and dropped.
		if (mState != PlayerState.IDLE && mState != PlayerState.INITIALIZED
				&& mState != PlayerState.PREPARING && mState != PlayerState.PREPARED
				&& mState != PlayerState.PAUSED && mState != PlayerState.PAUSED_SEEKING
				&& mState != PlayerState.STOPPED ) 
		{
			// report the arrival of the first frame
			if (0 == m_videoCount) 
			{
				// The counter is private and never reset, so EV_PLAYER_START_RENDER fires once per
				// player instance.
				mCallBack.onEvent(ISelfMediaPlayer.EV_PLAYER_START_RENDER, null,
						getCurrentPostion(), (long) 0);
			}

			m_videoCount++;

			// Each frame's size overwrites mWidth and mHeight, which updateVideoView later passes
			// to setFixedSize on a new view.
			mWidth = width;
			mHeight = height;
			
			// Read once into a local, so a view swap on another thread cannot turn it null between
			// the check and drawFrame.
			IVideoViewBase viewBase = mViewBase;
			if (viewBase != null) 
			{
				viewBase.drawFrame(data_y, data_u, data_v, linesize_y,
						linesize_uv, width, height, 0, false);
			}
		} 
		else 
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"onVideoData, picture cannot render because state error : "
							+ mState);
		}	
	}
	
	@Override
	public void onExtraVideoData(byte[] data_y, byte[] data_u, byte[] data_v,
			int linesize_y, int linesize_uv, int width, int height) 
	{
		// Extra frames are accepted in more states than normal frames, including PREPARING,
		// PREPARED and PAUSED.
		if (mState != PlayerState.IDLE && mState != PlayerState.INITIALIZED && mState != PlayerState.STOPPED)
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"onExtraVideoData,  receive one frame");
			IVideoViewBase viewBase = mViewBase;
			if (0 == m_extraVideoCount)
			{
				if (viewBase != null) 
				{
					viewBase.prepareRender();
				}
			}

			m_extraVideoCount++;
			
			mWidth = width;
			mHeight = height;
			
			if (viewBase != null) 
			{
				viewBase.drawFrame(data_y, data_u, data_v, linesize_y,
						linesize_uv, width, height, 0, false);
			}
		} 
		else 
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"onExtraVideoData,picture cannot render because state error : "
							+ mState);
		}	
	}
	
	@Override
	public void onEvent(int what, byte[] data, long extra1, long extra2) 
	{
		switch (what) 
		{
		case 0: // EV_PLAYER_PREPARED
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_PREPARED");

			// A prepared event is accepted only while PREPARING; a repeat or late one is logged
			// and not forwarded.
			if (PlayerState.PREPARING != mState) 
			{
				LogUtil.printTag(FILE_NAME, 0, 40, TAG,
						"handle EV_PLAYER_PREPARED state error : " + mState);
				return;
			}

			mState = PlayerState.PREPARED;

			// For this event extra1 and extra2 hold the video width and height, narrowed from long
			// to int.
			mWidth = (int) extra1;
			mHeight = (int) extra2;

			if (mCallBack != null) 
			{
				mCallBack.onEvent(0, null,
						extra1, extra2);
			}

			break;
		case 2: // EV_PLAYER_SEEK_COMPLETED
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_SEEK_COMPLETED");

			// Seek completion returns to the state held before the seek, e.g. STARTED_SEEKING
			// becomes STARTED; outside a seek it is only logged.
			if (mState == PlayerState.STARTED_SEEKING
					|| mState == PlayerState.PAUSED_SEEKING) 
			{
				if (mState == PlayerState.STARTED_SEEKING) 
				{
					mState = PlayerState.STARTED;
				} 
				else if (mState == PlayerState.PAUSED_SEEKING) 
				{
					mState = PlayerState.PAUSED;
				}
				if (mCallBack != null) 
				{
					mCallBack.onEvent(2, null,
							extra1, extra2);
				}
			} 
			else 
			{
				LogUtil.printTag(FILE_NAME, 0, 40, TAG,
						"handle EV_PLAYER_SEEK_COMPLETED state error : "
								+ mState);
			}
			break;
		case 1: // EV_PLAYER_COMPLETED
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_COMPLETED");
			// The STOPPED check makes completion take effect once; here the callback runs before
			// the audio decoder is stopped and the player reset.
			if (PlayerState.STOPPED != mState) 
			{
				mState = PlayerState.STOPPED;
				if (mCallBack != null) 
				{
					mCallBack.onEvent(1, null,
							extra1, extra2);
				}
				
				stopAudioDecoder();
				reset();
			}
			break;
		case 3: // video size changed
			// Size changes update the stored size in any state, unlike event 0.
			mWidth = (int) extra1;
			mHeight = (int) extra2;
			
			if (mCallBack != null) 
			{
				mCallBack.onEvent(3, null,
						extra1, extra2);
			}
			break;
		case 6: // EV_PLAYER_START_BUFFERING
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_START_BUFFERING ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(6, null,
						extra1, extra2);
			}
			break;
		case 7: // EV_PLAYER_ENDOF_BUFFERING
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_ENDOF_BUFFERING ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(7, null,
						extra1, extra2);
			}
			break;
		case 8: // EV_PLAYER_NOMORE_DATA
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_NOMORE_DATA ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(8,
						null, extra1, extra2);
			}
			break;
		case 9: // EV_PLAYER_REDIRECT_ADDR
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_REDIRECT_ADDR ");
			if (mCallBack != null) 
			{
				// Redirect, switch-URL, 12 and subtitle events pass the native data bytes on; the
				// other forwarded events pass null.
				mCallBack.onEvent(9, data,
						extra1, extra2);
			}
			break;
		case 10:
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_COMPLETED");
			// Unlike event 1, this resets before telling the callback, and the audio decoder is
			// not stopped here.
			if (PlayerState.STOPPED != mState) 
			{
				mState = PlayerState.STOPPED;
				reset();
				if (mCallBack != null) 
				{
					mCallBack.onEvent(10, null,
							extra1, extra2);
				}
			}
			break;
		case 11: // EV_PLAYER_SWITCH_URL
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_SWITCH_URL ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(11, data,
						extra1, extra2);
			}
			break;
		case 12:
			if (mCallBack != null) 
			{
				mCallBack.onEvent(12, data,
						extra1, extra2);
			}
			break;
		case 13: // EV_PLAYER_SUB_FINISH
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_SUB_FINISH ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(13, data, extra1,
						extra2);
			}
			break;
		case 14: // EV_PLAYER_SUB_ERROR
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_SUB_ERROR ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(14, data, extra1,
						extra2);
			}
			break;
		case 15: // EV_PLAYER_SKIP_LOTS_OF_FRAMES
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
			if (mCallBack != null) 
			{
				mCallBack.onEvent(15, null,
						extra1, extra2);
			}
			break;
		case 50: // EV_PLAYER_ERR_UNKNOW
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_ERR_UNKNOW ");
			// Events 50, 52, 54 and 56 stop and reset in any state, while 51 and 53 act only while
			// PREPARING.
			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(50, null,
						extra1, extra2);
			}
			break;
		case 51: // EV_PLAYER_URL_ERROR
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_URL_ERROR ");
			if (PlayerState.PREPARING != mState) 
			{
				LogUtil.printTag(FILE_NAME, 0, 10, TAG,
						"handle EV_PLAYER_URL_ERROR state error : " + mState);
				return;
			}

			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(51, null,
						extra1, extra2);
			}
			break;
		case 52: // EV_PLAYER_NET_ERROR
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_NET_ERROR ");
			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(52, null,
						extra1, extra2);
			}
			break;
		case 53: // EV_PLAYER_OPEN_FAILED
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_OPEN_FAILED ");

			if (PlayerState.PREPARING != mState) 
			{
				LogUtil.printTag(FILE_NAME, 0, 10, TAG,
						"handle EV_PLAYER_OPEN_FAILED state error : " + mState);
				return;
			}

			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(53, null,
						extra1, extra2);
			}
			break;
		case 54: // EV_PLAYER_ERR_TIMEOUT
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_ERR_TIMEOUT ");
			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(54, null,
						extra1, extra2);
			}
			break;
		case 55: // EV_PLAYER_HW_DEC_FAIL
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_HW_DEC_FAIL ");
			// Resets without changing mState or telling the callback.
			reset();
			break;
		case 56: // EV_PLAYER_STREAM_ERR
			LogUtil.printTag(FILE_NAME, 0, 10, TAG,
					"handle EV_PLAYER_STREAM_ERR ");
			mState = PlayerState.STOPPED;
			reset();
			if (mCallBack != null) 
			{
				mCallBack.onEvent(56, null,
						extra1, extra2);
			}
			break;
		// Codes not listed, such as 4 or 5, are ignored.
		default:
		}
	}
}
