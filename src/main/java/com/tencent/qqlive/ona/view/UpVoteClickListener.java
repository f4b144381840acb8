/*
 * Handles an up-vote on a live vote comment. It reports the comment id to the listener, marks the
 * wrapper as up and raises the stored count. It then redraws the count, icon and animation inside
 * the clicked view.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

/*package*/ class UpVoteClickListener implements View.OnClickListener {
    final LiveVoteSubjectView subjectView;
    final boolean enabled;

    UpVoteClickListener(LiveVoteSubjectView subjectView, boolean enabled) {
        this.subjectView = subjectView;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        // A disabled listener, a comment already up-voted or a missing listener all skip the
        // click, so repeated taps count once.
        if (enabled && !subjectView.itemWrapper.isUp() && subjectView.mCommentEventListener != null) {
            subjectView.mCommentEventListener.onTextAction(subjectView.commentItem.commentId);
            subjectView.itemWrapper.setUp(true);
            subjectView.commentItem.upCount++;
            TextView upCountView = (TextView) view.findViewById(R.id.up_count);
            ImageView upImageView = (ImageView) view.findViewById(R.id.img_up);
            // The model is updated even when the clicked view lacks the count or icon child; only
            // the redraw and animation are skipped then.
            if (upCountView != null && upImageView != null) {
                upCountView.setTextColor(subjectView.getContext().getResources().getColor(R.color.white));
                upImageView.setBackgroundResource(R.drawable.icon_comment_up_white);
                // upCount was raised above, so 41 displays as 42.
                upCountView.setText(FormatUtils.formatCount(subjectView.commentItem.upCount));
                subjectView.upAnimationView.setVisibility(View.VISIBLE);
                subjectView.upAnimationView.playExitAnimation();
            }
        }
    }
}
