package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * A player of the SDK: it opens a video by id or by URL into its render view, plays it with its
 * ads and reports to the listeners the app sets.
 */
public interface TVK_IMediaPlayer {

	interface OnPreAdListener {
		void onPreAdPreparing(TVK_IMediaPlayer mp);

		void onPreAdPrepared(TVK_IMediaPlayer mp, long duration);
	}

	interface OnMidAdListener {
		void onMidAdStartCountdown(TVK_IMediaPlayer mp, long countdown, long duration);

		void onMidAdCountdown(TVK_IMediaPlayer mp, long seconds);

		void onMidAdEndCountdown(TVK_IMediaPlayer mp, long duration);

		void onMidAdPlayCompleted(TVK_IMediaPlayer mp);
	}

	interface OnPostrollAdListener {
		void onPostrollAdPreparing(TVK_IMediaPlayer mp);

		void onPostrollAdPrepared(TVK_IMediaPlayer mp, long duration);
	}

	interface OnAdClickedListener {
		void onAdReturnClick(TVK_IMediaPlayer mp);

		void onAdSkipClick(TVK_IMediaPlayer mp, boolean toEpisode);

		void onAdFullScreenClick(TVK_IMediaPlayer mp);

		void onAdExitFullScreenClick(TVK_IMediaPlayer mp);

		void onAdWarnerTipClick(TVK_IMediaPlayer mp);

		void onLandingViewClosed(TVK_IMediaPlayer mp);
	}

	interface OnVideoPreparingListener {
		void onVideoPreparing(TVK_IMediaPlayer mp);
	}

	interface OnVideoPreparedListener {
		void onVideoPrepared(TVK_IMediaPlayer mp);
	}

	interface OnNetVideoInfoListener {
		void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo netVideoInfo);
	}

	interface OnCompletionListener {
		void onCompletion(TVK_IMediaPlayer mp);
	}

	interface OnPermissionTimeoutListener {
		void onPermissionTimeout(TVK_IMediaPlayer mp);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(TVK_IMediaPlayer mp);
	}

	interface OnGetVideoPlayUrlListener {
		void onGetVideoPlayUrl(TVK_IMediaPlayer mp, String url);

		void onGetVideoPlayUrlFailed(TVK_IMediaPlayer mp);
	}

	interface OnCaptureImageListener {
		void onCaptureImageSucceed(TVK_IMediaPlayer mp, int id, int width, int height, Bitmap bitmap);

		void onCaptureImageFailed(TVK_IMediaPlayer mp, int id, int errCode);
	}

	interface OnErrorListener {
		boolean onError(TVK_IMediaPlayer mp, int model, int what, int position, String detailInfo, Object info);
	}

	interface OnInfoListener {
		boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra);
	}

	interface OnLogoPositonlistener {
		void onLogoPosition(TVK_IMediaPlayer mp, int left, int top, int right, int bottom, boolean isShowing);

		void onOriginalLogoPosition(TVK_IMediaPlayer mp, int left, int top, int right, int bottom, boolean isShowing);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(TVK_IMediaPlayer mp, int width, int height);
	}

	interface OnExternalSubtitleInfoListener {
		void onExernalSubtilteInfo(TVK_IMediaPlayer mp, boolean hasExternalSubtitle, int count);
	}

	interface OnGetUserInfoListener {
		TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer mp);
	}

	interface OnDanmuStateCallBack {
	}

	interface DanmuCallback {
	}

	void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
			long startPosition, long skipEndPosition);

	void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition);

	void start();

	void pause();

	void stop();

	void release();

	void seekTo(int position);

	long getCurrentPostion();

	long getDuration();

	boolean isPlaying();

	boolean isPauseing();

	boolean isPlayingAD();

	/**
	 * True while a video held because its surface went away waits to go on in the next one.
	 */
	boolean isContinuePlaying();

	void skipAd();

	void onSkipAdResult(boolean isSuccess);

	void onClickPause(ViewGroup view);

	boolean isAdMidPagePresent();

	void removeAdMidPagePresent();

	void switchDefinition(String definition);

	void updateUserInfo(TVK_UserInfo userInfo);

	void updatePlayerVideoView(IVideoViewBase videoView);

	void setXYaxis(int type);

	/**
	 * Takes a picture of the playing video, scaled to width x height when both are above 0; the
	 * answer goes to OnCaptureImageListener with the id returned (below 0: it cannot start).
	 */
	int captureImageInTime(int width, int height) throws IllegalAccessException;

	boolean setOutputMute(boolean isMute);

	void setLoopback(boolean isLoopback);

	void pauseDownload();

	void resumeDownload();

	void getVideoPlayUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition);

	void setOnPreAdListener(OnPreAdListener listener);

	void setOnMidAdListener(OnMidAdListener listener);

	void setOnPostrollAdListener(OnPostrollAdListener listener);

	void setOnAdClickedListener(OnAdClickedListener listener);

	void setOnVideoPreparingListener(OnVideoPreparingListener listener);

	void setOnVideoPreparedListener(OnVideoPreparedListener listener);

	void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnGetVideoPlayUrlListener(OnGetVideoPlayUrlListener listener);

	void setOnCaptureImageListener(OnCaptureImageListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnGetUserInfoListener(OnGetUserInfoListener listener);
}
