package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import java.util.ArrayList;

/**
 * Keeps insertion order and accepts duplicates.
 */
public class CommentList
{
	private final ArrayList<CommentItem2> comments = new ArrayList<CommentItem2>();

	public int getCount()
	{
		return this.comments.size();
	}

	/**
	 * An out-of-range index throws IndexOutOfBoundsException.
	 */
	public CommentItem2 getComment(int index)
	{
		return this.comments.get(index);
	}

	/**
	 * Returns the backing list itself, so edits through it change this CommentList.
	 */
	public ArrayList<CommentItem2> getComments()
	{
		return this.comments;
	}

	public void addComment(CommentItem2 comment)
	{
		this.comments.add(comment);
	}
}
