/*
 * Keeps comments in insertion order. getComments returns the backing list itself, so callers that
 * change it change this list. An out-of-range index throws, as it does for ArrayList.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import java.util.ArrayList;

public class CommentList
{
	private final ArrayList<BulletCommentItem> comments = new ArrayList<BulletCommentItem>();

	public int getCount()
	{
		return this.comments.size();
	}

	public BulletCommentItem getComment(int index)
	{
		return this.comments.get(index);
	}

	public ArrayList<BulletCommentItem> getComments()
	{
		return this.comments;
	}

	public void addComment(BulletCommentItem comment)
	{
		this.comments.add(comment);
	}
}
