/*
 * Runnable posted to the main looper that tells the comment model's listener, if one is set, that
 * the list has loaded.
 */
package com.tencent.qqlive.ona.model;

class CommentListNotifier implements Runnable {
	CommentListNotifier(DMCommentModel commentModel) {
		this.commentModel = commentModel;
	}

	@Override
	public void run() {
		if (commentModel.listener != null) {
			commentModel.listener.onCommentListLoaded();
		}
	}

	final DMCommentModel commentModel;
}
