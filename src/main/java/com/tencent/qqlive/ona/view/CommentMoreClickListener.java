/*
 * Routes a click on the comment's more control to the listener's long-click handler, so a tap here
 * and a long press share one path.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class CommentMoreClickListener implements View.OnClickListener {
    final LiveVoteSubjectView subjectView;

    CommentMoreClickListener(LiveVoteSubjectView subjectView) {
        this.subjectView = subjectView;
    }

    @Override
    public void onClick(View view) {
        if (subjectView.mCommentEventListener != null) {
            subjectView.mCommentEventListener.onItemLongClick(subjectView.itemWrapper, view);
        }
    }
}
