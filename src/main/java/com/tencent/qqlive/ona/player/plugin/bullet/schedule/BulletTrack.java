/*
 * Keeps bullets in a TreeSet ordered by a comparator chosen from the type, and hands out time
 * windows of that set. getSubTrack builds a view bounded by two sentinel bullets whose start times
 * bracket the window, and reuses it while later requests stay inside those bounds. The view shares
 * the parent's set and locks, so a removal through either one affects both. A track built by type
 * uses one ReentrantLock as both read and write lock. setRowListener walks the bullets in order
 * and lets a BulletRowPolicy assign rows, remove bullets or stop early.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.model.TextBullet;

import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BulletTrack
		implements BulletDispatcher
{
	private BulletTrack subTrack;
	private BaseBullet endSentinel;
	private BaseBullet startSentinel;
	private int size = 0;

	public SortedSet<BaseBullet> bullets;
	private final Lock readLock;
	private final Lock writeLock;

	public BulletTrack(int type)
	{
		// An unknown type leaves the comparator null, so the TreeSet falls back to the natural
		// ordering of BaseBullet.
		Comparator comparator = null;
		if (type == 0)
		{
			comparator = new BulletDefaultComparator(this);
		}
		else if (type == 1)
		{
			comparator = new BulletYAscComparator(this);
		}
		else if (type == 2)
		{
			comparator = new BulletYDescComparator(this);
		}
		this.bullets = new TreeSet(comparator);
		this.size = 0;
		this.readLock = new ReentrantLock();
		// Reads and writes share one reentrant lock, so a thread already holding it, as
		// createTrackFrom does, can still call addBullet and removeBulletsBefore.
		this.writeLock = this.readLock;
		initSentinels();
	}

	private BulletTrack(Lock readLock, Lock writeLock, SortedSet<BaseBullet> bullets)
	{
		this.readLock = readLock;
		this.writeLock = writeLock;
		this.bullets = bullets;
		// A window's size starts as the number of bullets in the view when it is created.
		this.size = (this.bullets != null ? this.bullets.size() : 0);
		initSentinels();
	}

	public BulletTrack()
	{
		this(0);
	}

	public Lock getWriteLock()
	{
		return this.writeLock;
	}

	public void addBullet(BaseBullet bullet)
	{
		if (bullets != null)
		{
			this.writeLock.lock();
			try
			{
				// TreeSet.add returns false when the comparator finds a bullet equal to one
				// already present, so that duplicate is dropped and size is unchanged.
				if (bullets.add(bullet))
					size++;
			}
			finally
			{
				this.writeLock.unlock();
			}
		}
	}

	/**
	 * Scans the whole set because it is ordered by the comparator, not necessarily by start time.
	 * Each bullet with an earlier start is removed and subtracted from size.
	 */
	public void removeBulletsBefore(long startTime)
	{
		this.writeLock.lock();
		try
		{
			Iterator iter = bullets.iterator();
			while (iter.hasNext())
			{
				BaseBullet bullet = (BaseBullet) iter.next();
				if (bullet.startTime < startTime)
				{
					iter.remove();
					size--;
				}
			}
		}
		finally
		{
			this.writeLock.unlock();
		}
	}

	public BulletDispatcher getSubTrack(long startTime, long endTime)
	{
		this.readLock.lock();
		try
		{
			// Returns null for an empty track or for an empty or reversed window, for example
			// start 5000 and end 5000.
			if ((this.bullets == null) || (this.bullets.size() == 0))
			{
				return null;
			}
			if (endTime - startTime <= 0L)
			{
				return null;
			}

			// The requested start minus the cached window's lower bound; a negative result means
			// the request begins before that window.
			long startTime1 = startTime - startSentinel.startTime;
			// Reuse needs both sentinels set (not -1) and the request inside the old bounds. For
			// example, bounds 998 to 5004 and a request of 1000 to 5000 reuse the view and only
			// refresh its count.
			if ((!isSentinel(startSentinel)) && (!isSentinel(endSentinel)) && (startTime1 >= 0L) && (endTime <= endSentinel.startTime))
			{
				this.subTrack.size = this.subTrack.bullets.size();
				return this.subTrack;
			}

			// Bounds are widened by 2 below and 4 above the request. Each sentinel's fields are
			// set before subSet receives it, because subSet compares its bounds against bullets
			// through the comparator.
			startSentinel.startTime = (startTime - 2L);
			startSentinel.status = 127;
			endSentinel.startTime = (endTime + 4L);
			endSentinel.status = 0;

			// subSet returns a live view of this set, and the private constructor gives the window
			// the same locks. Adding a bullet outside the bounds through the view throws
			// IllegalArgumentException.
			this.subTrack = new BulletTrack(this.readLock, this.writeLock, this.bullets.subSet(startSentinel, endSentinel));
			return this.subTrack;
		}
		finally
		{
			this.readLock.unlock();
		}
	}

	/**
	 * Returns the tracked counter, not bullets.size(). For a window it is the count when the
	 * window was last returned by getSubTrack.
	 */
	@Override
	public int getCount()
	{
		this.readLock.lock();
		try
		{
			return this.size;
		}
		finally
		{
			this.readLock.unlock();
		}
	}

	/**
	 * Clears the set and then the cached window. The window is a view of the same set, so it is
	 * already empty by then and only its counter changes.
	 */
	public void clearBullets()
	{
		this.writeLock.lock();
		try
		{
			if (this.bullets != null)
			{
				this.bullets.clear();
				this.size = 0;
			}
			if (this.subTrack != null)
			{
				this.subTrack.clearBullets();
			}
		}
		finally
		{
			this.writeLock.unlock();
		}
	}

	@Override
	public void setRowListener(BulletRowPolicy policy)
	{
		// Although this takes the lock named read, it can remove bullets. For a track built by
		// type, this is the same lock that writes use.
		this.readLock.lock();
		try
		{
			if (policy == null)
			{
				return;
			}
			if (this.bullets == null)
			{
				return;
			}
			// The full count goes to the policy so it can refuse the walk up front. A refusal also
			// skips reset.
			if (!policy.hasRoomInRow(this.bullets.size()))
			{
				return;
			}

			if (!this.bullets.isEmpty())
			{
				int i = 0;
				Iterator iter = this.bullets.iterator();
				while (iter.hasNext())
				{
					BaseBullet bullet = (BaseBullet) iter.next();
					// For example, a status of 3 removes this bullet and then ends the walk, while
					// 2 keeps the bullet and ends the walk. The index i counts removed bullets
					// too.
					int status;
					// bit 0: remove this bullet, bit 1: stop iterating
					if ((Integer.lowestOneBit(status = policy.assignRow(i++, bullet)) == 1))
					{
						iter.remove();
						size--;
					}

					if (Integer.lowestOneBit(status >> 1) == 1)
					{
						break;
					}
				}
			}
			// Runs after the walk whether it finished or stopped early, but not when one of the
			// guards above returned first.
			policy.reset();
		}
		finally
		{
			this.readLock.unlock();
		}
	}

	private void initSentinels()
	{
		this.startSentinel = createSentinel("start");
		this.endSentinel = createSentinel("ebd");
		// -1 marks a sentinel as unset, which fails the reuse check in getSubTrack and forces the
		// first window to be built.
		this.startSentinel.startTime = -1L;
		this.endSentinel.startTime = -1L;
	}

	private boolean isSentinel(BaseBullet bullet)
	{
		return bullet.startTime == -1L;
	}

	private BaseBullet createSentinel(String text)
	{
		return new TextBullet(text);
	}
}
