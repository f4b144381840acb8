/*
 * Contract for the Mid ad controller built by VideoAdFactory.CreateVideoMidAdBase. The host calls
 * loadAd and then startAd, pauseAd, skipAd and the surface callbacks. VideoMidAdListener reports
 * the received ad, preparation, errors, clicks, countdown and completion back to the host. Unlike
 * the pre and postroll contracts, loadAd takes an afterAdType, and the listener's onAdCompletion
 * and onReturnClick each carry an int of that name.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public interface IVideoMidAdBase {

    static final int AD_UNPACK_ERR = 999;

    public void loadAd(int afterAdType, TVK_PlayerVideoInfo videoInfo, String oaid, TVK_UserInfo userInfo);

    public void setVideoAdListener(VideoMidAdListener videoMidAdListener);

    public void release();

    public void removeAdMidPage();

    public void closeAd();

    public void closeAdVideoBySurfaceDestroy();

    public boolean isAdMidPagePresent();

    public boolean isCopyRightForWarner();

    public void startAd();

    /**
     * onSurfaceCreate and closeAdVideoBySurfaceDestroy are how the host passes its surface's
     * creation and destruction to the ad.
     */
    public void onSurfaceCreate();

    public void pauseAd();

    public void onClickPlay();

    public void skipAd();

    public void onClickReturn();

    public String getRequestID();

    public long getDuration();

    public long getAdCurrentPosition();

    public boolean isContinuePlaying();

    public boolean isPlayState();

    public boolean isReadyToStart();

    public boolean isPauseState();

    public boolean isFirstPlaying();

    public void setAdUiMin(boolean isChangeAdUi);

    public boolean setOutputMute(boolean isMute);

    public boolean getOutputMute();

    public void updateUserInfo(TVK_UserInfo userInfo);

    public void pauseCountdown();

    public void resumeCountdown();

    /**
     * IllegalAccessException is a checked exception, so every caller must catch or declare it.
     */
    public int captureImageInTime(int requestId, int isAccurate)
            throws IllegalAccessException;

    /**
     * Callbacks from the controller to the host. Every method except onPlayAdNetVideoStart is
     * abstract, so an implementer must supply all of them.
     */
    public static interface VideoMidAdListener {
        public void onReceivedAd(List<String> clkUrlList, long playerOffsetTime);

        public void onGetAdError(int err, boolean isIgnore);

        public void onPlayAdError(int err, int extraInfo);

        public void onAdPrepared(long duration, long playedTime);

        public void onClickDetail();

        public void onLandingViewClosed();

        public void onAdCompletion(int afterAdType);

        public void onFullScreenClick();

        public void onExitFullScreenClick();

        public void onReturnClick(int afterAdType);

        public void onWarnerTipClick();

        public void onClickSkip(int isSkip, boolean isAdSelectedSkip, boolean isContinuePrepare);

        public void onCaptureSucceed(int isAccurate, long requestId,
                                     int captureImageIndex, int captureImageType, Bitmap bitmap, int captureRetCode);

        public void onCaptureFailed(int captureImageIndex,
                                    int captureImageType);

        public void onAdCountDown(long playerOffsetTime);

        public void onAdCountDownCompletion();

        /**
         * The ad plays with no player of its own (the ad view plays it); hosts that do not need
         * to know keep this empty.
         */
        public default void onPlayAdNetVideoStart() {
        }
    }
}
