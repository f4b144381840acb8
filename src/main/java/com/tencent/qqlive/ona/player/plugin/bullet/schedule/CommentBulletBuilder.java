/*
 * Turns a CommentList into bullets held in one BulletTrack. createTrackFrom creates the track on
 * first use and drops bullets that started too long before the scheduler's current time. It then
 * builds one bullet per comment through BulletMonitor.createBullet and adds it while holding the
 * track's write lock. setComments rebuilds only after a track exists; before that, getTrack in the
 * base class builds the track lazily from the stored list.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentAttributes;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.BulletCommentItem;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentList;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMonitor;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.concurrent.locks.Lock;

public class CommentBulletBuilder extends BulletBuilder
{
	private CommentList comments;
	private boolean useTimeText;
	BulletTrack track;

	public CommentBulletBuilder()
	{
		this.useTimeText = false;
	}

	/**
	 * Empties the track and its cached window but keeps the track object, so the next rebuild
	 * fills the same one.
	 */
	public void clear()
	{
		if (this.track != null)
		{
			this.track.clearBullets();
		}
	}

	public void setComments(CommentList comments)
	{
		this.comments = comments;
		// Before the first getTrack, the list is only stored.
		if (this.track != null)
		{
			createTrackFrom(comments);
		}
	}

	private BulletTrack createTrackFrom(CommentList commentList)
	{
		if (this.track == null)
		{
			this.track = new BulletTrack();
		}

		if (commentList == null)
		{
			return this.track;
		}

		BulletTrack track = this.track;
		int size = commentList.getCount();
		Lock lock = track.getWriteLock();
		lock.lock();
		try
		{
			// Requires the scheduler to be set. The cutoff is 2000 times the move time; with the
			// default move time of 8, bullets that start more than 16000 before
			// scheduler.currentTime are removed. The lock is reentrant, so this nested locking
			// call works on the same thread.
			track.removeBulletsBefore(scheduler.currentTime - 2000 * BulletConfigs.getDefaultConfig().getMoveTime());
			for (int i = 0; i < size; i++)
			{
				BulletCommentItem comment = commentList.getComment(i);
				BaseBullet tag = BulletMonitor.createBullet(comment.getType());
				if (tag != null)
				{
					// Start times are multiplied by 1000, so a comment at 12 becomes 12000.
					tag.startTime = (1000 * comment.getStartTime());
					tag.fixedSpeed = BulletConfigs.getDefaultConfig().getTextSize();
					tag.bulletId = comment.getTimestamp();
					if (this.useTimeText)
						tag.text = (AppUtils.string2Time(comment.getStartTime()) + ":" + comment.getAuthor());
					else
						tag.text = comment.getAuthor();
					tag.tag = comment.getText();
					// Type 10 comments get priority 0 and every other type gets 1. BulletConfigs
					// also maps type 10 to the alternate config.
					if (comment.getType() == 10)
						tag.priority = 0;
					else
						tag.priority = 1;
					// flagged is true only for comments without a picture.
					tag.flagged = (!comment.hasPicture());
					tag.extra = new CommentAttributes(comment.hasPicture(), comment.getFontSize(), comment.isHighlighted());
					tag.lap = comment.getPriority();
					tag.highlightLevel = comment.getLayer();

					// picture > font size > highlighted > plain
					if (comment.hasPicture())
					{
						// Picture comments get status 3 and credit 9000. They also get
						// highlightLevel and frameCount of -1, which replaces the layer copied
						// above.
						tag.status = 3;
						tag.credit = 9000;

						tag.highlightLevel = -1;
						tag.frameCount = (-1);
					}
					else if (comment.getFontSize() != 0)
					{
						tag.status = 2;
						tag.credit = 7000;
					}
					else if (comment.isHighlighted())
					{
						tag.status = 1;
						tag.credit = 4000;
					}
					else
					{
						tag.status = 0;
						tag.credit = 2000;
					}
					tag.setTrack(this.scheduler);
					track.addBullet(tag);
				}
			}
		}
		finally
		{
			lock.unlock();
		}

		return this.track;
	}

	protected BulletTrack buildTrack()
	{
		return createTrackFrom(this.comments);
	}
}
