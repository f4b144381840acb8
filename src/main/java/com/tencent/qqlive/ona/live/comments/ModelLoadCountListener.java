/*
 * Load listener that sets the base fragment's voteCountLimit after each poll-model load. On
 * success it uses the model's refresh timeout for the tab. On an error, or after the model was set
 * to null, it uses 0, so onTick never signals.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class ModelLoadCountListener implements LoadFinishListener {
    final LiveCommentBaseFragment fragment;

    ModelLoadCountListener(LiveCommentBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage, boolean isEmpty) {
        if (this.fragment.liveModel == null || errCode != 0) {
            this.fragment.voteCountLimit = 0;
        } else {
            this.fragment.voteCountLimit = this.fragment.liveModel.getRefreshTimeOut(this.fragment.tabId);
        }
    }
}
