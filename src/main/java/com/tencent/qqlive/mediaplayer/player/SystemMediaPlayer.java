/*
 * Drives an Android MediaPlayer behind the IPlayerBase interface and tracks its own PlayerState
 * instead of asking the player for its state. openPlayerByURL checks the state and starts a
 * HandlerThread with an EventHandler. It then runs openAndPreparedWithSurface on the main thread,
 * which attaches the listeners, the data source and the surface, and calls prepareAsync. Later
 * start, seek, stop and release requests are posted to that thread and carried out there by the
 * handle methods. Timer watchdogs and a 400 ms position poller post their work to a main-thread
 * handler, which infers buffering, stalls and the skipped tail. All results reach the caller's
 * Handler as messages, mostly carrying a playerFinalMessage.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.opengl.TCSemaphore;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SystemMediaPlayer implements IPlayerBase
{
	/**
	 * checkBuffingEvent does its full check only on every 4th poll, so two compared positions lie
	 * 4 × 400 = 1600 ms apart.
	 */
	private static final int CHECK_BUFFER_FREQUENT = 4;
	/**
	 * Period in ms of the position poller armed by startCheckBufferingEventTimer.
	 */
	private static final int CHECK_BUFFING_TIME = 400;
	private static final int OPEN_MSG = 1;
	private static final int RESET_RELEASE_MSG = 6;
	private static final int SEEK_MSG = 4;
	private static final int START_MSG = 2;
	private static final int STOP_MSG = 5;
	/**
	 * Delay in ms after which startCheckStopTimer frees a stop() caller still blocked on the
	 * semaphore and reports 6300.
	 */
	private static final int TIMER_CHECK_STOP_TIMEOUT = 2500;
	private static final boolean mIsSetSurfaceOnOpen = true;
	/**
	 * The last seek target of this instance.
	 */
	private long mLastSeekPos = 0L;
	private final String FILE_NAME = "SystemMediaPlayer.java";
	private final String TAG = "MediaPlayerMgr";
	/**
	 * Duration in ms, cached; 0 means not read yet, and each open resets it to 0.
	 */
	int mBaseDuration;
	/**
	 * Last position accepted from the player; getCurrentPostion returns it, replaced by the start
	 * position while PREPARED and by the seek target while seeking.
	 */
	int mBasePosition;
	/**
	 * Last percent given by onBufferingUpdate; it is never reset on open.
	 */
	int mBufferPercent;
	/**
	 * True between a reported start of buffering and its end; set by info 701, by seeks and by
	 * stall detection, and cleared by destroyCheckBufferTimer.
	 */
	boolean mIsBuffering;
	boolean mIsNeedStartWhenSurfaceCreated;
	/**
	 * Set by updateVideoView when the new view's surface is not ready yet; onSurfaceCreated
	 * consumes it once.
	 */
	boolean mIsNeedUpdateViewSurfaceCreated;
	boolean mIsOutputMute;
	/**
	 * True when the start position is above 0; onPrepared then seeks to mStartPosition.
	 */
	boolean mIsSkipHead;
	/**
	 * Becomes true once a polled position differs from mStartPosition; until then a position of 0
	 * makes checkBuffingEvent return early.
	 */
	boolean mIsStartGetCurrentPosChange;
	long mLastLegalPos;
	/**
	 * Length in ms of the tail to skip; 0 turns the skip off.
	 */
	private long mSkipEndMilsec;
	MediaPlayer mMediaPlayer;
	Object mCheckPreparingLock;
	Timer mCheckPreparingTimer;
	/**
	 * Created with zero permits on each open; an asynchronous stop() blocks on it until handleStop
	 * or the stop timer releases it.
	 */
	TCSemaphore mRealsePlayerSemaphorere;
	Timer mCheckBufferTimeoutTimer;
	/**
	 * Volatile because the error listener reads it on the player's callback thread; writers hold
	 * the semaphore's monitor, so only one of handleStop and the stop timer sets it.
	 */
	volatile boolean isReleased;
	/**
	 * Timeout of the buffering watchdog in ms; PLAYER_BASE_KEY_BUFFER_TIMEOUT sets it together
	 * with the next one.
	 */
	private int TIMER_INTERVAL_CHECKBUFFERING;
	/**
	 * Delay of the play-status watchdog armed at start().
	 */
	private int TIMER_INTERVAL_PREPARED_BUT_NODATA;
	/**
	 * Timeout for prepareAsync to report onPrepared; nothing shown changes it.
	 */
	private int TIMER_INTERVAL_CHECKPREPARING;
	private Context mContext;
	/**
	 * One thread per open; handleResetAndRelease quits it.
	 */
	private HandlerThread mHandlerThread;
	/**
	 * Caller's handler for every report; it is set to null after stop or release, and each send
	 * checks for null, so later reports are dropped.
	 */
	Handler mCallBackHandler = null;
	private Object mCheckBuffingTimerLock;
	private SparseArray<String> mExtraParamMap;


	/**
	 * Requested start position in ms; set by open, or before preparation by seekTo in mode 2.
	 */
	int mStartPosition = 0;
	private Timer mCheckBuffingTimer;
	/**
	 * Value returned by the previous getCurrentPostion; it is the fallback when a position exceeds
	 * the duration.
	 */
	private int mLastPosition;
	int mVideoHeight;
	int mVideoWidth;
	private String mUrl;
	/**
	 * Counts poller ticks modulo CHECK_BUFFER_FREQUENT.
	 */
	private int mcheckBufferCount;
	private IVideoViewBase.IVideoViewCallBack mViewCallBack;
	/**
	 * Position at which buffering began; sent as arg1 of the 6405 timeout report.
	 */
	long beforeBufferPosition;
	/**
	 * When true, isAllowCheckBufferByPosition is false and no buffering is inferred from
	 * positions.
	 */
	private boolean mIsLive;
	/**
	 * Applied on open after prepareAsync and directly by setLoopback; a looping player never takes
	 * the near-end shortcut in handleSeek.
	 */
	private boolean mIsLoopback;
	Object mCheckBufferTimeoutTimerLock;
	private Object mCheckStopTimerLock;
	private Timer mCheckStopTimer;
	IPlayerBase.PlayerState mState;
	IVideoViewBase mViewBase;
	/**
	 * Bound to the main looper; every Timer task posts its work here so that timeouts run on the
	 * main thread.
	 */
	Handler mMainThreadHandler;
	/**
	 * Bound to mHandlerThread; start, seek, stop and release go through it, and after release it
	 * is null so those requests are dropped.
	 */
	EventHandler mPlayerEventHandler;
	private Timer mCheckTimer;
	private Object mCheckTimerLock;
	/**
	 * Read and cleared only in checkBuffingEvent, where a true value skips one stall detection.
	 */
	boolean mIsResumeFromSeek = false;
	/**
	 * Position at the previous full check, compared with the current one to detect a stall or the
	 * end of buffering.
	 */
	long mLastPlayPos = 0L;

	MediaPlayer.OnPreparedListener mPreparedListener;
	MediaPlayer.OnCompletionListener mCompletionListener;
	private MediaPlayer.OnErrorListener mErrorListener;
	private MediaPlayer.OnInfoListener mInfoListener;
	private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;

	/**
	 * Builds the listeners and the view callback, sets IDLE and creates the MediaPlayer at once;
	 * the listeners are attached to it only on open. A null callback is logged, not rejected, and
	 * the Context is kept for setOutputMute.
	 */
	public SystemMediaPlayer(Context context, Handler callback, IVideoViewBase dispView)
	{
		mBaseDuration = 0;
		mBasePosition = 0;
		mLastPosition = 0;
		mLastLegalPos = 0L;

		mContext = null;
		mStartPosition = 0;
		mSkipEndMilsec = 0L;
		mRealsePlayerSemaphorere = null;
		isReleased = false;

		mIsOutputMute = false;
		mIsLoopback = false;

		mCheckPreparingLock = new Object();
		mCheckTimerLock = new Object();
		mCheckBufferTimeoutTimerLock = new Object();
		mCheckBuffingTimerLock = new Object();
		mCheckStopTimerLock = new Object();

		mIsStartGetCurrentPosChange = false;
		mIsNeedStartWhenSurfaceCreated = false;
		mIsNeedUpdateViewSurfaceCreated = false;

		mVideoWidth = 0;
		mVideoHeight = 0;
		mBufferPercent = 0;
		mIsLive = false;
		TIMER_INTERVAL_CHECKBUFFERING = 12000;
		TIMER_INTERVAL_PREPARED_BUT_NODATA = 10000;
		TIMER_INTERVAL_CHECKPREPARING = 15000;
		beforeBufferPosition = 0;

		mIsBuffering = false;
		// Registered by updateVideoView only when the target view's surface is not ready yet.
		mViewCallBack = new IVideoViewBase.IVideoViewCallBack()
		{


			@Override
			public void onSurfaceChanged(SurfaceHolder holder) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "onSurfaceChangedCallBack, holder : " + holder);
			}


			@Override
			public void onSurfaceDestory(SurfaceHolder holder) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "onSurfaceDestroyedCallBack, holder : " + holder);
			}

			@Override
			public void onSurfaceCreated(SurfaceHolder holder) {

				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "onSurfaceCreated, holder : " + holder);

				// Acts only when updateVideoView put off a view switch while playback was STARTED;
				// the flag is cleared first, so a later surface recreation does not start playback
				// again.
				if ((mIsNeedUpdateViewSurfaceCreated) && (mState == PlayerState.STARTED)) {

					mIsNeedUpdateViewSurfaceCreated = false;
					LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onSurfaceCreate, switch between scrollView and videoView, so start play : " + mState);

					try {
						// mState is STARTED here, so in practice only a null player takes this
						// branch.
						if ((mMediaPlayer == null)|| (mState == PlayerState.IDLE)|| (mState == PlayerState.INITIALIZED)|| (mState == PlayerState.PREPARING)|| (mState == PlayerState.STOPPED)) {

							LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "start: onSurfaceCreated mMediaPlayer is illegal : " + mState + ", so return ");
						} else {
							if (mMediaPlayer != null) {
								setDisplay(mViewBase.getSurfaceHolder());
								// Holds this callback's thread for 100 ms between attaching the
								// holder and starting; an interrupt skips the start and is
								// swallowed.
								Thread.sleep(100L);
								MediaPlayer player = mMediaPlayer;
								if (player != null) {
									player.start();
								}
							}
						}
					}
					catch (InterruptedException e) {}
					catch (IllegalStateException e) {
						LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "onSurfaceCreated, start: " + e.toString());
					}

					if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
						mState = PlayerState.STARTED;

						if (isAllowCheckBufferByPosition()) {
							startCheckPlayStatusTimer();
						}
					} else {
						LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, start, mState != PAUSED");
					}
				}
			}
		};

		// Runs on the player's callback looper. It cancels the preparing watchdog under the same
		// lock that arms it, so a timeout cannot be reported after a successful prepare. A stop or
		// release that changed the state first is only logged.
		mPreparedListener = new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mIsBuffering = false;
				long startTime = System.currentTimeMillis();

				synchronized(mCheckPreparingLock) {

					if (mCheckPreparingTimer != null) {
						mCheckPreparingTimer.cancel();
						mCheckPreparingTimer = null;
					}

					if ((mState != null) && (!PlayerState.PREPARING.equals(mState)))
					{
						LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "mMediaPlayer.onPrepared, aleady release, state = " + mState);

					}
					else
					{
						mState = PlayerState.PREPARED;
						// A video opened at a start position (a definition switch, a resume)
						// goes on from there.
						if (mIsSkipHead) {
							mMediaPlayer.seekTo(mStartPosition);
						}
						LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player onPrepared");

						if (null != mCallBackHandler) {
							// Tells the caller, as what 1, that preparation is done.
							mCallBackHandler.sendEmptyMessage(1);
						}

						// Playback starts when the caller calls start(): a mid ad prepared ahead of its
						// break waits there unseen until the break.
						long endTime = System.currentTimeMillis();

						LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "[Performance]OnPrepared Cost Time:" + (endTime - startTime) + "ms");
					}
				}
			}
		};

		// Reports a normal end as PMFT_CLOSE 6101 with what 4, and cancels the play-status
		// watchdog and the stop timer; the state and the other timers are left as they are.
		mCompletionListener = new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player onCompletion");
				PlayerMessage.playerFinalMessage finalMsg = new PlayerMessage.playerFinalMessage();
				finalMsg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_CLOSE;
				finalMsg.nPlayerCode = 6101;
				if (null != mCallBackHandler) {
					mCallBackHandler.obtainMessage(4, finalMsg).sendToTarget();
				}
				destroyCheckPlayStatusTimer();
				destroyCheckStopTimer();
			}
		};

		// With the event handler present, what reaches the caller is the PMC_MEDIA_ERROR code
		// passed through handleResetAndRelease with arg1 and arg2 at 0; the what and extra values
		// reach the caller only in the fallback branch. Returning true keeps MediaPlayer from
		// calling the completion listener after the error.
		mErrorListener = new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "OnErrorListener, what=" + what + ", extra=" + extra);

				PlayerMessage.playerFinalMessage finalMsg = new PlayerMessage.playerFinalMessage();
				finalMsg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_ERROR;
				finalMsg.nPlayerCode = 6401;
				finalMsg.arg1 = what;
				finalMsg.arg2 = extra;

				// Once released, errors are neither forwarded nor used to trigger another release.
				if (!isReleased) {
					if (null != mPlayerEventHandler) {
						Message message = Message.obtain(mPlayerEventHandler);
						message.what = RESET_RELEASE_MSG;
						message.obj = PlayerMessage.PlayerMessageCode.PMC_MEDIA_ERROR;
						message.sendToTarget();
					} else {
						if (null != mCallBackHandler)
							mCallBackHandler.obtainMessage(PlayerMessage.PlayerMessageCode.PMC_MEDIA_ERROR, finalMsg).sendToTarget();
						LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "onErrorListener, mEventHandler == null");
					}

				}
				return true;
			}
		};

		// Handles MediaPlayer's buffering start (701), buffering end (702) and metadata update
		// (802) info codes; returning false marks the info as not handled.
		mInfoListener = new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {

				case 701:
					// destroyCheckBufferTimer also clears mIsBuffering, so the flag is set after
					// it.
					destroyCheckBufferTimer();
					mIsBuffering = true;
					if (null != mCallBackHandler) {
						mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_START_BUFFERING);
					}
					// getCurrentPostion returns the last polled value, not a fresh read from the
					// player.
					beforeBufferPosition = getCurrentPostion();
					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onInfo,start buffering,beforeBufferPosition:" + beforeBufferPosition);
					break;
				case 702:
					mIsBuffering = false;
					destroyCheckBufferTimer();
					if (null != mCallBackHandler) {
						mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_ENDOF_BUFFERING);
					}
					long l = getCurrentPostion();
					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onInfo,end buffering,beforeBufferPosition:" + beforeBufferPosition + ",end buffering position:" + l);
					// Example: buffering began at 30000 and ended at 25000, so 25000 - 30000 =
					// -5000 < -4000; buffering counts as still going, and the 6405 timeout is
					// armed from the new position.
					if (l - beforeBufferPosition < -4000) {
						beforeBufferPosition = getCurrentPostion();
						LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onInfo,end buffering differnet large,should report again,beforeBufferPosition:" + beforeBufferPosition + ",end buffering position:" + l);
						mIsBuffering = true;

						startCheckBufferTimer();
					}
					break;
				// Passed on as what 10, a PMFT_CGI_INFO with code 6109 and the raw what and extra.
				case 802:
					PlayerMessage.playerFinalMessage finalMsg = new PlayerMessage.playerFinalMessage();
					finalMsg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_CGI_INFO;
					finalMsg.nPlayerCode = 6109;
					finalMsg.arg1 = what;
					finalMsg.arg2 = extra;
					finalMsg.infoObject = 0L;
					finalMsg.extraObject = null;
					if (null != mCallBackHandler) {
						mCallBackHandler.obtainMessage(10, finalMsg).sendToTarget();
					}
					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onInfo,cgi info:arg1:" + what + ",arg2:" + extra);
				}
				return false;
			}
		};

		// Sends 5 and end of buffering but leaves mIsBuffering and the buffering timeout to onInfo
		// or checkBuffingEvent; the cached position is then read from the player again.
		mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "SeekComplete");
				// The seek is done: the position is read from the player again.
				if (mState == PlayerState.STARTED_SEEKING) {
					mState = PlayerState.STARTED;
				} else if (mState == PlayerState.PAUSED_SEEKING) {
					mState = PlayerState.PAUSED;
				}
				if (null != mCallBackHandler) {
					mCallBackHandler.sendEmptyMessage(5);
					mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_ENDOF_BUFFERING);
				}
				// getSystemCurrentPosition only accepts a read between 0 and the duration;
				// otherwise the old value stays.
				mBasePosition = (int) getSystemCurrentPosition();
			}
		};

		mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mBufferPercent = percent;
			}
		};

		// Records the size for getVideoWidth and getVideoHeight. On API 14 or later, while STARTED
		// or PAUSED, it posts OPEN_MSG, whose handler only reports the URL (6104) as what 10.
		mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width,
					int height) {

				LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "onVideoSizeChanged, width : " + width + ", height : " + height);

				mVideoWidth = width;
				mVideoHeight = height;

				if ((Build.VERSION.SDK_INT >= 14)&& (mMediaPlayer != null)) {

					if ((mState == PlayerState.STARTED) || (mState == PlayerState.PAUSED)) {
						if (mPlayerEventHandler != null)
						{
							Message msg = Message.obtain(mPlayerEventHandler);
							msg.what = OPEN_MSG;
							msg.sendToTarget();
						}
					}
				}

			}
		};
		mCheckTimer = null;
		mCheckPreparingTimer = null;
		mCheckBufferTimeoutTimer = null;
		mCheckStopTimer = null;
		if (callback == null)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "SystemMediaPlayer handler is null");
		}
		this.mState = PlayerState.IDLE;
		this.mViewBase = dispView;
		this.mCallBackHandler = callback;
		mContext = context;
		// In an app process the main looper exists, so the first branch is the one normally taken.
		Looper myLooper = Looper.getMainLooper();
		if (myLooper != null)
		{
			mMainThreadHandler = new EventHandler(myLooper);
		}
		else
		{
			myLooper = Looper.myLooper();
			if (myLooper != null)
			{
				Looper.prepare();
				mMainThreadHandler = new EventHandler(myLooper);
				Looper.loop();
			}
			else
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "MediaPlayerManager, mEventHandler is NULL");
				mMainThreadHandler = null;
			}
		}

		// The only MediaPlayer this instance creates; handleResetAndRelease releases it and sets
		// the field to null.
		mMediaPlayer = new MediaPlayer();
	}

	/**
	 * Ignored once STOPPED. Only a holder-based TVK_PlayerVideoView takes the holder here; the
	 * scroll view gets a Surface in updateVideoView or on open, and exceptions are logged.
	 */
	@Override
	public void setDisplay(SurfaceHolder surfaceholder)
	{
		if (PlayerState.STOPPED == mState)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setDisplay in STOPPED, ignore");
			return ;
		}

		if ((mMediaPlayer != null) && (surfaceholder != null) && (mViewBase!=null) && (mViewBase instanceof TVK_PlayerVideoView))
		{
			try {
				mMediaPlayer.setDisplay(surfaceholder);
			} catch (Exception e) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "setDisplay:" +e.toString());
			}

		}
	}

	/**
	 * Selects display view mode 4 for the scroll view and 1 for any other view before a surface is
	 * attached; without a view nothing happens.
	 */
	private void DealDisplaySurfaceView()
		throws Exception
	{
		if (mViewBase!=null)
		{
			if (mViewBase instanceof TVK_PlayerVideoView_Scroll) {
				mViewBase.chooseDisplayView(4);
			}
			else
				mViewBase.chooseDisplayView(1);
		}

	}

	/**
	 * Accepts only IDLE or STOPPED, and throws for any other state or for an empty URL before
	 * changing anything. The open itself runs asynchronously, and failures come back as callback
	 * messages.
	 */
	@Override
	public void openPlayerByURL(String url, String[] proxyServers, int proxyType, int vid, long startPositionMilsec, long skipEndMilsec, boolean isskipHead)
			throws Exception
			{
		if ((mState != PlayerState.IDLE) && (mState != PlayerState.STOPPED)) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "OpenPlayerByURL errPlayerState:" + mState);
			throw new Exception("OpenPlayerByURL:player error state: " + mState);
		}

		if (TextUtils.isEmpty(url)) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "OpenPlayerByURL url is null");
			throw new Exception("OpenPlayerByURL:emptyURL: " + url);
		}

		mState = PlayerState.INITIALIZED;
		mUrl = url;
		// A narrowing cast keeps only the low 32 bits, so a start above Integer.MAX_VALUE ms does
		// not survive.
		mStartPosition = (int) startPositionMilsec;
		mSkipEndMilsec = skipEndMilsec;
		mIsSkipHead = (mStartPosition > 0);

		// A thread left from an earlier open is quit first, and its pending messages go with it.
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		mHandlerThread = new HandlerThread("SystemMediaPlayerThread");
		mHandlerThread.start();
		mPlayerEventHandler = new EventHandler(this.mHandlerThread.getLooper());
		mBaseDuration = 0;
		mBasePosition = 0;
		mLastLegalPos = 0L;
		mcheckBufferCount = 0;
		mIsStartGetCurrentPosChange = false;
		// A fresh zero-permit semaphore for this open's stop() to wait on.
		mRealsePlayerSemaphorere = new TCSemaphore(0);

		// Off the main thread, the open is posted there and this method returns before the player
		// is set up; on the main thread it runs inline.
		if (Looper.getMainLooper() != Looper.myLooper())
			mMainThreadHandler.post(new Runnable(){

		//主线程中打开
		@Override
		public void run() {
						    openAndPreparedWithSurface();
		}});
		else
		{
			openAndPreparedWithSurface();
		}
			}

	/**
	 * Moves output to another view. If its surface is not ready, it registers the callback,
	 * detaches the output and returns, and onSurfaceCreated later reattaches and starts. Otherwise
	 * it pauses playback, attaches the holder or Surface, fixes the size on the main thread, and
	 * resumes only what it paused.
	 */
	@Override
	public void updateVideoView(IVideoViewBase dispView)
	{
		boolean playing = false;

		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "updateVideoView, dispView is null: " + (dispView == null));

		if (mViewBase != null)
		{
			mViewBase.removeViewCallBack(mViewCallBack);
		}

		mViewBase = dispView;

		// A null view skips this branch; the else branch then detaches the display and does not
		// restart.
		if ((mViewBase != null) && (!mViewBase.isSurfaceReady()))
		{
			mIsNeedUpdateViewSurfaceCreated = true;

			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "updateVideoView, surface not ready, so wait, : " + mState);

			mViewBase.addViewCallBack(mViewCallBack);

			if ((mViewBase instanceof TVK_PlayerVideoView))
			{
				if (mMediaPlayer != null)
					mMediaPlayer.setDisplay(null);
				return;
			}
			if ((mViewBase instanceof TVK_PlayerVideoView_Scroll))
			{
				if (mMediaPlayer != null)
					mMediaPlayer.setSurface(null);
				return;
			}
		}
		else
		{
			try {
				// Any state other than the paused ones is paused here; pausing an unprepared
				// player throws, which is caught and logged.
				if ((mViewBase != null) &&
						(mMediaPlayer != null)
						&& (PlayerState.PAUSED != mState)&& (PlayerState.PAUSED_SEEKING != mState)) {


					mMediaPlayer.pause();
					playing = true;
				}

			}
			catch (Exception e)
			{
				LogUtil.e("MediaPlayerMgr", e);
			}

			try
			{
				if ((mViewBase != null) && (mMediaPlayer != null))
				{
					if ((mViewBase instanceof TVK_PlayerVideoView))
					{
						mViewBase.chooseDisplayView(2);
						mMediaPlayer.setDisplay(mViewBase.getSurfaceHolder());
						if ((mViewBase.getSurfaceHolder() == null) || (mViewBase.getSurfaceHolder().getSurface() == null) || (!mViewBase.getSurfaceHolder().getSurface().isValid()))
						{
							LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "getSurfaceHolder is invalid");
						}

					}
					else if ((mViewBase instanceof TVK_PlayerVideoView_Scroll))
					{
						mViewBase.chooseDisplayView(5);

						mMediaPlayer.setSurface(mViewBase.getSurface());
						if ((mViewBase.getSurface() == null) || (!mViewBase.getSurface().isValid()))
						{
							LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "surface is invalid");
						}

					}

					// setFixedSize is called only on the main thread and only once the video size
					// is known.
					if ((Looper.myLooper() == Looper.getMainLooper()) && (mVideoWidth > 0) && (mVideoHeight > 0))
					{
						mViewBase.setFixedSize(mVideoWidth, mVideoHeight);
					}
				}

				if (mViewBase == null)
					mMediaPlayer.setDisplay(null);

			}
			catch (Exception e)
			{
				LogUtil.e("MediaPlayerMgr", e);
			}

			try
			{
				// Resumes only when this call paused the player, so a video that was already
				// paused stays paused.
				if ((mViewBase == null) || (!playing) || (mMediaPlayer == null)) return;

				mMediaPlayer.start();
				return;

			}
			catch (Exception e)
			{
				LogUtil.e("MediaPlayerMgr", e);
			}
		}

		return;
	}

	/**
	 * Attaches the listeners before setDataSource and prepareAsync so that no callback is missed,
	 * attaches the surface, prepares asynchronously and arms the preparing watchdog. Each
	 * exception type maps to a code: 1003 illegal state, 1004 illegal argument, 1005 security,
	 * 1012 I/O, 1013 other. The code is posted as RESET_RELEASE_MSG with the start position and
	 * PREPARING's ordinal, and handleResetAndRelease forwards it as the caller's what. Example: an
	 * IOException from setDataSource gives what 1012 with arg1 = mStartPosition.
	 */
	final void openAndPreparedWithSurface()
	{
		if (mMediaPlayer == null)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "openAndPreparedWithSurface() error, null pointer: ");
		}
		else
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface()");

			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
		try
		{
		mMediaPlayer.setDataSource(mUrl);
		DealDisplaySurfaceView();
		// An IllegalStateException while attaching the surface is only logged, and the open goes
		// on without a surface.
		try
		{
			if ((mViewBase != null) && (mMediaPlayer != null))
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface, set display or surface");
				if ((mViewBase instanceof TVK_PlayerVideoView))
				{
					mMediaPlayer.setDisplay(mViewBase.getSurfaceHolder());
					if ((mViewBase.getSurfaceHolder() == null) || (mViewBase.getSurfaceHolder().getSurface() == null) || (!mViewBase.getSurfaceHolder().getSurface().isValid()))
					{
						LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "getSurfaceHolder is invalid");
					}
				}
				else if ((Build.VERSION.SDK_INT >= 14) && ((mViewBase instanceof TVK_PlayerVideoView_Scroll)))
				{
					mMediaPlayer.setSurface(mViewBase.getSurface());
					if ((mViewBase.getSurface() == null) || (!mViewBase.getSurface().isValid()))
					{
						LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "surface is invalid");
					}

				}

			}
			else
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "start Error");
			}
		}
		catch (IllegalStateException e)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "openAndPreparedWithSurface(), " + e.toString());
		}

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setScreenOnWhilePlaying(true);
		// PREPARING before prepareAsync: onPrepared may come at once on the player's own looper.
		mState = PlayerState.PREPARING;
		mMediaPlayer.prepareAsync();
		// setLooping is applied after prepareAsync, from the current mIsLoopback.
		mMediaPlayer.setLooping(mIsLoopback);
		startCheckPreparingTimer();
			}
			catch (IllegalStateException e) {
				destroyCheckPreparingTimer();
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface() IllegalStateException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1003;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (IllegalArgumentException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface() IllegalArgumentException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1004;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (SecurityException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface() SecurityException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1005;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (IOException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface() IOException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1012;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (Exception e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPreparedWithSurface() Exception: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1013;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
		}

	}


	/**
	 * Same open sequence as openAndPreparedWithSurface but with no display view or surface setup;
	 * failures map to the same codes.
	 */
	final void openAndPrepared()
	{
		if (mMediaPlayer == null)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "openAndPrepared() error, null pointer: ");
		}
		else
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "openAndPrepared()");
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
		try
		{
		mMediaPlayer.setDataSource(mUrl);

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setScreenOnWhilePlaying(true);
		// PREPARING before prepareAsync: onPrepared may come at once on the player's own looper.
		mState = PlayerState.PREPARING;
		mMediaPlayer.prepareAsync();
		mMediaPlayer.setLooping(mIsLoopback);
		startCheckPreparingTimer();
			}
			catch (IllegalStateException e) {
				destroyCheckPreparingTimer();
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() IllegalStateException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1003;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (IllegalArgumentException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() IllegalArgumentException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1004;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (SecurityException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() SecurityException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1005;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (IOException e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() IOException: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1012;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
			catch (Exception e) {
				LogUtil.e("MediaPlayerMgr", e);
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() Exception: " + e.toString());
				if (mPlayerEventHandler != null) {
					Message msg = Message.obtain(mPlayerEventHandler);
					msg.what = RESET_RELEASE_MSG;
					msg.obj = 1013;
					msg.arg1 = mStartPosition;
					msg.arg2 = PlayerState.PREPARING.ordinal();
					msg.sendToTarget();
				}
			}
		}

	}

	/**
	 * Acts only from STARTED or STARTED_SEEKING, and calls the player directly on the caller's
	 * thread, unlike start. The state moves to paused even when the player's pause throws, and a
	 * pending seek stays marked as seeking.
	 */
	@Override
	public void pause() {
		if ((mState != PlayerState.STARTED) && (mState != PlayerState.STARTED_SEEKING)) {
			return;
		}
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "pause");
		try
		{
			mMediaPlayer.pause();

		}
		catch (Exception e) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "[handlPause] " + e.toString());
		}

		if (mState == PlayerState.STARTED_SEEKING) {
			mState = PlayerState.PAUSED_SEEKING;
		}
		else
			mState = PlayerState.PAUSED;
	}

	/**
	 * From PREPARED it posts START_MSG and sets STARTED at once, before the player has started,
	 * then arms the watchdog and the poller. From a paused state it resumes and keeps the seeking
	 * mark. Other states are ignored.
	 */
	@Override
	public void start() {
		if (Looper.myLooper() != Looper.getMainLooper())
		{
		}
		if (mState == PlayerState.PREPARED) {
			if (null != mPlayerEventHandler) {
				Message message = Message.obtain(mPlayerEventHandler);
				message.what = START_MSG;
				message.sendToTarget();
			}
			mState = PlayerState.STARTED;
			mIsStartGetCurrentPosChange = false;
			// The play-status watchdog (10 s by default) runs from the start, not from onPrepared:
			// a prepared video may wait for the user. It stops once the position has moved
			// (checkBuffingEvent), at completion and at release; if it fires, it reports 6404.
			startCheckPlayStatusTimer();

			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "start(), isAllowCheckBufferByPosition = " + isAllowCheckBufferByPosition());
			// Arms the 400 ms poller only if none is running; only handleResetAndRelease stops it.
			startCheckBufferingEventTimer();
		} else if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "Resume");
			if (null != mPlayerEventHandler) {
				Message message = Message.obtain(mPlayerEventHandler);
				message.what = START_MSG;
				message.sendToTarget();
			}
			if (mState == PlayerState.PAUSED_SEEKING)
				mState = PlayerState.STARTED_SEEKING;
			else
				mState = PlayerState.STARTED;
		}
	}

	/**
	 * Runs on mHandlerThread through START_MSG.
	 */
	final void handleStart() {
		mMediaPlayer.start();
	}

	/**
	 * In asynchronous mode it arms the 2500 ms stop timer, posts STOP_MSG and blocks the caller on
	 * the semaphore until handleStop or the timer releases it. With no event handler, nothing
	 * happens in that mode. Otherwise handleStop runs inline.
	 */
	@Override
	public void stop() {
		if (mState == PlayerState.STOPPED) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "Stop:error state: " + mState);
		}
		else if (MediaPlayerConfig.PlayerConfig.sys_player_asyn_stop) {
			if (mPlayerEventHandler != null)
			{
				startCheckStopTimer();
				Message message = Message.obtain(mPlayerEventHandler);
				message.what = STOP_MSG;
				message.sendToTarget();
				mRealsePlayerSemaphorere.sem_acquire(); } }
		else { handleStop();
		}
	}

	/**
	 * Sets STOPPED first so that listener callbacks ignore the player, then stops it and releases
	 * it with a null message, which forwards no code, and drops the callback.
	 */
	final void handleStop()
	{
		if (mState == PlayerState.STOPPED) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "Stop:error state: " + mState);
		}

		mState = PlayerState.STOPPED;
		try {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handleStop()");
			try {
				mMediaPlayer.stop();
			} catch (Exception stopEx) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "stop exception: " + stopEx.toString());
			}
			handleResetAndRelease(null);
			mCallBackHandler = null;
		} catch (Exception ex) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "stop_Async exception: ");
		}

		// This part sits outside the try so that a blocked stop() is released even if stopping
		// threw.
		if (MediaPlayerConfig.PlayerConfig.sys_player_asyn_stop) {
			destroyCheckStopTimer();

			if (mRealsePlayerSemaphorere != null) {
				synchronized(mRealsePlayerSemaphorere) {

					if (!isReleased) {
						LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handleResetAndRelease.release");
						isReleased = true;
					}
					mRealsePlayerSemaphorere.sem_realse();
				}
			}
		}
	}

	/**
	 * Before preparation, only an absolute request (mode 2, ms) is kept, becoming the new start
	 * position that onPrepared seeks to; a percent request (mode 4) is dropped. Later requests are
	 * posted to mHandlerThread.
	 */
	@Override
	public void seekTo(int value, int mode)
	{
		if ((IPlayerBase.PlayerState.IDLE == mState) || (IPlayerBase.PlayerState.INITIALIZED == mState) || (IPlayerBase.PlayerState.PREPARING == mState)) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "system player seekto state:" + mState + ", value" + value);
			if (2 == mode)
			{
				mStartPosition = value;
				mIsSkipHead = (value > 0);
			}
			return;
		}
		if (mPlayerEventHandler != null) {
			Message message = Message.obtain(mPlayerEventHandler);
			message.what = SEEK_MSG;
			message.arg1 = value;
			message.arg2 = mode;
			message.sendToTarget();
		}
	}

	/**
	 * Runs on mHandlerThread. It marks the state as seeking, except in PREPARED, which is seeked
	 * without a state change. Mode 2 takes ms and mode 4 takes a percent of the duration; any
	 * other mode is logged.
	 */
	final void handleSeek(int value, int mode) {
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "system player handleSeek state:" + mState + ", value" + value);
		if ((mState == PlayerState.STARTED) || (mState == PlayerState.PAUSED) || (mState == PlayerState.STARTED_SEEKING) || (mState == PlayerState.PAUSED_SEEKING) || (mState == PlayerState.PREPARED))
		{
			if ((mState == PlayerState.STARTED) || (mState == PlayerState.STARTED_SEEKING))
				mState = PlayerState.STARTED_SEEKING;
			else if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
				mState = PlayerState.PAUSED_SEEKING;
			}

			int msec = 0;
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "In SysPlayer SeekTo: value= " + value + " mode= " + mode);

			if (mBaseDuration == 0) {
				mBaseDuration = mMediaPlayer.getDuration();
			}

			// A non-looping seek that lands within 3000 ms of the end, or to 100 percent, releases
			// the player and forwards what 0. Example: duration 120000 and target 118000 give 2000
			// < 3000.
			if ((!mMediaPlayer.isLooping()) && (((mode == 2) && (mBaseDuration != 0) && (mBaseDuration - value < 3000)) || ((mode == 4) && (value == 100))))
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "In SysPlayer SeekTo, near to end, value= " + value + " mode= " + mode);
				if (mPlayerEventHandler != null) {
					Message message = Message.obtain(mPlayerEventHandler);
					message.what = RESET_RELEASE_MSG;
					message.obj = Integer.valueOf(0);
					message.sendToTarget();
				}
			}
			else if (mode == 2)
			{
				msec = value;
				mLastSeekPos = msec;
				mMediaPlayer.seekTo(msec);

				// While buffering is in progress, only the reference position moves to the target.
				// Otherwise, if position checks are allowed, start of buffering is reported and
				// the timeout armed, and onSeekComplete later sends the end.
				if (mIsBuffering) {
					beforeBufferPosition = msec;
				} else if (isAllowCheckBufferByPosition()) {
					mIsBuffering = true;
					if (null != mCallBackHandler) {
						mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_START_BUFFERING);
					}
					startCheckBufferTimer();
				}
			} else if (mode == 4)
			{
				if (mBaseDuration == 0) {
					mBaseDuration = mMediaPlayer.getDuration();
				}
				// The product is an int, exact only while value × duration fits in
				// Integer.MAX_VALUE. Example: 50 percent of 120000 gives 6000000 / 100 = 60000 ms.
				msec = value * mBaseDuration / 100;
				mLastSeekPos = msec;
				mMediaPlayer.seekTo(msec);

				if (mIsBuffering) {
					beforeBufferPosition = msec;
				} else if (isAllowCheckBufferByPosition()) {
					mIsBuffering = true;
					if (null != mCallBackHandler) {
						mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_START_BUFFERING);
					}

					startCheckBufferTimer();
				}
			}
			else
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "Wrong Seek Mode: " + mode);
			}
		}
		else LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "SeekTo:error state:" + mState);
	}

	/**
	 * The first value read once prepared is cached. A later 0 triggers a re-read, but any
	 * other value, including -1, stays cached until the next open.
	 */
	@Override
	public long getDuration()
	{
		// Before preparation and after stop, the cached value is returned without touching the
		// player, which is 0 right after an open.
		if ((mMediaPlayer == null) || (mState == PlayerState.IDLE) || (mState == PlayerState.INITIALIZED) || (mState == PlayerState.PREPARING)
				|| (mState == PlayerState.STOPPED))
			return mBaseDuration;
		try
		{
			if (mBaseDuration == 0)
				mBaseDuration = mMediaPlayer.getDuration();
		}
		catch (Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
		return mBaseDuration;
	}

	/**
	 * Never queries the player. It returns the value kept by the poller and onSeekComplete,
	 * replaced by the start position while PREPARED and by the last seek target while seeking, and
	 * records what it returns.
	 */
	@Override
	public long getCurrentPostion() {

		if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED) && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
		{
			if (mState == IPlayerBase.PlayerState.PREPARED) {
				mBasePosition = mStartPosition;
			}
			else if ((mState == IPlayerBase.PlayerState.STARTED_SEEKING) || (mState == IPlayerBase.PlayerState.PAUSED_SEEKING))
			{
				mBasePosition = (int)mLastSeekPos;
			}

		}

		// Example: duration 60000 and a cached 61000 return the previous 59600. With the duration
		// unknown (0), there is no clamp.
		if ((mBasePosition > mBaseDuration) && (mBaseDuration > 0))
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "getCurrentPostion, position error , posi: " + mBasePosition + ", lastPosi: " + mLastPosition + ", duration: " + mBaseDuration);

			mBasePosition = mLastPosition;
		}

		mLastPosition = mBasePosition;

		return mLastPosition;
	}

	/**
	 * This player reports no played time; the value is always 0.
	 */
	@Override
	public int getPlayedTime() {
		return 0;
	}

	/**
	 * The size comes from onVideoSizeChanged; it is 0 before preparation and after stop.
	 */
	@Override
	public int getVideoWidth() {
		int res = 0;

		if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED) && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
		{
			res = mVideoWidth;
		}
		else {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "getVideoWidth() is called in improper situation: " + mState);
		}

		return res;
	}

	@Override
	public int getVideoHeight() {
		int res = 0;

		if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED) && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
		{
			res = mVideoHeight;
		}
		else {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "getVideoHeight() is called in improper situation: " + mState);
		}

		return res;
	}

	/**
	 * Judged from mState, so it is true right after start() even before START_MSG has started the
	 * player.
	 */
	@Override
	public boolean isPlaying() {
		boolean bRet = false;
		if (mMediaPlayer == null) {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "isPlaying() is called when mMediaPlayer is null!");
		} else if ((mState == PlayerState.STARTED) || (mState == PlayerState.STARTED_SEEKING)) {
			bRet = true;
		}
		return bRet;
	}

	@Override
	public boolean isPauseing() {
		return (PlayerState.PAUSED == mState) || (PlayerState.PAUSED_SEEKING == mState);
	}

	@Override
	public void setExtraDownloadInfo(int downloadMediaType, int resolutionType, int isSelect, int isDownloadEnded, int taskId, int downloadDefinition)
	{
	}

	@Override
	public int getPlayerDescriptionId() {
		return 1;
	}

	/**
	 * The live MediaPlayer, or null after release.
	 */
	@Override
	public Object getPlayer() {
		return mMediaPlayer;
	}

	/**
	 * One-shot timer after TIMER_INTERVAL_PREPARED_BUT_NODATA ms. It posts to the main thread and
	 * reports 6404 as what 7, unless checkBuffingEvent has stopped it because the position moved.
	 * Nothing happens while one is already armed.
	 */
	private void startCheckPlayStatusTimer() {
		synchronized (mCheckTimerLock) {
			if (mCheckTimer == null) {
				mCheckTimer = new Timer("SystemMediaPlayer.startCheckPlayStatusTimer");
				TimerTask task = new TimerTask()
				{
					@Override
					public void run() {
						Message msg = Message.obtain(mMainThreadHandler, new Runnable()
						{
							@Override
							public void run() {
								destroyCheckPlayStatusTimer();
								LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player checkPlayStausTimer timeout");

								PlayerMessage.playerFinalMessage msg = new PlayerMessage.playerFinalMessage();
								msg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_ERROR;
								msg.nPlayerCode = 6404;
								msg.arg1 = 0;
								msg.arg2 = 0;
								if (null != mCallBackHandler)
								{
									mCallBackHandler.obtainMessage(7, msg).sendToTarget();
								}
							}
						});
						if (msg != null)
							msg.sendToTarget();
					}
				};
				mCheckTimer.schedule(task, TIMER_INTERVAL_PREPARED_BUT_NODATA);
			}
		}
	}

	/**
	 * Safe to call repeatedly; the second and later calls find no timer.
	 */
	private synchronized void destroyCheckPlayStatusTimer() {
		synchronized (mCheckTimerLock) {
			if (mCheckTimer != null) {
				mCheckTimer.cancel();
				mCheckTimer = null;
			}
		}
	}

	/**
	 * One-shot watchdog: after TIMER_INTERVAL_CHECKPREPARING ms it reports 6402 as what 7 on the
	 * main thread, unless onPrepared cancels it under the same lock first. It changes no state and
	 * releases nothing.
	 */
	private void startCheckPreparingTimer() {
		synchronized (mCheckPreparingLock) {
			if (mCheckPreparingTimer == null) {
				mCheckPreparingTimer = new Timer("SystemMediaPlayer.startCheckPreparingTimer");

				TimerTask task = new TimerTask()
				{
					@Override
					public void run() {
						Message msg = Message.obtain(mMainThreadHandler, new Runnable()
						{
							@Override
							public void run() {
								destroyCheckPreparingTimer();
								PlayerMessage.playerFinalMessage msg = new PlayerMessage.playerFinalMessage();
								msg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_ERROR;
								msg.nPlayerCode = 6402;
								msg.arg1 = 0;
								msg.arg2 = 0;

								if (null != mCallBackHandler) {
									mCallBackHandler.obtainMessage(7, msg).sendToTarget();
								}

								LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player checkPreparingTimer timeout");
							}
						});
						if (msg != null)
							msg.sendToTarget();
					}
				};
				mCheckPreparingTimer.schedule(task, TIMER_INTERVAL_CHECKPREPARING);
			}
		}
	}

	/**
	 * Also called when the open fails and on release.
	 */
	final synchronized void destroyCheckPreparingTimer() {
		synchronized (mCheckPreparingLock) {
			if (mCheckPreparingTimer != null) {
				mCheckPreparingTimer.cancel();
				mCheckPreparingTimer = null;
			}
		}
	}

	/**
	 * Records the buffering reference position, falling back to the start position when the cached
	 * position is 0, and arms a one-shot timeout. When it fires, it reports 6405 with that
	 * position as what 7, unless a seek started from STARTED is still pending. If a timeout is
	 * already armed, only the reference moves and the deadline stays.
	 */
	private void startCheckBufferTimer() {
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "startCheckBufferTimer");
		beforeBufferPosition = getCurrentPostion();
		if (0L == beforeBufferPosition) {
			beforeBufferPosition = mStartPosition;
		}
		mIsBuffering = true;

		synchronized (mCheckBufferTimeoutTimerLock) {
			if (mCheckBufferTimeoutTimer == null) {
				mCheckBufferTimeoutTimer = new Timer("SystemMediaPlayer.mCheckBufferTimeoutTimer");

				TimerTask task = new TimerTask()
				{
					@Override
					public void run() {
						Message msg = Message.obtain(mMainThreadHandler, new Runnable()
						{
							@Override
							public void run() {
								destroyCheckBufferTimer();
								if (mState != PlayerState.STARTED_SEEKING) {
									PlayerMessage.playerFinalMessage msg = new PlayerMessage.playerFinalMessage();
									msg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_ERROR;
									msg.nPlayerCode = 6405;
									msg.arg1 = ((int)beforeBufferPosition);
									msg.arg2 = 0;
									if (null != mCallBackHandler)
									{
										mCallBackHandler.obtainMessage(7, msg).sendToTarget();
									}
									LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player PMC_SEEK_TO_ERROR timeout");
								}
								else {
									LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "Player checkBufferTimeoutTimer is STARTED_SEEKING, return");
								}
							}
						});
						if (msg != null)
							msg.sendToTarget();
					}
				};
				mCheckBufferTimeoutTimer.schedule(task, TIMER_INTERVAL_CHECKBUFFERING);
			}
		}
	}

	/**
	 * Clears mIsBuffering as well, so callers that set the flag do so after calling it.
	 */
	final synchronized void destroyCheckBufferTimer() {
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "destroyCheckBufferTimer");
		mIsBuffering = false;
		synchronized (mCheckBufferTimeoutTimerLock) {
			if (mCheckBufferTimeoutTimer != null) {
				mCheckBufferTimeoutTimer.cancel();
				mCheckBufferTimeoutTimer = null;
			}
		}
	}

	/**
	 * Fixed-delay schedule: the first tick runs at once and later ones every 400 ms, each posting
	 * checkBuffingEvent to the main thread.
	 */
	private void startCheckBufferingEventTimer()
	{
		synchronized (mCheckBuffingTimerLock) {
			if (mCheckBuffingTimer == null) {
				mCheckBuffingTimer = new Timer("SystemMediaPlayer.startCheckBufferingEventTimer");
				mCheckBuffingTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						Message msg = Message.obtain(mMainThreadHandler, new Runnable()
						{

							@Override
							public void run() {
								checkBuffingEvent();
							}
						});
						if (msg != null)
							msg.sendToTarget();
					}
				}
				, 0L, CHECK_BUFFING_TIME);
			}
		}
	}

	/**
	 * purge drops cancelled tasks from the queue before the timer itself is cancelled.
	 */
	private synchronized void destroyCheckBuffingTimer() {
		synchronized (mCheckBuffingTimerLock) {
			if (mCheckBuffingTimer != null) {
				mCheckBuffingTimer.purge();
				mCheckBuffingTimer.cancel();
				mCheckBuffingTimer = null;
			}
		}
	}

	/**
	 * Runs on the main thread. Each tick refreshes mBasePosition from the player; only every 4th
	 * tick goes on. Example: counts 1, 2 and 3 return at once, and 4 resets the count and does the
	 * full check.
	 */
	final void checkBuffingEvent() {
		mBasePosition = (int) getSystemCurrentPosition();
		mcheckBufferCount += 1;
		if (mcheckBufferCount%CHECK_BUFFER_FREQUENT != 0) {
			return;
		}

		mcheckBufferCount = 0;
		long posi = getCurrentPostion();
		// A position still at 0 before any movement gives nothing to judge.
		if ((mMediaPlayer == null) || ((0L == posi) && (!mIsStartGetCurrentPosChange))) {
			return;
		}

		// Example: duration 600000, skip 90000 and position 509950 give 600000 - 509950 - 90000 =
		// 50 ≤ 100, so the player is released and what 0 forwarded.
		if ((mBaseDuration > 0) && (mSkipEndMilsec > 0L) && (mBaseDuration - posi - mSkipEndMilsec <= 100L))
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "checkBuffingEvent, skip end, times: " + mSkipEndMilsec);

			if (mPlayerEventHandler != null) {
				Message message = Message.obtain(mPlayerEventHandler);
				message.what = RESET_RELEASE_MSG;
				message.obj = Integer.valueOf(0);
				message.sendToTarget();
			}
			return;
		}

		// The position counts as having moved once it differs from the requested start position;
		// then the play-status watchdog stops. mLastLegalPos only records positions after that.
		if ((!mIsStartGetCurrentPosChange) && (posi != mStartPosition))
		{
			// Stopping the watchdog here is how a start that actually plays avoids the 6404
			// report.
			mIsStartGetCurrentPosChange = true;
			destroyCheckPlayStatusTimer();
		}

		if ((mIsStartGetCurrentPosChange) && (posi > 0L))
		{
			mLastLegalPos = posi;
		}

		if (!isAllowCheckBufferByPosition()) {
			return;
		}

		if (mIsBuffering) {
			// Buffering was flagged but playback is not running, so the flag and the timeout are
			// cleared and 22 is sent with the position as arg1.
			if ((mState == IPlayerBase.PlayerState.IDLE) || (mState == IPlayerBase.PlayerState.INITIALIZED) || (mState == IPlayerBase.PlayerState.PREPARING) || (mState == IPlayerBase.PlayerState.PREPARED) || (mState == IPlayerBase.PlayerState.PAUSED) || (mState == IPlayerBase.PlayerState.STOPPED))
			{
				destroyCheckBufferTimer();

				mLastPlayPos = posi;
				mIsBuffering = false;

				if (null != mCallBackHandler) {
					Message message = new Message();
					message.what = 22;
					message.arg1 = (int)posi;
					mCallBackHandler.sendMessage(message);
				}
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status " + mState);
				return;
			}
			if ((mState == IPlayerBase.PlayerState.PAUSED_SEEKING) || (mState == IPlayerBase.PlayerState.STARTED_SEEKING))
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status " + mState);

				return;
			}
			// Any change of position while STARTED ends buffering.
			if (mState == IPlayerBase.PlayerState.STARTED) {
				if (mLastPlayPos != posi) {
					destroyCheckBufferTimer();
					mLastPlayPos = posi;
					mIsBuffering = false;
					if (null != mCallBackHandler) {
						mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_ENDOF_BUFFERING);
					}
					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
				}
			}
			else
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "checkBuffing(): We find a unproceeded status " + mState);
			}
			return;
		}
		else if ((mState == IPlayerBase.PlayerState.IDLE) || (mState == IPlayerBase.PlayerState.INITIALIZED) || (mState == IPlayerBase.PlayerState.PREPARING) || (mState == IPlayerBase.PlayerState.PREPARED) || (mState == IPlayerBase.PlayerState.PAUSED) || (mState == IPlayerBase.PlayerState.STOPPED) || (mState == IPlayerBase.PlayerState.PAUSED_SEEKING) || (mState == IPlayerBase.PlayerState.STARTED_SEEKING))
		{
			return;
		}

		// A stall means STARTED with the same non-zero position as 1600 ms earlier and that
		// position not equal to the duration. A stall sends 21 and arms the buffering timeout.
		if (mState == IPlayerBase.PlayerState.STARTED) {
			// mLastPlayPos is not updated on a stall, so each following full check compares with
			// the same position and reports again. Example: 45200 at one check and 45200 again
			// 1600 ms later counts as a stall, unless the duration is also 45200, which is the end
			// and not a stall.
			if ((mLastPlayPos == posi) && (posi != 0L)) {
				if (mIsResumeFromSeek) {
					mIsResumeFromSeek = false;
				} else {
					if (mBaseDuration == 0) {
						try {
							mBaseDuration = mMediaPlayer.getDuration();
						} catch (Exception e) {
							LogUtil.e("MediaPlayerMgr", e);
						}
					}

					if (mBaseDuration != posi) {
						mIsBuffering = true;

						if (null != mCallBackHandler) {
							mCallBackHandler.sendEmptyMessage(PLAYER_BASE_INFO_START_BUFFERING);
						}

						startCheckBufferTimer();
					}
				}
			}
			else {
				mLastPlayPos = posi;
			}
		}
		else {
			LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "checkBuffing(): We find a unproceeded status " + mState);
		}
	}

	/**
	 * Runs on the timer thread after 2500 ms. It releases the semaphore if handleStop has not, so
	 * a blocked stop() returns, then posts a 6300 report as what 7 to the main thread. handleStop
	 * cancels this timer before it releases the semaphore.
	 */
	private void startCheckStopTimer()
	{
		synchronized (mCheckStopTimerLock) {
			if (mCheckStopTimer == null) {
				mCheckStopTimer = new Timer("SystemMediaPlayer.startCheckStopTimer");

				TimerTask task = new TimerTask()
				{
					@Override
					public void run() {
						if (mRealsePlayerSemaphorere != null) {
							synchronized (mRealsePlayerSemaphorere) {
								if (!isReleased) {
									LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "TIMER_CHECK_STOP_TIMEOUT.release");
									isReleased = true;
									mRealsePlayerSemaphorere.sem_realse();
								} else {
									LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "TIMER_CHECK_STOP_TIMEOUT has already released");
								}

							}

						}
						Message msg = Message.obtain(mMainThreadHandler, new Runnable()
						{
							@Override
							public void run() {
								destroyCheckStopTimer();
								PlayerMessage.playerFinalMessage msg = new PlayerMessage.playerFinalMessage();
								msg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_ERROR;
								msg.nPlayerCode = 6300;

								if (null != mCallBackHandler) {
									mCallBackHandler.obtainMessage(7, msg).sendToTarget();
								}

								LogUtil.printTag("SystemMediaPlayer.java", 0, 30, "MediaPlayerMgr", "playerFinalMessage checkStopTimer timeout");
							}
						});
						if (msg != null)
							msg.sendToTarget();
					}
				};
				mCheckStopTimer.schedule(task, TIMER_CHECK_STOP_TIMEOUT);
			}
		}
	}

	private synchronized void destroyCheckStopTimer()
	{
		synchronized (mCheckStopTimerLock) {
			if (mCheckStopTimer != null) {
				mCheckStopTimer.cancel();
				mCheckStopTimer = null;
			}
		}
	}

	/**
	 * This player keeps no download or buffer statistics; these getters return fixed zeros or an
	 * empty string.
	 */
	@Override
	public long getPlayerBufferLen() {
		return 0L;
	}

	@Override
	public long getPeriodDownload() {
		return 0L;
	}

	@Override
	public long getTotalDownload() {
		return 0L;
	}

	@Override
	public int getPlayingSliceNO() {
		return 0;
	}

	@Override
	public String getCurrentSubText() {
		return "";
	}

	@Override
	public int getLastErrNO() {
		return 0;
	}

	@Override
	public int getFirstTryDecoderMode() {
		return 0;
	}

	@Override
	public int getLastTryDecoderMode() {
		return 0;
	}

	@Override
	public int getStrategyReturnCode() {
		return 0;
	}

	@Override
	public int getPlayerErrorCode() {
		return 0;
	}

	/**
	 * Hardware acceleration settings have no effect on this player.
	 */
	@Override
	public void isForcedToShutdownHardwareAcceleration(boolean isForceToShutdown)
	{
	}

	/**
	 * Stores every pair. PLAYER_BASE_KEY_BUFFER_TIMEOUT sets both the buffering timeout and the
	 * play-status delay to the parsed ms, and a value that does not parse keeps the old ones.
	 * Timers already armed keep their deadline. PLAYER_BASE_KEY_IS_LIVE marks the stream live only
	 * when the value reads as 1.
	 */
	@Override
	public void setExtraParameters(int key, String value)
	{
		if (mExtraParamMap == null)
		{
			mExtraParamMap = new SparseArray<String>();
		}
		mExtraParamMap.append(key, value);
		if (PLAYER_BASE_KEY_BUFFER_TIMEOUT == key)
		{
			try {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT: " + value);

				TIMER_INTERVAL_PREPARED_BUT_NODATA = (this.TIMER_INTERVAL_CHECKBUFFERING = Integer.valueOf(value).intValue());
			} catch (Exception e) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT, exception");
			}
		}
		else if (PLAYER_BASE_KEY_IS_LIVE == key) {
			mIsLive = Utils.optInt(value, 2) == 1;
		}
	}

	@Override
	public int getBufferPercent()
	{
		return mBufferPercent;
	}

	/**
	 * External subtitles and track selection are not offered here; these report false or null.
	 */
	@Override
	public boolean setExternalSubtitlePath(String str, String subId,
			int iPos) {
		return false;
	}

	@Override
	public String[] getSubtitleList() {
		return null;
	}

	@Override
	public boolean setCurrentSubtitle(int iSelectIndex) {
		return false;
	}

	@Override
	public String[] getAudioTrackList() {
		return null;
	}

	@Override
	public boolean setCurrentAudioTrack(int iSelectIndex) {
		return false;
	}

	/**
	 * Runs on mHandlerThread for RESET_RELEASE_MSG, or inline from handleStop with null. It sets
	 * STOPPED, releases the player and cancels the watchdogs, the buffering timeout and the
	 * poller, but not the stop timer. A message's obj must be an Integer: it is forwarded as the
	 * caller's what with arg1 and arg2, and then the callback is dropped. The thread quits, so
	 * later start, seek and stop requests go nowhere.
	 */
	final void handleResetAndRelease(Message mes) {
		mState = PlayerState.STOPPED;
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handleResetAndRelease()");
		if ((mes != null) && (mes.obj != null))
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "msg.obj = " + mes.obj);
		if (mMediaPlayer != null) {

			// The player is released before the timers are cancelled, so a tick already queued
			// finds mMediaPlayer null.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		mcheckBufferCount = 0;
		destroyCheckPlayStatusTimer();
		destroyCheckPreparingTimer();
		destroyCheckBufferTimer();
		destroyCheckBuffingTimer();
		if ((mes != null) && (mes.obj != null) && (mCallBackHandler != null))
		{
			int ev = 0;
			ev = ((Integer)mes.obj).intValue();

			Message msgSend = Message.obtain();
			msgSend.what = ev;
			msgSend.arg1 = mes.arg1;
			msgSend.arg2 = mes.arg2;
			mCallBackHandler.sendMessage(msgSend);

			mCallBackHandler = null;
		}
		mPlayerEventHandler = null;
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		mIsLive = false;
		mIsNeedStartWhenSurfaceCreated = false;

		if (mViewBase != null)
			mViewBase.removeViewCallBack(mViewCallBack);
	}

	/**
	 * Reads the live position. In PREPARED it returns the start position without touching the
	 * cache. A read outside 0 to the duration, or one that throws, keeps the previous
	 * mBasePosition.
	 */
	private long getSystemCurrentPosition()
	{
		if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED) && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
		{
			if (mState == IPlayerBase.PlayerState.PREPARED)
				return mStartPosition;
			try
			{
				int i = mMediaPlayer.getCurrentPosition();

				if ((i >= 0) && (i <= getDuration())) {
					mBasePosition = i;
				}
			}
			catch (Exception e)
			{
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "SystemMediaPlayer.getSystemCurrentPosition =" + e.toString());
			}

			return mBasePosition;
		}

		return mBasePosition;
	}

	/**
	 * Without a player it only records the wish and returns false. Muting sets both channels to 0.
	 * Unmuting sets them to the music stream's current over maximum volume, for example 6 of 15
	 * gives 0.4. At stream volume 0 the player's volume is left as it was. It returns true unless
	 * the platform call throws.
	 */
	@Override
	public boolean setOutputMute(boolean isOutputMute)
	{
		boolean isSuccess = false;

		if (mMediaPlayer == null)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setOutputMute, player is null");
			mIsOutputMute = isOutputMute;

			return false;
		}

		try
		{
			if (isOutputMute)
			{
				mMediaPlayer.setVolume(0.0F, 0.0F);
				mIsOutputMute = true;
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setOutputMute, true");
			}
			else
			{
				AudioManager mgr = (AudioManager)mContext.getSystemService("audio");
				float curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float percent = curVolume / maxVolume;

				if (percent != 0.0F)
				{
					mMediaPlayer.setVolume(percent, percent);
				}
				mIsOutputMute = false;
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setOutputMute, false, volume: " + percent);
			}

			isSuccess = true;
		}
		catch (Exception e)
		{
			LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setOutputMute, Exception: " + e.toString());
		}

		return isSuccess;
	}

	/**
	 * Stored for the next open and applied at once to a live player.
	 */
	@Override
	public void setLoopback(boolean isLoop)
	{
		LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "setLoopback : " + isLoop);
		mIsLoopback = isLoop;

		if (mMediaPlayer != null)
		{
			mMediaPlayer.setLooping(isLoop);
		}
	}

	@Override
	public boolean isOutputMute()
	{
		return mIsOutputMute;
	}

	/**
	 * Live streams and one platform id never infer buffering from positions; otherwise the global
	 * config decides.
	 */
	final boolean isAllowCheckBufferByPosition()
	{
		if ((mIsLive) || (PlayerStrategy.getPlatform().equalsIgnoreCase("210603")))
		{
			return false;
		}
		return MediaPlayerConfig.PlayerConfig.check_buffer_by_position;
	}

	/**
	 * Two instances exist. On the main looper it runs only the Runnables posted by the timers,
	 * since Handler runs a message's callback instead of handleMessage. On mHandlerThread it
	 * dispatches the codes below.
	 */
	class EventHandler extends Handler
	{
		public EventHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			String URL = "";
			String Cip = "";
			String Sip = "";
			int addrPort = 0;

			// With no player and IDLE state, every message is dropped.
			if ((mState == IPlayerBase.PlayerState.IDLE) && (mMediaPlayer == null)) {
				LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "handleMessage, mState == PlayerState.IDLE");
				return;
			}

			switch (msg.what)
			{
			// Only reports the current URL as a PMFT_CGI_URL (6104) with what 10; any exception
			// releases the player with code 6403.
			case SystemMediaPlayer.OPEN_MSG:
				try {
					if (mMediaPlayer == null) {
						LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL, mMediaPlayer is null:");
						break;
					}

					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL,mUrl:" + mUrl);
					PlayerMessage.playerFinalMessage finalMsg = new PlayerMessage.playerFinalMessage();
					finalMsg.errType = PlayerMessage.PlayerMessageFinalType.PMFT_CGI_URL;
					finalMsg.nPlayerCode = 6104;
					// Address fields the system player does not expose are passed as empty strings
					// and zeros.
					finalMsg.infoObject = PlayerMessageCgiURLInfo.CreatePlayerMessageCgiURLInfo(mUrl, Sip, addrPort, 0, Cip, 0, 2, URL, null);
					finalMsg.extraObject = null;
					if (null != mCallBackHandler) {
						mCallBackHandler.obtainMessage(10, finalMsg).sendToTarget();
					}

				}

				catch (IllegalStateException e)
				{
					LogUtil.e("MediaPlayerMgr", e);

					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() IllegalStateException: " + e.toString());
					if (mPlayerEventHandler != null) {
						Message message = Message.obtain(mPlayerEventHandler);
						message.what = SystemMediaPlayer.RESET_RELEASE_MSG;
						message.obj = Integer.valueOf(6403);

						message.arg1 = mStartPosition;
						message.arg2 = PlayerState.PREPARING.ordinal();
						message.sendToTarget();
					}
				} catch (IllegalArgumentException e) {
					LogUtil.e("MediaPlayerMgr", e);

					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() IllegalArgumentException: " + e.toString());
					if (mPlayerEventHandler != null) {
						Message message = Message.obtain(mPlayerEventHandler);
						message.what = SystemMediaPlayer.RESET_RELEASE_MSG;
						message.obj = Integer.valueOf(6403);

						message.arg1 = mStartPosition;
						message.arg2 = PlayerState.PREPARING.ordinal();
						message.sendToTarget();
					}
				} catch (SecurityException e) {
					LogUtil.e("MediaPlayerMgr", e);

					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() SecurityException: " + e.toString());
					if (mPlayerEventHandler != null) {
						Message message = Message.obtain(mPlayerEventHandler);
						message.what = SystemMediaPlayer.RESET_RELEASE_MSG;
						message.obj = Integer.valueOf(6403);

						message.arg1 = mStartPosition;
						message.arg2 = PlayerState.PREPARING.ordinal();
						message.sendToTarget();
					}
				} catch (Exception e) {
					LogUtil.e("MediaPlayerMgr", e);

					LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OpenPlayerByURL() Exception: " + e.toString());
					if (mPlayerEventHandler != null) {
						Message message = Message.obtain(mPlayerEventHandler);
						message.what = SystemMediaPlayer.RESET_RELEASE_MSG;
						message.obj = Integer.valueOf(6403);

						message.arg1 = mStartPosition;
						message.arg2 = PlayerState.PREPARING.ordinal();
						message.sendToTarget();
					}
				}
				break;

			case SystemMediaPlayer.START_MSG:
				SystemMediaPlayer.this.handleStart();
				break;

			case SystemMediaPlayer.SEEK_MSG:
				SystemMediaPlayer.this.handleSeek(msg.arg1, msg.arg2);
				break;

			case SystemMediaPlayer.STOP_MSG:
				SystemMediaPlayer.this.handleStop();
				break;

			case SystemMediaPlayer.RESET_RELEASE_MSG:
				SystemMediaPlayer.this.handleResetAndRelease(msg);
				break;

			default:
				LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", "MessageID:" + msg.what + " don't recognize, " + (msg == null));
			}
		}
	}


}
