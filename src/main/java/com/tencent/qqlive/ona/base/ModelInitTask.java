/*
 * Registers the comment-post model's queue when run.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.model.CommentPostModel;

final class ModelInitTask
	implements Runnable {
	@Override
	public void run() {
		CommentPostModel.registerQueue();
	}
}
