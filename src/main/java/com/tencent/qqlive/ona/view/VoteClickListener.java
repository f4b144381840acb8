/*
 * Click handler bound to one vote subject. Each click calls vote on the owning LiveVoteSubjectView
 * with that same subject.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;

class VoteClickListener implements android.view.View.OnClickListener {
	final LiveVoteSubject subject;

	VoteClickListener(LiveVoteSubjectView subjectView, LiveVoteSubject voteSubject) {
		voteView = subjectView;
		subject = voteSubject;
	}

	@Override
	public void onClick(View view) {
		voteView.vote(subject);
	}

	final LiveVoteSubjectView voteView;
}
