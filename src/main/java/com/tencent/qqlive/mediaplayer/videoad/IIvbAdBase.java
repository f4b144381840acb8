/*
 * Contract for the Ivb ad controller that VideoAdFactory.CreateVideoIvbAdBase builds. The host
 * loads it with video, oaid and user info and registers a VideoIvbAdListener for load, completion,
 * error, landing-view and pause/resume events. It forwards touches through onTouchEvent and calls
 * release when finished.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface IIvbAdBase {
    /**
     * Same name and value as in the pre, Mid and postroll ad interfaces.
     */
    static final int AD_UNPACK_ERR = 999;

    public void loadAd(int afterAdType, TVK_PlayerVideoInfo videoInfo, String oaid, TVK_UserInfo userInfo);

    public void setVideoIvbAdLisntener(VideoIvbAdListener adlistener);

    public void release();

    public void closeAd();

    public boolean isAdMidPagePresent();

    public void removeAdMidPage();

    public boolean isCopyRightForWarner();

    public boolean onTouchEvent(View view, MotionEvent event);

    public void setAdUiMin(boolean isChangeWarnLogo);

    /** Ivb Ad Listener **/
    public static interface VideoIvbAdListener {

        public void onReceivedAd();

        public void onAdCompletion();

        public void onGetAdError(int err, boolean isIgnore);

        public void onLandingViewWillPresent();

        public void onLandingViewClosed();

        public void onPauseAdApplied();

        public void onResumeAdApplied();

    }
}
