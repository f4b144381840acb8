/*
 * Poster tile for one short video: it inflates a layout with an image and a pause icon, and
 * bindVideo loads the video's image URL into the poster.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class CircleVideoView extends RelativeLayout {
    private Context context;
    private CircleShortVideoUrl video;
    private TXImageView posterView;
    private ImageView pauseView;
    public CircleVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ona_circle_video_view_layout,this);
        posterView = (TXImageView)rootView.findViewById(R.id.poster_view);
        pauseView = (ImageView) rootView.findViewById(R.id.pause_view);
    }

    public void bindVideo(CircleShortVideoUrl video) {
        // Skips null and the same instance that is already bound, so rebinding a recycled view
        // does not reload it. The check compares references, so an equal but different object is
        // loaded again.
        if (video == null || video == this.video) {
            return;
        }
        this.video = video;
        DraweeImageOptions options = new DraweeImageOptions();
        options.fadeDuration = R.drawable.pic_bkd_default;
        // Turns on the loading state and attaches a default focus config for the poster image.
        options.loadingEnabled = true;
        ImageFocusConfig focusConfig = new ImageFocusConfig();
        options.focusPoint = focusConfig;
        posterView.setImageUrl(this.video.imageUrl, options);
    }

}
