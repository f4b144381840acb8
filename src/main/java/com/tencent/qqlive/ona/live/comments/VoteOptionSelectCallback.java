/*
 * Receives the vote panel's result. When called with false it clears the loading state, and if an
 * option was passed, that option becomes the subject's only selected id and its image appears on
 * the left of the input board.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;

import java.util.ArrayList;

class VoteOptionSelectCallback implements BooleanResultCallback {
    final VoteOptionClickListener listener;

    VoteOptionSelectCallback(VoteOptionClickListener listener) {
        this.listener = listener;
    }

    public void onResult(boolean result, Object info) {
        if (!result) {
            this.listener.fragment.notifyLoading(false);
            if (info != null) {
                LiveVoteOptionInfo optionInfo = (LiveVoteOptionInfo) info;
                if (this.listener.subject.voteOptionIds == null) {
                    this.listener.subject.voteOptionIds = new ArrayList();
                }
                // Clearing before adding keeps a single choice: picking option B after A leaves
                // only B's id.
                this.listener.subject.voteOptionIds.clear();
                this.listener.subject.voteOptionIds.add(optionInfo.optionId);
                this.listener.fragment.inputBoard.setLeftImageUrl(optionInfo.imageUrl, null);
            }
        }
    }
}
