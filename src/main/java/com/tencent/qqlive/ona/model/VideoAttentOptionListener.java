/*
 * Callback receiving a status code and an item list, which may be null.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

import java.util.List;

public interface VideoAttentOptionListener {
    void onVideoAttentOptionStated(int i, List<VideoAttentItem> list);
}
