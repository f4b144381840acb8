/*
 * Holds one bullet comment's data as mutable fields, duplicated by a shallow Object.clone and
 * ordered so that higher priority sorts first. CommentBulletBuilder reads these fields to build
 * bullets. The value returned by getType picks which bullet BulletMonitor creates, and type 10
 * also lowers the bullet's priority.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

public class BulletCommentItem implements Cloneable, Comparable<BulletCommentItem>
{
	/**
	 * Backs getTimestamp and setTimestamp. The builder copies it into a bullet's bulletId.
	 */
	private long timestamp2;
	/**
	 * Backs getType and setType despite its name, and starts at 1.
	 */
	private int timestamp = 1;
	private String author;
	private long startTime;
	private String text;
	private int priority;
	private boolean highlighted;
	private boolean hasPic;
	private int fontSize;

	private int layer;

	/**
	 * Delegates to copy, so a failed clone comes back as null instead of throwing.
	 */
	public Object clone()
	{
		return copy();
	}

	/**
	 * Orders by priority through comparePriority.
	 */
	public int compareTo(BulletCommentItem obj)
	{
		return comparePriority(obj);
	}

	public long getTimestamp()
	{
		return timestamp2;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp2 = timestamp;
	}

	public int getType()
	{
		return this.timestamp;
	}

	public void setType(int type)
	{
		this.timestamp = type;
	}

	public String getAuthor()
	{
		return this.author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public long getStartTime()
	{
		return this.startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public int getPriority()
	{
		return this.priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public boolean isHighlighted()
	{
		return this.highlighted;
	}

	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}

	public int getFontSize()
	{
		return this.fontSize;
	}

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public boolean hasPicture()
	{
		return this.hasPic;
	}

	public void setHasPic(boolean hasPic)
	{
		this.hasPic = hasPic;
	}

	public String getText()
	{
		return this.text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Sorts in descending order. For example, this.priority 3 against 5 gives 1, so the item with
	 * 5 comes first. A null argument also returns 1.
	 */
	public int comparePriority(BulletCommentItem priority)
	{
		if (priority == null)
		{
			return 1;
		}
		if (this.priority < ((BulletCommentItem) priority).priority)
		{
			return 1;
		}
		if (this.priority > ((BulletCommentItem) priority).priority)
		{
			return -1;
		}
		return 0;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public BulletCommentItem copy()
	{
		BulletCommentItem commentItem = null;
		try
		{
			// Shallow copy: primitive fields are copied, and the String fields point to the same
			// objects.
			commentItem = (BulletCommentItem) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			commentItem = null;
		}
		return commentItem;
	}
}
