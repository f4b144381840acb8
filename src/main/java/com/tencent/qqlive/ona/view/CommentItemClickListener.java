/*
 * Asks the subject view's comment listener to toggle its action on for the wrapped item. This
 * happens only when a listener exists and the item is not still pending.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class CommentItemClickListener implements View.OnClickListener {
    final LiveVoteSubjectView subjectView;

    CommentItemClickListener(LiveVoteSubjectView subjectView) {
        this.subjectView = subjectView;
    }

    @Override
    public void onClick(View view) {
        if (subjectView.mCommentEventListener != null && !subjectView.itemWrapper.isPending()) {
            subjectView.mCommentEventListener.onToggleAction(true, subjectView.itemWrapper);
        }
    }
}
