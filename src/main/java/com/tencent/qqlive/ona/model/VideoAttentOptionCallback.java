/*
 * Visitor that hands one status code and item list to each listener it visits; visit does not read
 * the model field.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

import java.util.List;

class VideoAttentOptionCallback implements ItemVisitor<VideoAttentOptionListener> {

    final VideoAttentModel model;

    final int status;

    final List items;

    VideoAttentOptionCallback(VideoAttentModel model, int status, List items) {
        this.model = model;
        this.status = status;
        this.items = items;
    }

    @Override
    public void visit(VideoAttentOptionListener listener) {
        listener.onVideoAttentOptionStated(this.status, this.items);
    }
}
