/*
 * Tap handler for one vote subject. It hides the float panel and the gift panel if either is
 * shown, clearing the loading state for each. Then, unless the vote panel is already open, it
 * shows the subject's options and sets loading to true.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;

class VoteOptionClickListener implements View.OnClickListener {
    final LiveVoteSubject subject;
    final LiveFragment fragment;

    VoteOptionClickListener(LiveFragment fragment, LiveVoteSubject subject) {
        this.fragment = fragment;
        this.subject = subject;
    }

    public void onClick(View v) {
        if (this.fragment.floatPanel != null && this.fragment.floatPanel.isShown()) {
            this.fragment.floatPanel.hidePanel(false, false);
            this.fragment.notifyLoading(false);
        }
        if (this.fragment.giftPanel != null && this.fragment.giftPanel.isShown()) {
            this.fragment.giftPanel.hidePanel(false, false);
            this.fragment.notifyLoading(false);
        }
        // A new callback is set on each opening so the user's choice is written to this listener's
        // subject.
        if (this.fragment.votePanel != null && !this.fragment.votePanel.isShown()) {
            this.fragment.votePanel.setVisibilityCallback(new VoteOptionSelectCallback(this));
            this.fragment.votePanel.showOptions(this.subject.options);
            this.fragment.notifyLoading(true);
        }
    }
}
