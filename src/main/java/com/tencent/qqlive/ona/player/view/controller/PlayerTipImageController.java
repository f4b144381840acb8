/*
 * Drives one image view that covers the player before playback. It shows a default tip background,
 * or an image URL taken from the video's extra field or from an event, and hides itself once video
 * or ad content is shown. All decisions are made in onUIEvent, which ignores events until initView
 * has found the view. The landscape flag and the current video carry over from earlier events.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class PlayerTipImageController extends UIController {
    private VideoInfo currentVideo;
    /**
     * Holds the Boolean carried by event 10015. It is read only in the video-info branch of event
     * 2.
     */
    private boolean landscape = false;
    private TXImageView tipImage;

    public PlayerTipImageController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int i) {
        super(context, playerInfo, eventProxy, i);
    }

    @Override
    public void initView(int i, View view) {
        this.tipImage = (TXImageView) view.findViewById(i);
        this.tipImage.setImageResource(R.drawable.player_tip_bg);
    }

    @Override
    public void onUIEvent(Event event) {
        // Events that arrive before initView are dropped, not queued.
        if (isViewInited()) {
            switch (event.getCode()) {
                case 0:
                case 11:
                    this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                    this.tipImage.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    VideoInfo videoInfo = (VideoInfo) event.getData();
                    this.currentVideo = videoInfo;
                    // A non-payable video with a non-empty extra, while video is not yet shown,
                    // loads extra as the image URL and shows the view.
                    if (videoInfo != null && !this.mPlayerInfo.isVideoShown() && !videoInfo.isPayable() && !TextUtils.isEmpty(videoInfo.getExtra())) {
                        String extra = videoInfo.getExtra();
                        if (TextUtils.isEmpty(extra) && videoInfo.getPoster() != null) {
                            extra = videoInfo.getPoster().imageUrl;
                        }
                        this.tipImage.setImageUrl(extra, R.drawable.player_tip_bg);
                        this.tipImage.setVisibility(View.VISIBLE);
                        return;
                    } else if (videoInfo == null || !videoInfo.isCached() || !this.landscape || TextUtils.isEmpty(videoInfo.getExtra())) {
                        // A null video, or any failed condition, falls back to the placeholder,
                        // but only while video is not shown.
                        if (!this.mPlayerInfo.isVideoShown()) {
                            this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                            this.tipImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    } else {
                        // Reached only for a cached video with the landscape flag set and a
                        // non-empty extra. Visibility is left as it was.
                        this.tipImage.setImageUrl(videoInfo.getExtra(), R.drawable.player_tip_bg);
                        return;
                    }
                case 8:
                case 9:
                case 10:
                case 101:
                    // INVISIBLE keeps the view's layout space, unlike the GONE used for event 200.
                    this.tipImage.setVisibility(View.INVISIBLE);
                    return;
                case 12:
                    this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                    this.tipImage.setVisibility(View.VISIBLE);
                    return;
                case 200:
                    // The view is hidden with GONE once video or ad content is on screen. The
                    // visibility check skips repeated calls on later 200 events.
                    if ((this.mPlayerInfo.isVideoShown() || this.mPlayerInfo.isAdShown()) && this.tipImage.getVisibility() != View.GONE) {
                        this.tipImage.setVisibility(View.GONE);
                        return;
                    }
                    return;
                case 10000:
                    this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                    // Only the image is reset, and visibility is left as it was.
                    return;
                case 10015:
                    this.landscape = ((Boolean) event.getData()).booleanValue();
                    return;
                case 10016:
                    String str = (String) event.getData();
                    // The view becomes visible in every case. When video is already shown, the
                    // current image stays visible.
                    this.tipImage.setVisibility(View.VISIBLE);
                    // A non-empty URL is loaded only while video is not shown. An empty one falls
                    // back to the placeholder.
                    if (!TextUtils.isEmpty(str) && !this.mPlayerInfo.isVideoShown()) {
                        this.tipImage.setImageUrl(str, R.drawable.player_tip_bg);
                        this.tipImage.setVisibility(View.VISIBLE);
                    } else if (!this.mPlayerInfo.isVideoShown()) {
                        this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                        this.tipImage.setVisibility(View.VISIBLE);
                    }
                    return;
                case 20003:
                    this.tipImage.setPlaceholderResource(R.drawable.player_tip_bg);
                    return;
                case 20012:
                    // Only stores the video, and nothing is redrawn.
                    this.currentVideo = (VideoInfo) event.getData();
                    return;
                default:
                    return;
            }
        }
    }
}
