/*
 * Pairs one comment feed with the request error code inherited from CountHolder, so the error can
 * be tracked per comment.
 */
package com.tencent.qqlive.ona.circle;

import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;

public class CommentHolder extends CountHolder{
	private CircleCommentFeed feed;
	
	public CircleCommentFeed getFeed() {
		return feed;
	}
	
	public void setFeed(CircleCommentFeed feed) {
		this.feed = feed;
	}

}
