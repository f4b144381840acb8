/*
 * Listens for the result of an attention-option request for AttentActivity and makes the activity
 * reload its attention list only when the result code is 0.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

import java.util.List;

class AttentOptionListener implements VideoAttentOptionListener {
    final AttentActivity activity;

    AttentOptionListener(AttentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoAttentOptionStated(int ret, List<VideoAttentItem> items) {
        // Any nonzero ret leaves the list as it is, and the items argument is never read.
        if(ret == 0) {
            this.activity.loadAttentList();
        }
    }
}
