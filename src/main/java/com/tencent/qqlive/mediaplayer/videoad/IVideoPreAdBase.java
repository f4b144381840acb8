/*
 * Contract for the pre ad built by VideoAdFactory.CreateVideoPreAdBase. The host calls loadAd,
 * startAd and the playback and surface controls, and can call preLoadNextAd with an old_oaid.
 * VideoPreAdListener reports receipt, preparation, errors, clicks, download and completion, and
 * also hands over break positions for the Mid and Ivb ads. isNeedPlayAd is a query that the
 * listener answers with a boolean.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public interface IVideoPreAdBase {

    static final int AD_UNPACK_ERR = 999;

    public void loadAd(TVK_PlayerVideoInfo videoInfo, String oaid, TVK_UserInfo userInfo);

    public void setVideoAdListener(VideoPreAdListener preAdListener);

    public void release();

    public void removeAdMidPage();

    public void closeAd();

    public boolean isAdMidPagePresent();

    public boolean isCopyRightForWarner();

    public void startAd();
    
    public void preLoadNextAd(TVK_PlayerVideoInfo videoInfo , String old_oaid, TVK_UserInfo userInfo);
    
    public boolean isAdSelector();
	
    public void onSurfaceCreate();
    
    public void closeAdVideoBySurfaceDestroy();

    public void pauseAd();
	
    public void onClickPlay();

    public void skipAd();

    public void onClickReturn();

    public boolean isContinuePlaying();

    public void updateUserInfo(TVK_UserInfo userInfo);
    
    public String getRequestID();

    public long getAdDuration();

    public long getAdCurrentPosition();

    public boolean isPlayState();

    public void setAdUiMin(boolean isChangeAdUi);

    public boolean isPauseState();

    public boolean isFirstPlaying();
    
    public long getRemainTime();
    
    public boolean setOutputMute(boolean isMute);
    
    public boolean getOutputMute();
    
    /**
     * IllegalAccessException is a checked exception, so every caller must catch or declare it.
     */
    public int captureImageInTime(int requestId, int isAccurate)
			throws IllegalAccessException;

    public static interface VideoPreAdListener {
        public void onReceivedAd(long totalPlayTime);

        /**
         * The boolean here is named isNotiyMedia, where the Mid listener's is named isIgnore.
         */
        public void onGetAdError(int err, boolean isNotiyMedia);

        public void onPlayAdError(int err, int extraInfo);

        public void onAdPrepared(long duration);

        public void onClickDetail();

        public void onLandingViewClosed();

        public void onAdCompletion(int isContinuePlay);

        public void onFullScreenClick();

        public void onExitFullScreenClick();

        public void onClickSkip(int skipMode, boolean isAdSelectedSkip, boolean isContinuePrepare);

        /**
         * Returns an answer to the ad rather than reporting an event; the boolean comes from the
         * host.
         */
        public boolean isNeedPlayAd();

        public void onContinuePrepareing();

        /**
         * Break positions for the Mid and Ivb ads arrive through this listener, not through the
         * Mid or Ivb listeners, which have no such callback.
         */
        public void onReceivedMidAdBreakTime(List<Integer> pos);
        
        
        public void onReceivedIVBAdBreakTime(List<Integer> pos);
    
        public void onReturnClick(int isContinuePlay);
        
        public void onWarnerTipClick();

        public void onAdDownloadDone();
        
        public void onCaptureSucceed(int isAccurate, long requestId,
				int captureImageIndex, int captureImageType, Bitmap bitmap, int captureRetCode);

		public void onCaptureFailed(int captureImageIndex,
				int captureImageType);

    }
}
