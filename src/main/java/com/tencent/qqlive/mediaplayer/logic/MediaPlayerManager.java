package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.mediaplayer.player.PlayerMessage;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.screenshot.PlayerImageCaptureFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.api.IMediaController;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.report.AdPostReportPara;
import com.tencent.qqlive.mediaplayer.report.NewPlayerQualityReport;
import com.tencent.qqlive.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;

import java.util.ArrayList;

/**
 * The player the app holds. It gets the play URL of a video (or takes the URL it is given),
 * opens the system player into the render view and reports its states to the app's listeners.
 * Requests run on a work thread; the player reports back through mPlayerCallBackHandler.
 */
public class MediaPlayerManager implements TVK_IMediaPlayer {

	private static final String FILE_NAME = "MediaPlayerManager.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * Work-thread messages: the video info of the current request arrived, or its request failed.
	 */
	static final int MSG_PLAY_INFO_DATA = 900004;
	static final int MSG_PLAY_INFO_ERROR = 900005;

	/**
	 * Error models given to OnErrorListener: the play-URL request failed, or the player did.
	 */
	public static final int ERROR_MODEL_CGI = 101;
	public static final int ERROR_MODEL_PLAYER = 122;

	enum PlayerMgrState {
		STATE_IDLE, STATE_CGIING, STATE_CGIED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_COMPLETE,
		STATE_STOPPED_CAN_CONTINUE
	}

	enum VideoAdState {
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_PREPARING, AD_STATE_PREPARED, AD_STATE_PLAYING, AD_STATE_DONE
	}

	Context mContext;
	IVideoViewBase mVideoView;
	ListenerManager mLisMgr;
	IPlayerBase mMediaPlayer;
	IMediaController mediaController;
	volatile PlayerMgrState mMgrState = PlayerMgrState.STATE_IDLE;
	volatile VideoAdState mPreAdState = VideoAdState.AD_STATE_NONE;
	volatile VideoAdState mMidAdState = VideoAdState.AD_STATE_NONE;
	volatile VideoAdState mPostrollAdState = VideoAdState.AD_STATE_NONE;

	TVK_UserInfo mUserInfo;
	TVK_PlayerVideoInfo mVideoInfo;
	String mReqPlayDef = "";
	OnGetUserInfoListener mOnGetUserInfoListener;

	IPlayManager mIDownloadProxy;
	int mPlayDWID = -1;
	int mGetUrlPlayDWID = -1;
	IGetvinfoResult mVodGetVInfoRet;
	SparseArray<String> mMapMediaFormat;

	private String mPlayUrl;
	private long mStartPosition;
	private long mSkipEndPosition;
	private boolean mIsLoopback = false;
	private boolean mIsOutputMute = false;
	private int mXYaxis = 0;
	boolean mIsContinuePlay = false;

	AudioManager mAm;
	boolean mIsAudioFocus = false;
	AudioManager.OnAudioFocusChangeListener afChangeListener;

	private HandlerThread mWorkThread;
	Handler mWorkThreadHandler;
	Handler mPlayerCallBackHandler;
	private IVideoViewBase.IVideoViewCallBack mViewCallBack;
	private IPlayListener mPlayListener;

	/**
	 * The ads of a play (pre, mid, in-video, postroll and pause ads), their states and break
	 * times, and the reports of the play. The ad listeners (PreAdListener, MediaPlayerMidAdListener,
	 * MediaPlayerIvbAdListener, MediaPlayerPostrollAdListener, MediaPlayerPauseAdListener) read and
	 * write them.
	 */
	static int mReportSerialNo = 0;
	PlayerQualityReport mReport;
	NewPlayerQualityReport mNewPlayerQualityReport;
	AdReportPara mAdReportPara = new AdReportPara();
	AdPostReportPara mAdPostReportPara = new AdPostReportPara();
	long mStartGetAdInfoTime;
	long mStartBuffAdTime;
	int mGetVinfoCompleteReport = 0;
	int mOnPrepareReport = 0;
	int mReportTypePlayStatus = 0;
	int mIsHotPlay = 0;
	boolean mIsNeedNotifyUISkipAdForVIP = false;
	boolean mAdIsDownloadDone = false;
	boolean mIsPreparedDownload = false;
	Object mAdServiceHandler;

	IVideoPreAdBase mVideoPreAdBase;
	IVideoMidAdBase mMidAdBase;
	IVideoPostrollAdBase mPostrollAdBase;
	IVideoPauseAdBase mPauseAdBase;
	IIvbAdBase mIvbAdBase;
	IVideoMidAdBase.VideoMidAdListener mVideoMidAdListener = new MediaPlayerMidAdListener(this);
	volatile VideoAdState mIvbAdState = VideoAdState.AD_STATE_NONE;
	volatile VideoAdState mMidAdLastStateBeforeInterrunpt = VideoAdState.AD_STATE_NONE;
	boolean mIsPauseBeforeMidAdPlay = false;
	ArrayList<MidAdBreakTime> mMidAdBreakTimeList;
	ArrayList<IvbAdBreakTime> mIvbAdBreakTimeList;
	MidAdBreakTime mCurMidAdBreakTime;
	IvbAdBreakTime mCurIvbAdBreakTime;

	/** A break of the video (its time in ms) where a mid ad plays. */
	class MidAdBreakTime {
		int adBreakTime;
		int index;
	}

	/** A break of the video where an in-video ad shows. */
	class IvbAdBreakTime {
		int adBreakTime;
		int index;
	}

	/**
	 * Each second of a running video: the mid ad of a break is asked for (LoadMidAdTask) as many
	 * seconds before it as its countdown lasts, and its countdown starts, so that it plays at the
	 * break; an in-video ad is asked for at its break. Each break is played once.
	 */
	private final Runnable mAdBreakCheck = new Runnable() {
		@Override
		public void run() {
			mWorkThreadHandler.postDelayed(this, 1000);
			if (mMgrState != PlayerMgrState.STATE_RUNNING || mVideoInfo == null) {
				return;
			}
			long position = getCurrentPostion();
			long countdown = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).play_mid_ad_countdown_time * 1000L;
			if (mMidAdBreakTimeList != null && (mMidAdState == VideoAdState.AD_STATE_NONE || mMidAdState == VideoAdState.AD_STATE_DONE)) {
				for (MidAdBreakTime each : mMidAdBreakTimeList) {
					if (position >= each.adBreakTime - countdown) {
						mMidAdBreakTimeList.remove(each);
						mCurMidAdBreakTime = each;
						mMidAdState = VideoAdState.AD_STATE_CGIING;
						ThreadUtil.postRunnableOnMainThread(new Runnable() {
							@Override
							public void run() {
								new LoadMidAdTask(MediaPlayerManager.this).run();
								if (mMidAdBase != null) {
									mMidAdBase.resumeCountdown();
								}
							}
						});
						break;
					}
				}
			}
			if (mIvbAdBreakTimeList != null && (mIvbAdState == VideoAdState.AD_STATE_NONE || mIvbAdState == VideoAdState.AD_STATE_DONE)) {
				for (final IvbAdBreakTime each : mIvbAdBreakTimeList) {
					if (position >= each.adBreakTime) {
						mIvbAdBreakTimeList.remove(each);
						mCurIvbAdBreakTime = each;
						mIvbAdState = VideoAdState.AD_STATE_CGIING;
						ThreadUtil.postRunnableOnMainThread(new Runnable() {
							@Override
							public void run() {
								mIvbAdBase = VideoAdFactory.CreateVideoIvbAdBase(mContext, mVideoView, mAdServiceHandler);
								if (mIvbAdBase != null) {
									mIvbAdBase.setVideoIvbAdLisntener(new MediaPlayerIvbAdListener(MediaPlayerManager.this));
									mIvbAdBase.loadAd(each.index, mVideoInfo, mReqPlayDef, mUserInfo);
								}
							}
						});
						break;
					}
				}
			}
		}
	};

	public MediaPlayerManager(Context context, IVideoViewBase videoView) {
		mContext = context;
		mVideoView = videoView;
		mLisMgr = new ListenerManager();
		mMapMediaFormat = new SparseArray<String>();
		mMapMediaFormat.put(PlayerStrategy.MEDIA_FORMAT_MP4, "MP4");
		mMapMediaFormat.put(PlayerStrategy.MEDIA_FORMAT_MP4_CLIP, "MP4_CLIP");
		mMapMediaFormat.put(PlayerStrategy.MEDIA_FORMAT_HLS, "HLS");
		mMapMediaFormat.put(PlayerStrategy.MEDIA_FORMAT_HLS_CLIP, "HLS_CLIP");

		mWorkThread = new HandlerThread("TVK_MediaPlayerMgr");
		mWorkThread.start();
		mWorkThreadHandler = new WorkThreadHandler(mWorkThread.getLooper());
		mPlayerCallBackHandler = new PlayerCallBackHandler(mWorkThread.getLooper());

		mViewCallBack = new VideoViewCallBack(this);
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
		}
		mPlayListener = new PlayInfoListener();
		afChangeListener = new AudioFocusChangeListener(this);
		if (context != null) {
			mAm = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			mReport = new PlayerQualityReport(context);
			mNewPlayerQualityReport = NewPlayerQualityReport.getInsgtance(context);
		}
	}

	String key2Value(SparseArray<String> map, int key) {
		String value = map == null ? null : map.get(key);
		return value == null ? String.valueOf(key) : value;
	}

	@Override
	public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
			long startPosition, long skipEndPosition) {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "openMediaPlayer, state: " + mMgrState + ", vid: "
				+ (videoInfo == null ? "" : videoInfo.getVid()) + ", def: " + definition + ", start: " + startPosition);
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
			notifyError(ERROR_MODEL_CGI, 30004, 0, "video info is empty");
			return;
		}
		if (mMgrState != PlayerMgrState.STATE_IDLE) {
			stop();
		}
		if (context != null) {
			mContext = context;
		}
		mUserInfo = userInfo;
		mVideoInfo = videoInfo;
		mReqPlayDef = definition == null ? "" : definition;
		mStartPosition = startPosition;
		mSkipEndPosition = skipEndPosition;
		mPlayUrl = null;
		mMgrState = PlayerMgrState.STATE_CGIING;
		mWorkThreadHandler.post(new OpenMediaPlayerTask(this));
	}

	@Override
	public void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition) {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenMediaPlayerByUrl, state: " + mMgrState + ", url: " + url);
		if (TextUtils.isEmpty(url)) {
			notifyError(ERROR_MODEL_PLAYER, IPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR, 0, "url is empty");
			return;
		}
		if (mMgrState != PlayerMgrState.STATE_IDLE) {
			stop();
		}
		if (context != null) {
			mContext = context;
		}
		mVideoInfo = null;
		mPlayUrl = url;
		mStartPosition = startPosition;
		mSkipEndPosition = skipEndPosition;
		mMgrState = PlayerMgrState.STATE_CGIED;
		mPreAdState = VideoAdState.AD_STATE_NONE;
		mWorkThreadHandler.post(new UrlAdTimeoutTask(this));
	}

	/**
	 * Asks the download proxy for the video's play info, offline for play type 3 (a finished
	 * download); the answer comes to mPlayListener.
	 */
	void dealVideoRequest() {
		try {
			mIDownloadProxy = getPlayManager();
			mIDownloadProxy.setPlayListener(mPlayListener);
			if (mUserInfo != null) {
				mIDownloadProxy.setCookie(mUserInfo.getLoginCookie());
			}
			mPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(0, mVideoInfo.getVid(), mVideoInfo.getCid(), mReqPlayDef,
					mVideoInfo.getPlayType() == 3, false, "", 0, mVideoInfo.getExtraParamsMap());
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "dealVideoRequest, playID: " + mPlayDWID);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			mMgrState = PlayerMgrState.STATE_IDLE;
			notifyError(ERROR_MODEL_CGI, 30004, 0, e.toString());
		}
	}

	/**
	 * The download engine's play manager (FactoryManager.getPlayManager), loaded by name as the
	 * engine is a module of its own; without it the play URL is asked of the CGI directly, as
	 * FactoryManager does when no engine is there.
	 */
	static IPlayManager getPlayManager() {
		try {
			return (IPlayManager) Class.forName("com.tencent.httpproxy.apiinner.FactoryManager")
					.getMethod("getPlayManager").invoke(null);
		} catch (Throwable e) {
			return DownloadFacadeOnlyGetUrl.instance();
		}
	}

	/**
	 * Hears the play info of the current request (as ReportingPlayListener does, without its
	 * quality report) and answers the engine's questions.
	 */
	private class PlayInfoListener implements IPlayListener {
		@Override
		public void onPlayInfoData(int playID, IGetvinfoResult result) {
			if (playID != mPlayDWID) {
				LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onPlayInfoData, id not equal error, returnID: " + playID);
				return;
			}
			Message msg = mWorkThreadHandler.obtainMessage(MSG_PLAY_INFO_DATA);
			msg.arg1 = playID;
			msg.obj = result;
			mWorkThreadHandler.sendMessage(msg);
		}

		@Override
		public void onPlayInfoError(int playID, int errorCode) {
			if (playID != mPlayDWID) {
				return;
			}
			Message msg = mWorkThreadHandler.obtainMessage(MSG_PLAY_INFO_ERROR);
			msg.arg1 = playID;
			msg.arg2 = errorCode;
			mWorkThreadHandler.sendMessage(msg);
		}

		@Override
		public void onPlayProgress(long playPos, long playDuration) {
		}

		@Override
		public void onPlayError(int errorCode) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onPlayError id:" + errorCode);
		}

		@Override
		public void onPlayError(int errorCode, int playType, int playId) {
		}

		@Override
		public long getAdvRemainTime() {
			return 0;
		}

		@Override
		public int getCurrentPlayClipNo() {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getPlayingSliceNO();
		}

		@Override
		public void onCurrentPlayClipDownLoadFinish(int ret, int clipNo) {
		}

		@Override
		public void onCurrentPlayClipConnectFailed(int clipNo) {
		}

		@Override
		public void onCurrentPlayClipConnectSuccess(int clipNo) {
		}

		@Override
		public long getCurrentPosition() {
			return getCurrentPostion();
		}

		@Override
		public long getPlayerBufferLength() {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getPlayerBufferLen();
		}
	}

	/**
	 * Asks the ad module for the pre-roll, as the mid ad is asked for (LoadMidAdTask); without a
	 * view there is none to wait for.
	 */
	void dealPreAdRequest() {
		mPreAdState = VideoAdState.AD_STATE_NONE;
		mVideoPreAdBase = VideoAdFactory.CreateVideoPreAdBase(mContext, mVideoView, mAdServiceHandler);
		if (mVideoPreAdBase != null) {
			mVideoPreAdBase.setVideoAdListener(new PreAdListener(this));
			mPreAdState = VideoAdState.AD_STATE_CGIING;
			mStartGetAdInfoTime = System.currentTimeMillis();
			mVideoPreAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
		}
	}

	void playVideoWithUrl() {
		openPlayer(mPlayUrl);
	}

	void playVideoWithGetVInfoRet(IGetvinfoResult result) {
		String url = null;
		if (mIDownloadProxy != null && mPlayDWID > 0) {
			url = mIDownloadProxy.buildPlayURLMP4(mPlayDWID, false);
		}
		if (TextUtils.isEmpty(url) && result != null) {
			url = result.getPlayURL();
		}
		openPlayer(url);
	}

	void playVideoAfterAd() {
		if (mMgrState == PlayerMgrState.STATE_CGIED) {
			if (mVideoInfo == null) {
				playVideoWithUrl();
			} else {
				playVideoWithGetVInfoRet(mVodGetVInfoRet);
			}
		}
	}

	/**
	 * Called by the ad listeners when the ad ends. A preload (the ad may still be running) opens
	 * nothing here: the video opens when the ad is done.
	 */
	void playVideoAfterAd(boolean isPreload) {
		if (!isPreload) {
			// The ad's thread ends with the ad, so the video opens on the work thread.
			mWorkThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					playVideoAfterAd();
				}
			});
		}
	}

	/**
	 * The user left the pre-roll (return click) after playing it for playDuration ms.
	 */
	void reportAdReturn(int playDuration) {
		if (mReport == null) {
			return;
		}
		mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_AD_PLAY_COMPLETE);
		mAdReportPara.setAd_play_time(playDuration);
		mAdReportPara.setDuration(playDuration);
		mAdReportPara.setErrcode(0);
		mReport.ReportAdEvent(mContext, mAdReportPara, mReportSerialNo);
	}

	/**
	 * The user left the postroll ad (return click) after playing it for playDuration ms.
	 */
	void reportPostAdReturn(int playDuration) {
		if (mReport == null) {
			return;
		}
		mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_AD_PLAY_COMPLETE);
		mAdPostReportPara.setAd_play_time(playDuration);
		mAdPostReportPara.setDuration(playDuration);
		mAdPostReportPara.setErrcode(0);
		mReport.ReportPostAdEvent(mContext, mAdPostReportPara, mReportSerialNo);
	}

	private void openPlayer(String url) {
		if (TextUtils.isEmpty(url)) {
			mMgrState = PlayerMgrState.STATE_IDLE;
			notifyError(ERROR_MODEL_PLAYER, IPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR, 0, "play url is empty");
			return;
		}
		try {
			mPlayUrl = url;
			mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, mPlayerCallBackHandler, mVideoView);
			mMediaPlayer.setLoopback(mIsLoopback);
			if (mIsOutputMute) {
				mMediaPlayer.setOutputMute(true);
			}
			mMgrState = PlayerMgrState.STATE_PREPARING;
			mMediaPlayer.openPlayerByURL(url, null, 0, 0, mStartPosition, mSkipEndPosition, false);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			mMgrState = PlayerMgrState.STATE_IDLE;
			notifyError(ERROR_MODEL_PLAYER, IPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED, 0, e.toString());
		}
	}

	private void notifyError(int model, int what, int position, String detail) {
		LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onError, model: " + model + ", what: " + what + ", " + detail);
		mLisMgr.onError(this, model, what, position, detail, null);
	}

	/**
	 * The play info of the current request: the app learns the definitions, then the video opens.
	 */
	private void handlePlayInfoData(IGetvinfoResult result) {
		if (mMgrState != PlayerMgrState.STATE_CGIING) {
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "onPlayInfoData, state error: " + mMgrState);
			return;
		}
		mVodGetVInfoRet = result;
		mMgrState = PlayerMgrState.STATE_CGIED;
		mLisMgr.onNetVideoInfo(this, buildNetVideoInfo(result));
		if (mPreAdState == VideoAdState.AD_STATE_NONE || mPreAdState == VideoAdState.AD_STATE_DONE) {
			mLisMgr.onVideoPreparing(this);
			playVideoWithGetVInfoRet(result);
		}
	}

	private TVK_NetVideoInfo buildNetVideoInfo(IGetvinfoResult result) {
		TVK_NetVideoInfo info = new TVK_NetVideoInfo();
		if (result != null && result.getFormatList() != null) {
			for (com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.ReferFormat format : result.getFormatList()) {
				TVK_NetVideoInfo.DefnInfo defn = new TVK_NetVideoInfo.DefnInfo();
				defn.setmDefn(format.getName());
				defn.setmDefnName(format.getCname());
				defn.setVip(format.getLmt() == 1 || format.getLmt() == 3 ? 1 : 0);
				info.getDefinitionList().add(defn);
				if (format.getSl() == 1) {
					info.setCurDefinition(defn);
				}
			}
		}
		return info;
	}

	private void handlePlayInfoError(int errorCode) {
		if (mMgrState != PlayerMgrState.STATE_CGIING) {
			return;
		}
		mMgrState = PlayerMgrState.STATE_IDLE;
		notifyError(ERROR_MODEL_CGI, errorCode, 0, "get video info failed");
	}

	private class WorkThreadHandler extends Handler {
		WorkThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PLAY_INFO_DATA) {
				if (msg.arg1 == mPlayDWID) {
					handlePlayInfoData((IGetvinfoResult) msg.obj);
				}
			} else if (msg.what == MSG_PLAY_INFO_ERROR) {
				if (msg.arg1 == mPlayDWID) {
					handlePlayInfoError(msg.arg2);
				}
			}
		}
	}

	/**
	 * What the system player reports: 1 prepared, 4 and 0 the end, 5 seek done, 7 an error with
	 * its final message, 10 info, 21 and 22 buffering; any code from 1000 up is an open or media
	 * error.
	 */
	private class PlayerCallBackHandler extends Handler {
		PlayerCallBackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mMgrState != PlayerMgrState.STATE_PREPARING) {
					LogUtil.printTag(FILE_NAME, 0, 20, TAG, "onPrepared, state error: " + mMgrState);
					return;
				}
				mMgrState = PlayerMgrState.STATE_PREPARED;
				mLisMgr.onVideoPrepared(MediaPlayerManager.this);
				mWorkThreadHandler.removeCallbacks(mAdBreakCheck);
				mWorkThreadHandler.postDelayed(mAdBreakCheck, 1000);
				break;
			case 0:
			case 4:
				if (mMgrState == PlayerMgrState.STATE_IDLE || mMgrState == PlayerMgrState.STATE_COMPLETE) {
					return;
				}
				mMgrState = PlayerMgrState.STATE_COMPLETE;
				new CompletionTask(MediaPlayerManager.this).run();
				break;
			case 5:
				mLisMgr.onSeekComplete(MediaPlayerManager.this);
				break;
			case 7: {
				PlayerMessage.playerFinalMessage fm = (PlayerMessage.playerFinalMessage) msg.obj;
				playerError(fm == null ? IPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW : fm.nPlayerCode,
						fm == null ? 0 : fm.arg1);
				break;
			}
			case 10:
				mLisMgr.onInfo(MediaPlayerManager.this, msg.what, msg.obj);
				break;
			case IPlayerBase.PLAYER_BASE_INFO_START_BUFFERING:
			case IPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING:
				mLisMgr.onInfo(MediaPlayerManager.this, msg.what, null);
				break;
			default:
				if (msg.what >= IPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW) {
					playerError(msg.what, msg.arg1);
				}
				break;
			}
		}
	}

	private void playerError(int what, int position) {
		if (mMgrState == PlayerMgrState.STATE_IDLE) {
			return;
		}
		mMgrState = PlayerMgrState.STATE_IDLE;
		mMediaPlayer = null;
		notifyError(ERROR_MODEL_PLAYER, what, position, "player error");
	}

	/**
	 * A video held when its surface went away goes on in the new one.
	 */
	void handleSurfaceCreated() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "handleSurfaceCreated, state: " + mMgrState + ", continue: " + mIsContinuePlay);
		if (mVideoPreAdBase != null) {
			mVideoPreAdBase.onSurfaceCreate();
		}
		if (mIsContinuePlay) {
			mIsContinuePlay = false;
			start();
		}
	}

	/**
	 * Without a surface the video cannot go on: a playing video is held where it is, to go on
	 * once a surface is there again.
	 */
	void handleSurfaceDestory() {
		if (mMgrState == PlayerMgrState.STATE_RUNNING && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mIsContinuePlay = true;
			pause();
		}
	}

	@Override
	public boolean isContinuePlaying() {
		return mIsContinuePlay;
	}

	@Override
	public void start() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "start, state: " + mMgrState);
		// A prepared pre-roll starts, a paused one goes on (startAd resumes it).
		if ((mPreAdState == VideoAdState.AD_STATE_PREPARED || mPreAdState == VideoAdState.AD_STATE_PLAYING)
				&& mVideoPreAdBase != null) {
			mPreAdState = VideoAdState.AD_STATE_PLAYING;
			mVideoPreAdBase.startAd();
			return;
		}
		// After an error nothing is open (重试): the play URL is asked for again.
		if (mMediaPlayer == null && mMgrState == PlayerMgrState.STATE_IDLE && mVideoInfo != null) {
			openMediaPlayer(mContext, mUserInfo, mVideoInfo, mReqPlayDef, mStartPosition, mSkipEndPosition);
			return;
		}
		if (mMediaPlayer == null
				|| (mMgrState != PlayerMgrState.STATE_PREPARED && mMgrState != PlayerMgrState.STATE_RUNNING)) {
			return;
		}
		try {
			requestAudioFocus();
			mMediaPlayer.start();
			mMgrState = PlayerMgrState.STATE_RUNNING;
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}

	@Override
	public void pause() {
		if (mPreAdState == VideoAdState.AD_STATE_PLAYING && mVideoPreAdBase != null) {
			mVideoPreAdBase.pauseAd();
		}
		if (mMediaPlayer != null && mMgrState == PlayerMgrState.STATE_RUNNING) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "stop, state: " + mMgrState);
		mIsContinuePlay = false;
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
		if (mVideoPreAdBase != null) {
			mVideoPreAdBase.closeAd(); // a paused pre-roll leaves too, its ad view with it
		}
		reset();
	}

	/**
	 * Back to IDLE: the player and the play-info request are dropped.
	 */
	void reset() {
		mMediaPlayer = null;
		if (mIDownloadProxy != null && mPlayDWID > 0) {
			mIDownloadProxy.stopPlay(mPlayDWID);
		}
		mPlayDWID = -1;
		mVodGetVInfoRet = null;
		mMgrState = PlayerMgrState.STATE_IDLE;
		mPreAdState = VideoAdState.AD_STATE_NONE;
		mMidAdState = VideoAdState.AD_STATE_NONE;
		mPostrollAdState = VideoAdState.AD_STATE_NONE;
		mWorkThreadHandler.removeCallbacks(mAdBreakCheck);
		if (mAm != null && mIsAudioFocus) {
			mAm.abandonAudioFocus(afChangeListener);
			mIsAudioFocus = false;
		}
	}

	@Override
	public void release() {
		stop();
		if (mVideoView != null) {
			mVideoView.removeViewCallBack(mViewCallBack);
		}
		mWorkThread.quit();
	}

	private void requestAudioFocus() {
		if (mAm != null && !mIsAudioFocus) {
			mIsAudioFocus = mAm.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
	}

	@Override
	public void seekTo(int position) {
		if (mMediaPlayer != null
				&& (mMgrState == PlayerMgrState.STATE_PREPARED || mMgrState == PlayerMgrState.STATE_RUNNING)) {
			mMediaPlayer.seekTo(position, IPlayerBase.PLAYER_SEEK_MODE_TIMESTAMP);
		}
	}

	@Override
	public long getCurrentPostion() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPostion();
	}

	@Override
	public long getDuration() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null && mMgrState == PlayerMgrState.STATE_RUNNING && mMediaPlayer.isPlaying();
	}

	@Override
	public boolean isPauseing() {
		return mMediaPlayer != null && mMediaPlayer.isPauseing();
	}

	@Override
	public boolean isPlayingAD() {
		return mPreAdState == VideoAdState.AD_STATE_PLAYING || mMidAdState == VideoAdState.AD_STATE_PLAYING
				|| mPostrollAdState == VideoAdState.AD_STATE_PLAYING;
	}

	/**
	 * Skipping an ad that is not there leaves the video as it is.
	 */
	@Override
	public void skipAd() {
		if (mPreAdState == VideoAdState.AD_STATE_PLAYING || mPreAdState == VideoAdState.AD_STATE_PREPARED) {
			mPreAdState = VideoAdState.AD_STATE_DONE;
			if (mVideoPreAdBase != null) {
				mVideoPreAdBase.skipAd();
			}
			playVideoAfterAd();
		}
	}

	@Override
	public void onSkipAdResult(boolean isSuccess) {
		if (isSuccess) {
			skipAd();
		}
	}

	@Override
	public void onClickPause(ViewGroup view) {
		pause();
	}

	@Override
	public boolean isAdMidPagePresent() {
		return false;
	}

	@Override
	public void removeAdMidPagePresent() {
	}

	/**
	 * Opens the same video again in the new definition from where it plays now.
	 */
	@Override
	public void switchDefinition(String definition) {
		if (mVideoInfo == null || mMgrState == PlayerMgrState.STATE_IDLE) {
			return;
		}
		long position = getCurrentPostion();
		openMediaPlayer(mContext, mUserInfo, mVideoInfo, definition, position, mSkipEndPosition);
	}

	@Override
	public void updateUserInfo(TVK_UserInfo userInfo) {
		mUserInfo = userInfo;
		if (mIDownloadProxy != null && userInfo != null) {
			mIDownloadProxy.setCookie(userInfo.getLoginCookie());
		}
	}

	@Override
	public void updatePlayerVideoView(IVideoViewBase videoView) {
		if (mVideoView == videoView) {
			return;
		}
		if (mVideoView != null) {
			mVideoView.removeViewCallBack(mViewCallBack);
		}
		mVideoView = videoView;
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
			mVideoView.setXYaxis(mXYaxis);
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.updateVideoView(videoView);
		}
		if (mVideoView != null && Looper.myLooper() == Looper.getMainLooper()) {
			new ResetViewTask(this).run();
		}
	}

	@Override
	public void setXYaxis(int type) {
		mXYaxis = type;
		if (mVideoView != null) {
			mVideoView.setXYaxis(type);
		}
	}

	@Override
	public int captureImageInTime(int width, int height) {
		if (mMediaPlayer == null || TextUtils.isEmpty(mPlayUrl)) {
			return -1;
		}
		View view = mVideoView == null ? null : mVideoView.getCurrentDisplayView();
		return PlayerImageCaptureFactory.CreatePlayerImageCaptrue(mContext).CaptureImageWithPosition(
				mCaptureListener, view, mPlayUrl, 0, getCurrentPostion(), width, height,
				MediaPlayerConfig.PlayerConfig.post_seek_search_range);
	}

	/**
	 * Passes each picture to the app (as SnapshotReportCaptureListener does, without its snapshot
	 * report).
	 */
	private final IPlayerImageCapture.CaptureMediaImageListener mCaptureListener = new IPlayerImageCapture.CaptureMediaImageListener() {
		@Override
		public void onCaptureSucceed(int id, long position, int width, int height, Bitmap bitmap, int costTime) {
			mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, id, width, height, bitmap);
		}

		@Override
		public void onCaptureFailed(int id, int errCode) {
			mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, id, errCode);
		}
	};

	@Override
	public boolean setOutputMute(boolean isMute) {
		mIsOutputMute = isMute;
		return mMediaPlayer == null || mMediaPlayer.setOutputMute(isMute);
	}

	@Override
	public void setLoopback(boolean isLoopback) {
		mIsLoopback = isLoopback;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLoopback(isLoopback);
		}
	}

	/**
	 * The play URL is fetched whole by the system player; there is no download of its own to
	 * hold back.
	 */
	@Override
	public void pauseDownload() {
	}

	@Override
	public void resumeDownload() {
	}

	/**
	 * Asks only for the play URL of a video; the answer goes to OnGetVideoPlayUrlListener.
	 */
	@Override
	public void getVideoPlayUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())) {
			mLisMgr.onGetVideoPlayUrlFailed(this);
			return;
		}
		IPlayManager getUrlMgr = DownloadFacadeOnlyGetUrl.instance();
		getUrlMgr.setPlayListener(new GetPlayUrlListener(this, getUrlMgr));
		try {
			if (userInfo != null) {
				getUrlMgr.setCookie(userInfo.getLoginCookie());
			}
			mGetUrlPlayDWID = getUrlMgr.startOnlineOrOfflinePlay(0, videoInfo.getVid(), videoInfo.getCid(), definition,
					false, false, "", 0, videoInfo.getExtraParamsMap());
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			mLisMgr.onGetVideoPlayUrlFailed(this);
		}
	}

	@Override
	public void setOnPreAdListener(OnPreAdListener listener) {
		mLisMgr.addOnPreAdListener(listener);
	}

	@Override
	public void setOnMidAdListener(OnMidAdListener listener) {
		mLisMgr.addOnMidAdListener(listener);
	}

	@Override
	public void setOnPostrollAdListener(OnPostrollAdListener listener) {
		mLisMgr.addOnPostrollAdListener(listener);
	}

	@Override
	public void setOnAdClickedListener(OnAdClickedListener listener) {
		mLisMgr.addOnAdClickedListener(listener);
	}

	@Override
	public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
		mLisMgr.addOnVideoPreparingListener(listener);
	}

	@Override
	public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
		mLisMgr.addOnVideoPreparedListener(listener);
	}

	@Override
	public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
		mLisMgr.addOnNetVideoInfoListener(listener);
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mLisMgr.addOnCompletionListener(listener);
	}

	@Override
	public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
		mLisMgr.addOnPermissionTimeoutListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mLisMgr.addOnSeekCompleteListener(listener);
	}

	@Override
	public void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener listener) {
		mLisMgr.addOnGetVideoPlayUrlListener(listener);
	}

	@Override
	public void setOnCaptureImageListener(OnCaptureImageListener listener) {
		mLisMgr.addOnCaptureImageListener(listener);
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mLisMgr.addOnErrorListener(listener);
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mLisMgr.addOnInfoListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mLisMgr.addOnVideoSizeChangedListener(listener);
	}

	@Override
	public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
		mOnGetUserInfoListener = listener;
	}
}
