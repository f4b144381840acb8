/*
 * Holds the poster icon and the title, subtitle, tag, count and time text views for one video
 * item's info.
 */
package com.tencent.qqlive.ona.videodetail;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.VideoPosterIconView;

/**
 *  单个视频信息
 */

class PosterViewHolder {

    VideoPosterIconView posterIcon;
    TextView titleView;
    TextView subtitleView;
    TextView tagView;
    TextView countView;
    TextView timeView;


}
