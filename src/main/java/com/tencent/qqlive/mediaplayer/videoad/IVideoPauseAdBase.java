/*
 * Contract for the pause ad built by VideoAdFactory.CreateVideoPauseAdBase from the player's root
 * ViewGroup rather than a video view. Its loadAd takes no afterAdType, and startCaptureImage takes
 * the View passed as adSurface.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface IVideoPauseAdBase {

     public void loadAd(TVK_PlayerVideoInfo videoInfo, String oaid, TVK_UserInfo userInfo);

    public void setVideoPauseAdLisntener(VideoPauseAdListener ad);

    public void release();

    public void closeAd();

    public boolean isAdMidPagePresent();

    public void removeAdMidPage();

    public boolean onTouchEvent(View view, MotionEvent event);

    public boolean isCopyRightForWarner();

    public void setAdUiMin(boolean isChangeWarnLogo);

    public void updateUserInfo(TVK_UserInfo userInfo);

    public void startCaptureImage(View adSurface, String requestId, int requestType, long position, int index,
            int dstWidth);

    public static interface VideoPauseAdListener {
        /**
         * A query rather than a notice: the listener's boolean answer is returned to the ad.
         */
        public boolean isNeedPlayAd();

        public void onReceivedPauseAd();

    }
}
