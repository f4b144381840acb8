/*
 * Runnable run on the main looper that passes userStatus, read at run time, to the listener if one
 * is set.
 */
package com.tencent.qqlive.ona.model;

class UserStatusNotifier implements Runnable {
	UserStatusNotifier(DMCommentModel commentModel) {
		this.commentModel = commentModel;
	}

	@Override
	public void run() {
		if (commentModel.listener != null) {
			commentModel.listener.onUserStatusChanged(commentModel.userStatus);
		}
	}

	final DMCommentModel commentModel;
}
