/*
 * Contract for the postroll ad built by VideoAdFactory.CreateVideoPostrollAdBase. Besides loadAd
 * and startAd, it has a separate preparedAd step, informVideoFinish, and cancelAd next to closeAd.
 * VideoPostrollAdListener returns load results, preparation, errors, clicks, skips and completion.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface IVideoPostrollAdBase {

	static final int AD_UNPACK_ERR = 999;

	public void setVideoAdListener(VideoPostrollAdListener adListener);

	/**
	 * Unlike the Mid contract, loadAd takes no afterAdType.
	 */
	public void loadAd(TVK_PlayerVideoInfo videoInfo, String oaid, TVK_UserInfo userInfo);

	public boolean isContinuePlaying();

	public boolean havePostrollAd();

	public void preparedAd();

	public void startAd();

	public void onSurfaceCreate();

	public void closeAdVideoBySurfaceDestroy();

	public void pauseAd();

	public void onClickReturn();

	public void removeAdMidPage();

	public void closeAd();

	public boolean isAdMidPagePresent();

	public boolean isCopyRightForWarner();

	public void updateUserInfo(TVK_UserInfo userInfo);

	public void release();

	public void setAdUiMin(boolean isChangeAdUi);

	public void informVideoFinish();

	public void cancelAd();

	public long getAdCurrentPosition();

	public long getAdDuration();

	public void skipAd();

	public boolean isPlayState();

	public boolean isPauseState();

	public boolean isFirstPlaying();

	/**
	 * IllegalAccessException is a checked exception, so every caller must catch or declare it.
	 */
	public int captureImageInTime(int requestId, int isAccurate)
			throws IllegalAccessException;

	public boolean setOutputMute(boolean isMute);

	public boolean getOutputMute();

	public static interface VideoPostrollAdListener {

		/**
		 * havePostrollAd arrives here as an int, while havePostrollAd() on the controller returns
		 * a boolean.
		 */
		public void onReceivedAd(int havePostrollAd);

		/**
		 * Takes only the error code, without the boolean flag that the pre and Mid listeners add.
		 */
		public void onGetAdError(int err);

		public void onPlayAdError(int err, int extraInfo);

		public void onAdPrepared(long duration);

		public void onClickDetail();

		public void onLandingViewClosed();

		public void onFullScreenClick();

		public void onExitFullScreenClick();

		public void onReturnClick(int isContinuePlay);

		public void onWarnerTipClick();

		public void onClickSkip(int result, boolean isSelectSkip, boolean isClearVid);
		
		public void onAdCompletion(int isContinuePlay);

		public void onContinuePrepareing();
		
		public void onCaptureSucceed(int isAccurate, long requestId,
				int captureImageIndex, int captureImageType, Bitmap bitmap, int captureRetCode);

		public void onCaptureFailed(int captureImageIndex,
				int captureImageType);
	

	}
}
