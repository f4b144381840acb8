/*
 * Keeps a row's ONAPlayerView, stored as the row view's tag so CircleVideoListAdapter can reuse
 * it.
 */
package com.tencent.qqlive.ona.circle.adapter;

import com.tencent.qqlive.ona.onaview.ONAPlayerView;

public class VideoViewHolder {
    public ONAPlayerView playerView;
    final CircleVideoListAdapter adapter;

    protected VideoViewHolder(CircleVideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
