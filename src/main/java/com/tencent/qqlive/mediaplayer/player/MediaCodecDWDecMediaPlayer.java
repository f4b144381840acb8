/*
 * Plays video through an Android MediaCodec hardware decoder that draws straight onto the view's
 * Surface, while the native player supplies compressed samples and decides frame timing.
 * initDecoder vets the view, the picture size and a process-wide fault count, then builds the
 * decoder from native codec parameters. Each sample passed to onVideoStreamDataV2 is queued as
 * decoder input, and at most one decoded frame is pulled, timed by onVideoFrameOutputV3 and
 * released; a sorted list of input PTS pairs outputs with timestamps. Decoder failures are posted
 * to a private handler thread that stops playback and reports them, and onEvent turns native
 * events into state changes and callbacks.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer.ISelfMediaPlayerCallBack;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

public class MediaCodecDWDecMediaPlayer extends SelfMediaPlayerBase
{
    private static final String FILE_NAME ="MediaCodecDWDecMediaPlayer.java";
    private static final String  TAG = "MediaPlayerMgr";
    private static final String TAG_MC = "HA_MediaCodec_Video";
    private static final String TAG_AVSYNC = "Player_AVSync";
    
    /**
     * INTERNAL_MSG_EXC_CAUGHT is posted from the decode path whenever it enters error mode,
     * carrying an event code in arg1 and a detail code in arg2; InternEventHandler handles all
     * three codes on mHandlerThread.
     */
    private static final int INTERNAL_MSG_EXC_CAUGHT 	= 0x1234;
    private static final int INTERNAL_MSG_RELEASE_VIDEO = 0x1235;
    private static final int INTERNAL_MSG_RELEASE_AUDIO = 0x1236;
	
    private static final boolean USE_NEW_SYNC = true;
    
    private Handler mInternalMsgHandler;
    
    private MediaCodec mVideoDecoder;
    /**
     * Input buffers fetched from the decoder right after start; indices returned by
     * dequeueInputBuffer index into this array, so it is refetched each time createVideoDecoder
     * builds a new decoder.
     */
    private ByteBuffer[] mVideoInputBuffers;
    /**
     * True until the first sample has been queued; while true, an input timeout does not pull
     * output and a re-sync flag does not flush.
     */
    private Boolean mIsFirstVideoFrame;
    /**
     * Ascending list of PTS values of samples fed to the decoder but not yet matched to an output
     * frame; each output removes the head. Access is synchronized on the list itself because it is
     * also cleared from the release and view-change paths.
     */
    private ArrayList < Long > mVideoPtsQueue;
    private Surface mVideoSurface;
	
    /**
     * Error mode: set when a decode exception or a timeout limit is hit; while true every sample
     * is refused with -5 until stop or stopInternal clears it.
     */
    private Boolean mIsVideoOnError;
    /**
     * Set by updateVideoView; the next sample handled by dealVideoStreamDataV2 either tears the
     * decoder down (no surface) or rebuilds it on the new surface at a frame flagged 0x200, then
     * clears it.
     */
    private Boolean mIsAboutChangeView;
	
    private HandlerThread mHandlerThread;

    /**
     * Waits passed to dequeueInputBuffer and dequeueOutputBuffer, in microseconds as MediaCodec
     * takes them: 10 ms at first, raised to 200 ms after repeated timeouts.
     */
    private long mVideoInBufferTimeoutUs;
    private long mVideoOutBufferTimeoutUs;
    
    /**
     * Consecutive timeout counts; they persist across samples and reset on a successful dequeue, a
     * re-sync or new-slice flag, or a view change.
     */
    private int mVideoInBufferTimeoutCount;
    private int mVideoOutBufferTimeoutCount;
	
    /**
     * One-element arrays used both as a flag and as the monitor for wait/notify between the
     * feeding thread, updateVideoView and the stop paths.
     */
    private boolean[] isViewSwitch;
    private boolean[] isVideoRendering;
    /**
     * Process-wide count of decoder buffer timeouts, kept in 0..3 by clip3: raised by the internal
     * handler for input or output timeouts, lowered by each completed playback. At 3, initDecoder
     * refuses with -9 in every instance.
     */
    public static int g_sHWVidBufferFatalError = 0;
    
    /**
     * Starts a dedicated HandlerThread and binds mInternalMsgHandler to its looper, so error
     * handling posted from the decoding thread runs on another thread; the video decoder itself is
     * created later, in initDecoder.
     */
    public MediaCodecDWDecMediaPlayer(Context context, int playerId,  IVideoViewBase viewBase, ISelfMediaPlayerCallBack callback , int openType, int requestRange) {
        super(context, playerId, callback, openType, requestRange);
        
        mInternalMsgHandler = null;
        mVideoDecoder = null;
        mVideoInputBuffers = null;
        mIsFirstVideoFrame= true;
        mVideoPtsQueue = new ArrayList < Long >();
        mVideoSurface= null;
		
        mIsVideoOnError = false;
        mIsAboutChangeView = false;
		
        mHandlerThread = null;

        mVideoInBufferTimeoutUs= 10 * 1000;
        mVideoOutBufferTimeoutUs= 10 * 1000;
        
        mVideoInBufferTimeoutCount= 0;
        mVideoOutBufferTimeoutCount= 0;
		
        isViewSwitch= new boolean[]{false};
        isVideoRendering = new boolean[]{false};
        
        mHandlerThread = new HandlerThread("TxVMediaCodecIntern");
        mHandlerThread.start();
        
        mViewBase= viewBase;
        mInternalMsgHandler = new InternEventHandler(this, mHandlerThread.getLooper() );
    }
	
    /**
     * Checks run cheapest first and each failure returns its own code: -7 for no view or an
     * unusable surface, -8 for a picture under 320*240, -9 when the fault count is 3, -3 when
     * querying the view threw, -2 or -1 when MediaCodec cannot be loaded, -5 when no decoder could
     * be created, -1 when the native side rejects the decoder mode. Any nonnegative result from
     * the base init becomes 4, the same value getDecType reports.
     */
    @Override
        public int initDecoder()
    {
        int retVal= 0;
        int viewWidth = 0, viewHeight = 0;

        if ( mViewBase == null ) {

            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "initDecoder view is null ");
            retVal = -7;
            return retVal;
        }

        // Area test, not per side: 320x240 = 76800 passes exactly, while 400x180 = 72000 is
        // refused even though it is wider. mWidth and mHeight hold the size stored when the
        // prepared or size-changed event arrived.
        if( mWidth * mHeight < 320*240 )
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Not HD movie!! no need use HA :) w=" +mWidth + ", h=" + mHeight );
            retVal = -8;
            return retVal;
        }
        // The counter is static, so faults from earlier player instances also count here.
        if( g_sHWVidBufferFatalError >= 3 )
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Too many buffer errors!! No more HW try..." );
            retVal = -9;
            return retVal;
        }

        try
        {
            // The display view is chosen by the concrete view class before size and Surface are
            // read, so both come from the view after that choice; other view types keep their
            // current display.
            if ( mViewBase instanceof TVK_PlayerVideoView)
            {
                mViewBase.chooseDisplayView(2);
            }
            else if ( mViewBase instanceof TVK_PlayerVideoView_Scroll)
            {
                mViewBase.chooseDisplayView(5);
            }

            viewWidth = mViewBase.getViewWidth();
            viewHeight = mViewBase.getViewHeight();
            mVideoSurface = mViewBase.getSurface();
        }
        catch (Exception ex)
        {
            LogUtil.e(TAG, ex);
            retVal = -3;
            return retVal;
        }

        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "initDecoder width: " + mWidth + ", height: " + mHeight + ", viewWidth: " + viewWidth +", viewHeight: " + viewHeight +", mVideoSurface is null:" + (mVideoSurface == null));
        // A Surface can exist yet be invalid; either case stops before any decoder is created,
        // since createVideoDecoder configures the decoder to render into mVideoSurface.
        if (mVideoSurface == null || !mVideoSurface.isValid() ) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "mVideoSurface is invalid");

            retVal = -7;
            return retVal;
        }

        try
        {
            // Loading MediaCodec by name separates a platform without the class (-2) from any
            // other loading failure (-1).
            Class.forName("android.media.MediaCodec");
        }
        catch(ClassNotFoundException excep)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "android.media.MediaCodec NOT FOUND!!");
            retVal = -2;
            return retVal;
        }
        catch(Exception excep)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "unknown exception for Class_forName()!!");
            retVal = -1;
            return retVal;
        }

        if( !createVideoDecoder() )
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_MC, "Failed to create video decoder!!");
            retVal = -5;
            return retVal;
        }

        // Four-slot operation array with the first two entries set and the rest left 0; the view
        // size is passed twice along with the Surface and the OS version.
        int operation[] = new int[4];
        operation[0] = 2;
        operation[1] = -1;
        if( -1 == mNativePlayer.setDecoderMode(mPlayerID, mVideoSurface, operation, viewWidth, viewHeight, viewWidth, viewHeight, 0, VcSystemInfo.getOsVerInt() ) )
        {
            retVal = -1;
            return retVal;
        }
		
        // Pins the surface buffer to the video size when it is known; a zero dimension leaves the
        // view's own size.
        if( mWidth !=0 && mHeight != 0 )
        {
            mViewBase.setFixedSize(mWidth, mHeight);
        }
		
        // Base initialization runs last, after the decoder and the native decoder mode are in
        // place.
        retVal= super.initDecoder();
        if( retVal >=0 )
        {
            retVal = 4;
        }
		
        return retVal;
    }
    
    /**
     * isViewSwitch is raised first so samples arriving in onVideoStreamDataV2 block and any pacing
     * sleep ends early. The swap itself runs under synchronized(this), the same monitor as
     * dealVideoStreamDataV2, so it waits for a sample already inside the decoder. The decoder is
     * not touched here; mIsAboutChangeView defers that to the next sample on the decoding thread.
     */
    @Override
	public void updateVideoView( IVideoViewBase dispView )
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "updateVideoView, dispView is null: "+(dispView== null));
		
        isViewSwitch[0] = true;
        try
        {
            synchronized( this )
            {
                mViewBase = dispView;
		    
                if( mViewBase != null)
                {
                    if ( mViewBase instanceof TVK_PlayerVideoView)
                    {
                        mViewBase.chooseDisplayView(2);
                    }
                    else if ( mViewBase instanceof TVK_PlayerVideoView_Scroll)
                    {
                        mViewBase.chooseDisplayView(5);
                    }
                    // Read after chooseDisplayView so the surface belongs to the selected display.
                    mVideoSurface = mViewBase.getSurface();
        			
                    mIsAboutChangeView = true;
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "About to change display view!! surface is null:" + (mVideoSurface==null) );

                    if( mWidth !=0 && mHeight != 0 )
                    {
                        mViewBase.setFixedSize(mWidth, mHeight);
                    }
			
                    // An invalid surface is only logged; there is no early return, so the view
                    // change still proceeds.
                    if (mVideoSurface!= null && !mVideoSurface.isValid() )
                    {
                        LogUtil.printTag(FILE_NAME, 0, 10, TAG, "mVideoSurface is invalid");
                    }
                }
                else
                {
                    // With no view, the next sample stops and releases the decoder, and later
                    // samples are only paced, not drawn.
                    mVideoSurface = null;
        			
                    mIsAboutChangeView= true;
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "updateVideoView, set view to null");
                }
            }
		    
        }
        catch(Exception ex)
        {
            LogUtil.e(TAG, ex);
        }
		
        // Reached even when the swap threw, so a feeder waiting on isViewSwitch is always woken;
        // notify wakes one waiter.
        synchronized( isViewSwitch )
        {
            isViewSwitch[0]= false;
            isViewSwitch.notify();
        }
    }

    /**
     * Builds a fresh decoder for the current native stream and returns whether it is running. Any
     * previous decoder is stopped and released first, and a failure there is only logged. The MIME
     * string comes from mapping the native codec id through mMapCodecID; an empty mapping, a
     * device lacking that codec or any MediaCodec error makes it return false.
     */
    private boolean createVideoDecoder()
    {
        boolean retVal = false;
        try
        {
            if( mVideoDecoder != null )
            {
                mVideoDecoder.stop();
                mVideoDecoder.release();
                mVideoDecoder= null;
            }
        }
        catch(Exception ex)
        {
            LogUtil.e(TAG_MC, ex);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Ignore this, still try to create new one...");
        }

        try
        {
            int iVideoCodecID = 0, iWidth = 0, iHeight = 0;
            // Native parameters 9, 15 and 16 are read as codec id, coded width and coded height.
            iVideoCodecID = mNativePlayer.getIntParam(mPlayerID, 9);
            iWidth        = mNativePlayer.getIntParam(mPlayerID, 15);
            iHeight       = mNativePlayer.getIntParam(mPlayerID, 16);
			
            String szCodec = key2Value(mMapCodecID, iVideoCodecID);
            if (TextUtils.isEmpty(szCodec))
            {
                throw new Exception("Unsupported video format: " + iVideoCodecID);
            }
			
            mCodecNeedUsrData.contains(iVideoCodecID);
			
            boolean iIsSupport= isCodecSupported(szCodec);
            if( !iIsSupport)
            {
                throw new Exception("This device has no codec=" + szCodec);
            }
			
            mVideoDecoder = MediaCodec.createDecoderByType(szCodec);
            // Example of the padding below: width 1000 gives ((999)/16+1)*16 = 63*16 = 1008, while
            // 1280 stays 1280; the height is passed unpadded.
            MediaFormat mediaFmt= null;

            // width is rounded up to a multiple of 16
            mediaFmt = MediaFormat.createVideoFormat(szCodec,
                ( (iWidth-1)/16+1 )*16,
                iHeight);
            // Codec id 1 takes user-data blocks 1 and 2 (logged as SPS and PPS) as csd-0 and
            // csd-1; id 3 takes blocks 5, 6 and 7 (logged as HEVC VPS, SPS, PPS) as csd-0 to
            // csd-2. A null block is skipped rather than failing, and other ids get no
            // codec-specific data.
            if( 1 == iVideoCodecID )
            {
                byte [] userData_SPS;
                userData_SPS= mNativePlayer.getUserData(mPlayerID, 1);
                if( userData_SPS!= null )
                {
                    ByteBuffer spsBuffer= ByteBuffer.wrap(userData_SPS);
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set SPS=" + spsBuffer );
                    mediaFmt.setByteBuffer("csd-0", spsBuffer);
                }
				
                byte [] userData_PPS;
                userData_PPS= mNativePlayer.getUserData( mPlayerID, 2);
                if( userData_PPS!= null )
                {
                    ByteBuffer ppsBuffer= ByteBuffer.wrap(userData_PPS);
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set PPS=" + ppsBuffer );
                    mediaFmt.setByteBuffer("csd-1", ppsBuffer);
                }
            }
            else if( 3 == iVideoCodecID )
            {
                byte [] userData_VPS;
                userData_VPS= mNativePlayer.getUserData(mPlayerID, 5);
                if( userData_VPS!= null )
                {
                    ByteBuffer vpsBuffer= ByteBuffer.wrap(userData_VPS);
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set HEVC_VPS=" + vpsBuffer );
                    mediaFmt.setByteBuffer("csd-0", vpsBuffer);
                }
				
                byte [] userData_SPS;
                userData_SPS= mNativePlayer.getUserData(mPlayerID, 6);
                if( userData_SPS!= null )
                {
                    ByteBuffer spsBuffer= ByteBuffer.wrap(userData_SPS);
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set HEVC_SPS=" + spsBuffer );
                    mediaFmt.setByteBuffer("csd-1", spsBuffer);
                }
				
                byte [] userData_PPS;
                userData_PPS= mNativePlayer.getUserData( mPlayerID, 7);
                if( userData_PPS!= null )
                {
                    ByteBuffer ppsBuffer= ByteBuffer.wrap(userData_PPS);
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "set HEVC_PPS=" + ppsBuffer );
                    mediaFmt.setByteBuffer("csd-2", ppsBuffer);
                }
            }
            // Max input size is one byte per pixel of the stored video size, e.g. 1280x720 gives
            // 921600; a larger sample overflows the input buffer in dealVideoStreamDataV2. The
            // duration uses a long multiply, so scaling by 1000 cannot overflow int.
            mediaFmt.setInteger( MediaFormat.KEY_MAX_INPUT_SIZE, mWidth * mHeight );
            mediaFmt.setLong( MediaFormat.KEY_DURATION, getDuration()*1000L );
			
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "VideoMediaFormat=" + mediaFmt);
            // Passing mVideoSurface makes the decoder render to it directly; releaseOutputBuffer
            // with render true is what puts a frame on screen.
            mVideoDecoder.configure(mediaFmt, mVideoSurface, null, 0);
            mVideoDecoder.start();
			
            // Refreshed for every new decoder, because buffer indices only refer to the buffers of
            // the decoder that returned them.
            mVideoInputBuffers = mVideoDecoder.getInputBuffers();
            retVal= true;
        }
        catch( Exception ex )
        {
            LogUtil.e(TAG_MC, ex);
            retVal = false;
        }

        return retVal;
    }
    
    @Override
	public void start() throws Exception 
    {
        super.start();
    }
    
    @Override
    public void seekTo(int timeMs, int mode) throws IllegalAccessException
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##SeekTo is coming...");
        super.seekTo(timeMs, mode);
    }
    
    /**
     * Public stop: throws IllegalStateException when already stopped. STOPPED is set first so the
     * decode loop and pacing sleeps see it and finish; then it waits until no video or audio
     * sample is in progress, stops both decoders, stops the native player and releases everything
     * through reset. A nonzero native stop result is thrown only after cleanup, so resources are
     * released either way.
     */
    @Override
    public void stop() throws IllegalAccessException 
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##stop is coming...");
        if (mState == PlayerState.STOPPED) 
        {
            throw new IllegalStateException("error state: " + mState);
        }		
        mState = PlayerState.STOPPED;
			
        if (mViewBase != null) 
        {
            mViewBase.stopRender();
        }

        // isVideoRendering is cleared by onVideoStreamDataV2 after each sample; waiting here keeps
        // the decoder from being stopped under a sample still inside dealVideoStreamDataV2. The
        // audio flag is waited on the same way.
        synchronized(isVideoRendering) {
            while (isVideoRendering[0] == true)
            {
                try {
                    isVideoRendering.wait();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        synchronized(isAudioRendering) {
            while (isAudioRendering[0] == true)
            {
                try {
                    isAudioRendering.wait();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        stopVideoDecoder();
        stopAudioDecoder();

        int ret = mNativePlayer.stop(mPlayerID);
        // reset also quits mHandlerThread, so no internal error messages are handled after this.
        reset(true, true);
        mIsVideoOnError = false;
        mIsAudioOnError = false;
        if( ret != 0 )
        {
            throw new IllegalAccessException("Stop Failed!!");
        }
    }
    
    /**
     * Error-path stop run on the internal handler thread; returns quietly if already stopped and
     * never throws. It must run off the decoding thread because it waits on isVideoRendering: the
     * decoding thread posts the error, returns and clears the flag, which lets this wait finish
     * instead of waiting on itself. Unlike stop, the video decoder is stopped only when
     * PlayerConfig.is_need_stop_on_dec_err is set, a native stop failure is only logged, and only
     * the video error flag is cleared.
     */
    final void stopInternal()
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "PlayerOperation##stopInternal is coming...");
        if (mState == PlayerState.STOPPED){
            return;
        }
        mState = PlayerState.STOPPED;

        if (mViewBase != null) {
            mViewBase.stopRender();
        }

        // The AudioTrack is paused and flushed before the waits, dropping queued audio; any
        // Throwable is logged so the stop continues.
        if (mAudioTrack != null) {
            try {
                mAudioTrack.pause();
                mAudioTrack.flush();
            } catch (Throwable e) {
                LogUtil.e(TAG, e);
            }
        }

        synchronized(isVideoRendering) {
            while (isVideoRendering[0] == true)
            {
                try {
                    isVideoRendering.wait();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        synchronized(isAudioRendering) {
            while (isAudioRendering[0] == true)
            {
                try {
                    isAudioRendering.wait();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        if( PlayerConfig.is_need_stop_on_dec_err ) {
            stopVideoDecoder();
        }
        stopAudioDecoder();

        int ret = mNativePlayer.stop(mPlayerID);
        if( ret !=0 ) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Failed to call native stop!!");
        }
        // reset releases both decoders whether or not the video decoder was stopped above.
        reset(false, false);
        mIsVideoOnError = false;
    }

	
    /**
     * Releases everything, internal handler thread included, without the stopped-state check that
     * stop performs.
     */
    @Override
	public void release(){
        reset(true, true);
    }
    
    /**
     * Returns to IDLE and tears down in order: native player state, both decoders, the AudioTrack
     * and audio processing, then the internal thread. The thread is quit and nulled, so a second
     * reset skips that step.
     */
    protected void reset(boolean isResetOmxTrack, boolean isResetOmxAudioTrack) {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "Reset ");  

        mState = PlayerState.IDLE; 

        mNativePlayer.unInitPlayer(mPlayerID);

        realseVideoDecoder();
        realseAudioDecoder();

        realseAudioTrack();
        releaseAudioProcessing();

        if( mHandlerThread != null )
        {
            mHandlerThread.quit();
            mHandlerThread= null;
        }
    }
    
    /**
     * Stops without releasing, so the instance remains until realseVideoDecoder; exceptions from
     * stop, such as calling it in a state MediaCodec rejects, are logged and ignored.
     */
    private void stopVideoDecoder()
    {
        try {
            if( mVideoDecoder !=null )
                mVideoDecoder.stop();
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Successfully stopped video decoder!!");
        } catch (Exception ex) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Exception when stopping video decoder!!");
            LogUtil.e(TAG_MC, ex);
        }
    }
    
    /**
     * Releases the decoder and clears the PTS list, so stale timestamps are never paired with
     * frames of a later decoder; reached from reset and from INTERNAL_MSG_RELEASE_VIDEO.
     */
    final void realseVideoDecoder()
    {
        try {
            if(  mVideoDecoder !=null )
            {
                mVideoDecoder.release();
                mVideoDecoder =null;
            }
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Successfully released media codec instance!!");
			
            if( mVideoPtsQueue!= null){
                synchronized (mVideoPtsQueue){
                    mVideoPtsQueue.clear();
                }
			}
        } catch (Exception ex) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Exception when clear MediaCodec resource!!");
            LogUtil.e(TAG_MC, ex);
        }
    }

    /**
     * 4 is also the value initDecoder returns on success.
     */
    @Override
    public int getDecType() {
        return 4;
    }

    /**
     * Clears the PTS list before flushing because MediaCodec.flush drops every pending input and
     * output, so none of the queued timestamps will ever get a frame.
     */
    private void flushVideoStream() {
        try {
            if (mVideoPtsQueue != null) {
                synchronized (mVideoPtsQueue) {
                    mVideoPtsQueue.clear();
                }
            }
            if (mVideoDecoder != null) {
                mVideoDecoder.flush();
            }
        } catch (Exception ex) {
            LogUtil.e(TAG_MC, ex);
        }
    }

    /**
     * Sleeps usec/1000 milliseconds and stops early on STOPPED or a view switch. Above 100 ms the
     * total rounds up to whole slices, e.g. 120 ms becomes three slices = 150 ms. Zero or negative
     * times sleep nothing, because loopTime 0 is not below them. An interrupt ends the sleep and
     * is only logged.
     */
    private void doSleepingWithInterrupt(long usec)
    {
        long sleepMs =usec/1000;
		
        LogUtil.printTag(FILE_NAME, 0, 50, TAG_AVSYNC, "Wanna sleep="+ sleepMs );
		
        long loopTime=0;
        int SLEEP_EACH_TIME= 50;
        // short waits are done in one step, longer ones in 50 ms slices
        if( sleepMs <= 100 ){
            SLEEP_EACH_TIME= (int)sleepMs;
        }
		
        try
        {
            while( (loopTime < sleepMs) && (mState != PlayerState.STOPPED) && (isViewSwitch[0]==false) ){
                Thread.sleep( SLEEP_EACH_TIME );
                loopTime += SLEEP_EACH_TIME;
            }
        }
        catch(Exception ex){
            LogUtil.e(TAG_MC, ex);
        }
    }

    /**
     * Drains decoded frames until one carries end of stream or the player stops, pacing and
     * releasing each like readOutputBuffer. A try-again-later result (-1) is thrown to leave the
     * loop and makes the result -1, so draining also ends as soon as no frame is ready within
     * mVideoOutBufferTimeoutUs. The frame count is only logged.
     */
    private int outputAllVideo(long systemNanoTime) {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Wanna to pull out all left frames..." );
        int frameNum=0;
        int retVal = 0;

        try {
            while (true) {
				
                // A fresh BufferInfo per pass means flags from an earlier frame can never be read
                // again by the end-of-stream test below.
                MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex = mVideoDecoder.dequeueOutputBuffer(videoBufferInfo, mVideoOutBufferTimeoutUs);
                int flag = videoBufferInfo.flags;
				
                if (outputBufferIndex >= 0) {
                    mVideoOutBufferTimeoutCount = 0;
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video][output]bufferIndex:" + outputBufferIndex +
                            ", timestamp:" + videoBufferInfo.presentationTimeUs +
                            ", size:"  + videoBufferInfo.size + ", flag:"  + videoBufferInfo.flags +
                            "");
                    ++frameNum;

                    long sleepTime = 0;
                    Boolean doRender = true;
                    Boolean invalidDTS = false;
                    long callbackPTS = videoBufferInfo.presentationTimeUs;
                    // After the first sample a reported timestamp of 0 is replaced by the smallest
                    // pending input PTS; with none pending the frame is rendered at once with no
                    // pacing.
                    if (0 == callbackPTS && mIsFirstVideoFrame == false){
                        synchronized (mVideoPtsQueue){
                            if (!mVideoPtsQueue.isEmpty()) {
                                callbackPTS = mVideoPtsQueue.get(0);
                                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video]To use input DTS as callback PTS... val=" + callbackPTS);
                            }
                            else {
                                invalidDTS = true;
                            }
                        }
                    }

                    if (invalidDTS) {
                        mVideoDecoder.releaseOutputBuffer(outputBufferIndex, true);
                    }
                    else {
                        sleepTime = mNativePlayer.onVideoFrameOutputV3(mPlayerID, callbackPTS, systemNanoTime);
                        doRender = ((sleepTime >= 0) ? true : false);

                        doSleepingWithInterrupt(sleepTime);
						
                        mVideoDecoder.releaseOutputBuffer(outputBufferIndex, doRender);
                    }
                    synchronized (mVideoPtsQueue) {
                        if (!mVideoPtsQueue.isEmpty()) {
                            mVideoPtsQueue.remove(0);
                        }
                    }
                }
				
                else if (-1 == outputBufferIndex) {
                    throw new Exception("W.T.F!! has to quit this loop...");
                }
                else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED " +
                            "||newFormat:" + mVideoDecoder.getOutputFormat());
                } else {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] unknown msg=" + outputBufferIndex );
                }
				
                if ( (flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) !=0 ) {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]We has reach END of stream!! God bless me...");
                    break;
                }
                if( mState ==PlayerState.STOPPED ) {
                    break;
                }
            }
        } catch (Exception ex) {
            LogUtil.e(TAG_MC, ex);
            retVal = -1;
        }
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Pull out frame number=" + frameNum);

        return retVal;
    }

    /**
     * Entry point for each compressed video sample. Samples before playback starts or after stop
     * are refused with -6. Otherwise isVideoRendering is raised, the call waits out any view
     * switch, decodes, then clears the flag and notifies so stop or stopInternal can proceed. The
     * result is dealVideoStreamDataV2's return code.
     */
    @Override
    public int onVideoStreamDataV2(byte[] videoStreamData, int videoStreamStartOffset, int videoStreamSize, long PTS, long DTS, int flag, long systemNanoTime)
    {
        int retVal= 0;
			
        if (mState == PlayerState.IDLE || mState == PlayerState.INITIALIZED || mState==PlayerState.PREPARING ||
                mState == PlayerState.PREPARED || mState == PlayerState.STOPPED)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onVideoStreamDataV2, video cannot render because state error : " + mState);
					
            retVal= -6;
        }
        else {
            // Raised before blocking on the view switch, so a stop issued meanwhile also waits for
            // this sample.
            isVideoRendering[0]= true;

            synchronized(isViewSwitch)
            {	
                while(isViewSwitch[0]==true)
                {
                    try {
                        isViewSwitch.wait();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
				
            retVal = dealVideoStreamDataV2( videoStreamData, videoStreamStartOffset, videoStreamSize, PTS, DTS, flag, systemNanoTime );
				
            synchronized(isVideoRendering) {
                isVideoRendering[0]= false;
                isVideoRendering.notify();
            }

        }
        return retVal;
    }
	
    /**
     * Keeps timing going without drawing, used when there is no surface or when frames are skipped
     * before a view change: the sample's PTS joins the sorted list, the smallest is taken out and
     * handed to onVideoFrameOutputV3, and the returned wait is slept. Example: list [80], PTS 40
     * arrives, 40 is reported and [80] remains.
     */
    private void fakeVideoSync(long PTS, long systemNanoTime)
    {
        try
        {
            long callbackPTS;
            synchronized (mVideoPtsQueue)
            {
                mVideoPtsQueue.add(PTS);
                Collections.sort(mVideoPtsQueue);
                callbackPTS= mVideoPtsQueue.get(0);
                mVideoPtsQueue.remove(0);
            }
		
            long sleepTime = mNativePlayer.onVideoFrameOutputV3(mPlayerID,callbackPTS,systemNanoTime);
            doSleepingWithInterrupt(sleepTime);
        }
        catch(Exception ex) {
            LogUtil.e(TAG_MC, ex);
        }
    }

    /**
     * Synchronized on this so updateVideoView cannot swap the surface mid-sample. Returns -6 for a
     * bad state, -5 in error mode, -25 when input waits reach MAX_INPUT_TIMEOUT, 12 when a decoder
     * rebuild fails or the output dequeue yields no frame, and 0 otherwise, including after an
     * exception, which is reported through mInternalMsgHandler instead.
     */
    private synchronized int dealVideoStreamDataV2(byte[] videoStreamData, int videoStreamStartOffset, int videoStreamSize, long PTS, long DTS, int flag, long systemNanoTime) {
        int iRetVal=0; 
        // Checked again inside the lock because the state may have changed while the caller waited
        // on a view switch.
        if (mState == PlayerState.IDLE || mState == PlayerState.INITIALIZED || mState==PlayerState.PREPARING ||
                mState == PlayerState.PREPARED || mState == PlayerState.STOPPED)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "dealVideoStreamDataV2, video cannot render because state error : " + mState);
            iRetVal= -6;
            return iRetVal;
        }

        if( mIsVideoOnError )
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "Dealing with decoder errors, skip video data...");

            iRetVal= -5;
            return iRetVal;
        }

        if( mIsAboutChangeView )
        {
            // No surface: stop and release the decoder, finish the view change and only pace this
            // sample.
            if (mVideoSurface== null){
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "We need to close decoder, so no picture any more... flag="+flag+", need_change_view="+mIsAboutChangeView+", surface="+mVideoSurface);
                if( mVideoDecoder != null ){
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "To destroy decoder, for view empty!!");
                    mVideoDecoder.stop();
                    mVideoDecoder.release();
                    mVideoDecoder=null;
                }
                mIsAboutChangeView = false;
                fakeVideoSync(PTS,systemNanoTime);
                return 0;
            }
            else {
                // Only a sample with bit 0x200 set (logged as an I-frame) may start the new
                // decoder; samples before it are only paced and dropped.
                if( (flag&0x200) == 0 )
                {
                    LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "To change display view, Skip non-I-Frames... flag="+flag+", need_change_view="+mIsAboutChangeView+", surface="+mVideoSurface);
                    fakeVideoSync(PTS,systemNanoTime);
                    return 0;
                }
				
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "We need new decoder, to show pictures now... flag="+flag+", need_change_view="+mIsAboutChangeView+", surface="+mVideoSurface);
                mVideoInBufferTimeoutCount =0;
                mVideoOutBufferTimeoutCount=0;
						
                // Pending PTS belong to the old decoder's inputs, so they are dropped before
                // rebuilding.
                if( mVideoPtsQueue!= null){
                    synchronized (mVideoPtsQueue){
                        mVideoPtsQueue.clear();
                    }
                }
						
                if( !createVideoDecoder() )
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "Failed to create decoder, try next GOP!!");
                    // Keeping the flag set makes the next 0x200 sample try the rebuild again.
                    mIsAboutChangeView= true;
                    return 12;
                }
                mIsAboutChangeView = false;
			}
        }
		
        else {
            // No change pending and no surface: samples bypass the decoder entirely.
            if (mVideoSurface==null)
            {
                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "empty surface, keep away from decoder!! flag="+flag+", need_change_view="+mIsAboutChangeView+", surface="
                        +mVideoSurface);
                fakeVideoSync(PTS,systemNanoTime);
                return 0;
            }
        }
		
			
        // Native flags are mapped to MediaCodec flags: bit 1 becomes 1, MediaCodec's
        // key/sync-frame flag, and bit 0x100 adds 0x04, BUFFER_FLAG_END_OF_STREAM; e.g. flag 0x101
        // gives iFlag 5. No other bits reach the decoder.
        int iFlag=0;
        if( (flag&1) != 0)
        {
            iFlag= 1;
        }
        if( (flag&0x100) != 0)
        {
            iFlag= iFlag| 0x04;
        }
			
        try
        {
            // Bit 0x10 (logged as re-sync) flushes decoder and PTS list, except before the first
            // sample; bit 0x20 (new slice) flushes only when inputs are pending and then builds a
            // new decoder, whose result is not checked.
            if ( (flag&0x10) != 0 && (mIsFirstVideoFrame==false) )
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Re-SyncFrame is coming!!" );
                mVideoInBufferTimeoutCount =0;
                mVideoOutBufferTimeoutCount=0;
                flushVideoStream();
            }
            else if( (flag&0x20) !=0 )
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]New-Slice is coming!!" );
                mVideoInBufferTimeoutCount =0;
                mVideoOutBufferTimeoutCount=0;
				
                if( !mVideoPtsQueue.isEmpty() )
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Queue state=" + mVideoPtsQueue );
                    flushVideoStream();
                }
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Ready to create new one..." );
                createVideoDecoder();
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Lucky~ Successfully created!!" );
            }
				
            while( true )
            {
                // Loops until a free input buffer is found, the timeout limit is reached or the
                // player stops.
                int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(mVideoInBufferTimeoutUs);
                if (inputBufferIndex >= 0)
                {
                    mVideoInBufferTimeoutCount =0;
						
                    if( SDKMgrWrapper.isDebugMode_() ){
                        LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video][input]bufferIndex:" + inputBufferIndex + ", size:"  + videoStreamSize +
                                ", PTS:" + PTS + ", DTS:" + DTS + ", flag:" + iFlag + ", inputStreamFlag:" + flag );
                    }
                    // clear resets position and limit to take the whole sample; put throws
                    // BufferOverflowException when videoStreamSize exceeds the buffer capacity,
                    // which is caught below.
                    ByteBuffer mmBuffer = mVideoInputBuffers[inputBufferIndex];
                    ((Buffer) mmBuffer).clear();
						
                    mmBuffer.put(videoStreamData, videoStreamStartOffset, videoStreamSize);
                    // Recorded before queueing and re-sorted, so the head is always the smallest
                    // pending timestamp, which pairs with frames output in presentation order;
                    // e.g. inputs 0, 120, 40, 80 give [0, 40, 80, 120].
                    synchronized (mVideoPtsQueue) {
                        mVideoPtsQueue.add(PTS);
                        Collections.sort(mVideoPtsQueue);
                    }
                    mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, videoStreamSize, PTS, iFlag );
						
                    if( mIsFirstVideoFrame )
                    {
                        mIsFirstVideoFrame= false;
                    }
                    break;
                }
                else
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]invalid inputBufferIndex="+inputBufferIndex);
                }
					
                // No free input buffer: pull one output frame so the decoder can make progress;
                // its result is ignored here.
                if( !mIsFirstVideoFrame ) {
                    readOutputBuffer(systemNanoTime);
                }

                // Tiers by count: up to MAX_INPUT_TIMEOUT/2 the next wait is 10 ms, beyond that
                // 200 ms, and at MAX_INPUT_TIMEOUT error mode starts. With a limit of 10, for
                // instance, tries 1 to 5 wait 10 ms, 6 to 9 wait 200 ms, and the 10th posts 58/8
                // and returns -25.
                mVideoInBufferTimeoutCount ++;
                if( mVideoInBufferTimeoutCount <= (MAX_INPUT_TIMEOUT/2) )
                {
                    mVideoInBufferTimeoutUs= 10000L;
                }
                else {
                    if( mVideoInBufferTimeoutCount >= (MAX_INPUT_TIMEOUT) )
                    {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]Too many intput buffer timeout!! val="+mVideoInBufferTimeoutCount);
                        
                        mIsVideoOnError = true;
                        Message msg = new Message();
                        msg.what = INTERNAL_MSG_EXC_CAUGHT;
                        msg.arg1 = 58;
                        msg.arg2 = 8;
                        mInternalMsgHandler.sendMessage(msg);
                        return -25;
                    }
                    else {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]To increase input buffer timeout");
                        mVideoInBufferTimeoutUs= 200000L;
                    }
                }

                // On stop the loop ends without queueing the sample; the output read below still
                // runs.
                if( mState == PlayerState.STOPPED )
                {
                    break;
                }
            }
				
            // Exactly one output dequeue per sample; a negative index (no frame ready, or a format
            // or buffer change) goes to handleOutputBufferError.
            iRetVal= readOutputBuffer(systemNanoTime);
            if( iRetVal<0 )
            {
                handleOutputBufferError(iRetVal);
                return 12; 
            }
				
        }
        catch(BufferOverflowException ex)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video]BufferOverflowException!! videoStreamSize="+videoStreamSize);
            LogUtil.e(TAG_MC, ex);
			
            mIsVideoOnError = true;
						
            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 4;
            mInternalMsgHandler.sendMessage(msg);
        }
        catch(IllegalStateException ex)
        {
            LogUtil.e(TAG_MC, ex);
            mIsVideoOnError = true;

            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 5;
            mInternalMsgHandler.sendMessage(msg);
        }
        catch(UnsupportedOperationException ex)
        {
            LogUtil.e(TAG_MC, ex);
            mIsVideoOnError = true;

            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 7;
            mInternalMsgHandler.sendMessage(msg);
        }
        catch(IllegalArgumentException ex)
        {
            LogUtil.e(TAG_MC, ex);
            mIsVideoOnError = true;

            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 57;
            msg.arg2 = 6;
            mInternalMsgHandler.sendMessage(msg);	
        }
        catch(Exception ex) 
        {
            LogUtil.e(TAG_MC, ex);
            mIsVideoOnError = true;

            Message msg = new Message();
            msg.what = INTERNAL_MSG_EXC_CAUGHT;
            msg.arg1 = 58;
            msg.arg2 = 1;
            mInternalMsgHandler.sendMessage(msg);
        }

        return 0;
    }
	
    /**
     * Dequeues at most one decoded frame, waiting up to mVideoOutBufferTimeoutUs, and returns the
     * raw index so callers can tell a frame (>= 0) from MediaCodec's negative info codes. A frame
     * is paced by onVideoFrameOutputV3: a negative wait releases it without rendering, otherwise
     * the thread sleeps that long and renders it. Either way the head of the PTS list is removed.
     */
    private int readOutputBuffer(long systemNanoTime){
        long sleepTime;
        Boolean doRender;
        MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mVideoDecoder.dequeueOutputBuffer(videoBufferInfo, mVideoOutBufferTimeoutUs);
        if (outputBufferIndex >= 0) {
            mVideoOutBufferTimeoutCount = 0;
            if( SDKMgrWrapper.isDebugMode_() ){
                LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video][output]bufferIndex:" + outputBufferIndex +
                        ", timestamp:" + videoBufferInfo.presentationTimeUs +
                        ", size:"  + videoBufferInfo.size + ", flag:"  + videoBufferInfo.flags +
                        "");
            }
            sleepTime = 0;
            doRender = true;
			
            Boolean invalidDTS = false;
            long callbackPTS = videoBufferInfo.presentationTimeUs;
            // Example: the decoder reports 0 while [40, 80] is pending, so 40 is used for timing;
            // with an empty list the frame is rendered immediately and timing is skipped.
            if (0 == callbackPTS && mIsFirstVideoFrame == false){
                synchronized (mVideoPtsQueue){
                    if (!mVideoPtsQueue.isEmpty()) {
                        callbackPTS = mVideoPtsQueue.get(0);
                        LogUtil.printTag(FILE_NAME, 0, 50, TAG_MC, "[video]To use input DTS as callback PTS... val="+callbackPTS );
                    }
                    else {
                        invalidDTS = true;
                    }
                }
            }
			
            if( invalidDTS ){
                mVideoDecoder.releaseOutputBuffer(outputBufferIndex, true);
            }
            else
            {
                sleepTime = mNativePlayer.onVideoFrameOutputV3(mPlayerID,callbackPTS,systemNanoTime);
                doRender = ( sleepTime >=0 ? true:false );

                doSleepingWithInterrupt(sleepTime);
						
                mVideoDecoder.releaseOutputBuffer(outputBufferIndex, doRender);
            }
            synchronized (mVideoPtsQueue){
                if( !mVideoPtsQueue.isEmpty() ){
                    mVideoPtsQueue.remove(0);
                }
            }

        }
        return outputBufferIndex;
    }

    /**
     * Only -1 (MediaCodec.INFO_TRY_AGAIN_LATER) counts toward the limit; format or buffer changes
     * are logged and leave the count alone, and each frame in readOutputBuffer resets it. Up to
     * MAX_OUTPUT_TIMEOUT/2 the next wait is 10 ms, below MAX_OUTPUT_TIMEOUT it is 200 ms, and
     * reaching the limit enters error mode and posts 58/9, which the handler counts as a hardware
     * buffer fault.
     */
    private void handleOutputBufferError(int outputBufferIndex){
        if (-1 == outputBufferIndex){
            mVideoOutBufferTimeoutCount ++;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count="+mVideoOutBufferTimeoutCount);

            if( mVideoOutBufferTimeoutCount <= (MAX_OUTPUT_TIMEOUT/2) ){
                mVideoOutBufferTimeoutUs= 10000L;
            }
            else if (mVideoOutBufferTimeoutCount < MAX_OUTPUT_TIMEOUT) {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]To increase output buffer timeout");
                mVideoOutBufferTimeoutUs= 200000L;
            }
            else{
                LogUtil.printTag(FILE_NAME, 0, 20, TAG_MC, "[video]Too many output buffer timeout!! val="+mVideoOutBufferTimeoutCount);

                mIsVideoOnError = true;
                Message msg = new Message();
                msg.what = INTERNAL_MSG_EXC_CAUGHT;
                msg.arg1 = 58;
                msg.arg2 = 9;
                mInternalMsgHandler.sendMessage(msg);
            }
        }

        else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
        }
        else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED " +
                    "||newFormat:" + mVideoDecoder.getOutputFormat());
        }

        else {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG_MC, "[video][DecoderOut] unknown msg=" + outputBufferIndex );
        }
    }

    /**
     * Ignored; codec config data is fetched from the native player in createVideoDecoder instead.
     */
    @Override
    public void onUserData(int userDataType, byte[] userData, int userDataLength){
    }

    /**
     * Translates native event codes into state changes and callbacks. Error events (50 to 56, and
     * 10) stop both decoders, reset, which leaves mState IDLE, and forward the code with null
     * info; 51 and 53 act only while PREPARING, 10 only when not already stopped, and 55 skips
     * setting STOPPED first. Other codes forward eventInfo (9, 11, 12, 13, 14) or null (6, 7, 8,
     * 15); unknown codes are dropped.
     */
    @Override
    public void onEvent(int event, byte[] eventInfo, long extra1, long extra2) {
        switch(event){
        case 9:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_REDIRECT_ADDR ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(9, eventInfo, extra1, extra2);
            }
            break;
        case 51:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_URL_ERROR ");
            if(mState != PlayerState.PREPARING)
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_URL_ERROR state error : " + mState);
                break;
            }
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(51, null, extra1, extra2);
            }
            break;
        case 52:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_NET_ERROR ");
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(52, null, extra1, extra2);
            }
            break;
        case 56:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_STREAM_ERR ");
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(56, null, extra1, extra2);
            }
            break;
        case 55:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_HW_DEC_FAIL ");

            stopVideoDecoder();
            stopAudioDecoder();
			
            reset(false,false);
			
            if (mCallBack != null)
            {
                mCallBack.onEvent(55, null, extra1, extra2);
            }
            break;
        case 50:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_ERR_UNKNOW ");
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(50, null, extra1, extra2);
            }
            break;
        case 10:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PERISSION_TIMEOUT");
            if(mState != PlayerState.STOPPED)
            {
                mState = PlayerState.STOPPED;

                stopVideoDecoder();
                stopAudioDecoder();

                reset(false,false);

                if (mCallBack != null)
                {
                    mCallBack.onEvent(10, null, extra1, extra2);
                }
            }
            break;
        case 54:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_ERR_TIMEOUT ");
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(54, null, extra1, extra2);
            }
            break;

        case 53:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_OPEN_FAILED ");
            if(mState != PlayerState.PREPARING)
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_OPEN_FAILED state error : " + mState);
                break;
            }
            mState = PlayerState.STOPPED;

            stopVideoDecoder();
            stopAudioDecoder();

            reset(false,false);

            if (mCallBack != null)
            {
                mCallBack.onEvent(53, null, extra1, extra2);
            }
            break;

        // Honored only from PREPARING; extra1 and extra2 carry the video size that initDecoder
        // later checks and uses for setFixedSize and the input buffer size.
        case 0:
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PREPARED");
			
                if (PlayerState.PREPARING != mState) {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_PREPARED state error : " + mState);
                    break;
                }
                mState = PlayerState.PREPARED;
                mWidth = (int) extra1;
                mHeight = (int) extra2;
			
                if (mCallBack != null) {
                    mCallBack.onEvent(0, null, extra1, extra2);
                }
            }
            break;
        // A finished playback earns back one hardware try: the fault count drops by one and is
        // clamped, e.g. 3 becomes 2 so initDecoder stops returning -9, while 0 stays 0. Cleanup
        // runs only if not already stopped.
        case 1:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_COMPLETED");            
            g_sHWVidBufferFatalError --;
            g_sHWVidBufferFatalError = clip3( 0, 3, g_sHWVidBufferFatalError );
            
            if(mState != PlayerState.STOPPED)
            {
                mState= PlayerState.STOPPED;

                stopVideoDecoder();
                stopAudioDecoder();

                reset(true,true);

                if (mCallBack != null) {
                    mCallBack.onEvent(1, null, extra1, extra2);
                }
            }
            break;

        case 11:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_SWITCH_URL ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(11, eventInfo, extra1, extra2);
            }
            break;			
        case 12: {
            if (mCallBack != null)
            {
                mCallBack.onEvent(12, eventInfo, extra1, extra2);
            }
        }
        break;
        case 6:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_START_BUFFERING ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(6, null, extra1, extra2);
            }
            break;
        case 7:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_ENDOF_BUFFERING ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(7, null, extra1, extra2);
            }
            break;
        case 8:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_NOMORE_DATA ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(8, null, extra1, extra2);
            }
            break;
        // Seek completion returns to the state the seek began from, started or paused; any other
        // state means the event is stale and it is ignored.
        case 2:
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SEEK_COMPLETED");

                if ((mState != PlayerState.STARTED_SEEKING) && (mState != PlayerState.PAUSED_SEEKING))
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SEEK_COMPLETED state error : " + mState);
                    break;
                }
			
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
                    mCallBack.onEvent(2, null, extra1, extra2);
                }
            }
            break;
        // Stores the new size without touching the running decoder; later decoders and view
        // updates use it.
        case 3:
            mWidth = (int) extra1;
            mHeight = (int) extra2;

            if (mCallBack != null)
            {
                mCallBack.onEvent(3, null, extra1, extra2);
            }
            break;
        case 13:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SUB_FINISH ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(13, eventInfo, extra1, extra2);
            }
            break;
        case 14:
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_SUB_ERROR ");
            if (mCallBack != null)
            {
                mCallBack.onEvent(14, eventInfo, extra1, extra2);
            }
            break;
        case 15:
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_SKIP_LOTS_OF_FRAMES ");
            if(mCallBack != null)
            {
                mCallBack.onEvent(15, null, extra1,extra2);
            }
            break;
        default:
            break;

        }
    }
    
    /**
     * Clamps value into [left, right]: clip3(0, 3, -1) = 0, clip3(0, 3, 4) = 3, clip3(0, 3, 2) =
     * 2. If left exceeds right the result is right.
     */
    public static int clip3( int left, int right, int value )
    {
        return Math.min( Math.max(left, value), right );
    }

    /**
     * Runs on mHandlerThread's looper, so its work never blocks the thread that feeds video
     * samples.
     */
    static class InternEventHandler extends Handler {
        final MediaCodecDWDecMediaPlayer  player;

        public InternEventHandler( MediaCodecDWDecMediaPlayer aPlayer, Looper looper) {
            super(looper);

            player = aPlayer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MediaCodecDWDecMediaPlayer.INTERNAL_MSG_EXC_CAUGHT:
            {
                // A stopped player has already been cleaned up by stop or an event, so a late
                // error is dropped.
                if( player.mState == PlayerState.STOPPED){
                    LogUtil.printTag(MediaCodecDWDecMediaPlayer.FILE_NAME, 0, 20, MediaCodecDWDecMediaPlayer.TAG_MC, "msg coming: " +
                            "INTERNAL_MSG_EXC_CAUGHT, state error: " + player.mState );
                    break;
                }
                LogUtil.printTag(MediaCodecDWDecMediaPlayer.FILE_NAME, 0, 20, MediaCodecDWDecMediaPlayer.TAG_MC, "msg coming: INTERNAL_MSG_EXC_CAUGHT...");
                
                // Stopping first means the callback below is sent with playback already torn down.
                player.stopInternal();

                // input or output buffer timeouts count as fatal hardware buffer errors
                if( 8 ==  msg.arg2 
                        || 9 ==  msg.arg2 )
                {
                    MediaCodecDWDecMediaPlayer.g_sHWVidBufferFatalError ++;
                    MediaCodecDWDecMediaPlayer.g_sHWVidBufferFatalError = MediaCodecDWDecMediaPlayer.clip3( 0, 3, MediaCodecDWDecMediaPlayer.g_sHWVidBufferFatalError );
                }
    	        if (player.mCallBack != null) { 
    	            // The reported event code is arg1 (57 or 58), with the current position as
    	            // extra1 and the detail code arg2 as extra2.
    	            player.mCallBack.onEvent(msg.arg1, null, player.getCurrentPostion(), msg.arg2); 
                }
                break;
            }
            case MediaCodecDWDecMediaPlayer.INTERNAL_MSG_RELEASE_VIDEO:
            {
                LogUtil.printTag(MediaCodecDWDecMediaPlayer.FILE_NAME, 0, 40, MediaCodecDWDecMediaPlayer.TAG_MC, "msg coming: INTERNAL_MSG_RELEASE_VIDEO...");
                player.realseVideoDecoder();
                break;
            }
            case MediaCodecDWDecMediaPlayer.INTERNAL_MSG_RELEASE_AUDIO:
            {
                // Same audio teardown steps as reset, leaving video untouched.
                player.realseAudioDecoder();
                player.realseAudioTrack();
                player.releaseAudioProcessing();
                break;
            }
            
            default:
                LogUtil.printTag(MediaCodecDWDecMediaPlayer.FILE_NAME, 0, 20, MediaCodecDWDecMediaPlayer.TAG_MC, "msg coming: unknown=" + msg.what );
                break;
            }
        }
    }
}
