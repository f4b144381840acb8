/*
 * Caches the subviews of one list-mode row in PosterGridAdapter; it is stored as the row's tag so
 * a reused row skips findViewById.
 */
package com.tencent.qqlive.ona.poster.list;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.VideoPosterIconView;

class CountPosterViewHolder {
    TextView tag;
    TextView title;
    TextView subtitle;
    TextView thirdTitle;
    TextView viewCount;
    VideoPosterIconView posterIcon;
    View coverMask;
    TextView coverNum;
}
