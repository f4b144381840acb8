/*
 * Sends the comment's lottery action to the subject view's action listener with the item wrapper
 * as data. With no listener set, the click does nothing.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class VoteActionClickListener implements View.OnClickListener {
    final LiveVoteSubjectView subjectView;

    VoteActionClickListener(LiveVoteSubjectView subjectView) {
        this.subjectView = subjectView;
    }

    @Override
    public void onClick(View view) {
        if (subjectView.mActionListener != null) {
            subjectView.mActionListener.onActionClick(subjectView.commentItem.lotteryInfo.action, view, subjectView.itemWrapper);
        }
    }
}
