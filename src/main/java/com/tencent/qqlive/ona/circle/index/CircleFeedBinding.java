package com.tencent.qqlive.ona.circle.index;

import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;

/**
 * One row of a feed list: its view type (header, video, reply or footer), the list position it
 * binds to, the reply it shows (for reply rows) and the feed it belongs to.
 */
public class CircleFeedBinding {
	private final int viewType;
	private final int position;
	private final int commentIndex;
	private final PrimaryFeedHolder feed;

	public CircleFeedBinding(int viewType, int position, int commentIndex, PrimaryFeedHolder feed) {
		this.viewType = viewType;
		this.position = position;
		this.commentIndex = commentIndex;
		this.feed = feed;
	}

	public int getViewType() {
		return viewType;
	}

	public int getPosition() {
		return position;
	}

	public int getCommentIndex() {
		return commentIndex;
	}

	public PrimaryFeedHolder getFeed() {
		return feed;
	}
}
