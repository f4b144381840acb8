/*
 * Result callback for the live fragment. When called with false it clears the loading state,
 * redraws the comment list if an adapter exists, and shows the input board and split line while
 * the interaction tab is selected. When called with true it does nothing.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class LoadStateCallback implements BooleanResultCallback {
    final LiveFragment fragment;

    LoadStateCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean detached, Object o) {
        if (!detached) {
            this.fragment.notifyLoading(false);
            if (this.fragment.liveCommentAdapter != null) {
                this.fragment.liveCommentAdapter.notifyDataSetChanged();
            }
            if (this.fragment.isInteractionTabSelected()) {
                this.fragment.inputBoard.setVisibility(View.VISIBLE);
                this.fragment.splitLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
