/*
 * Base class for builders that produce a BulletTrack once and keep it. Callers set layout params
 * and a scheduler first. On first use, getTrack calls the subclass's buildTrack and wraps the call
 * in BulletMonitor start and finish hooks.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMonitor;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;

public abstract class BulletBuilder
{
	protected BulletScheduler scheduler;
	private BulletTrack track;
	protected int viewWidth;
	protected int viewHeight;
	protected float scale;
	private BulletLayoutParams layoutParams;

	protected abstract BulletTrack buildTrack();

	/**
	 * Copies width, height and scale out of params when called. Later changes to params do not
	 * reach these fields.
	 */
	public BulletBuilder setLayoutParams(BulletLayoutParams params)
	{
		this.layoutParams = params;
		this.viewWidth = params.getWidth();
		this.viewHeight = params.getHeight();
		this.scale = params.getScale();
		return this;
	}

	public BulletBuilder setScheduler(BulletScheduler scheduler)
	{
		this.scheduler = scheduler;
		return this;
	}

	public BulletTrack getTrack()
	{
		// A null result is not kept, so each later call runs buildTrack again and reports another
		// build start. onBuildFinished runs only when a track comes back.
		if (this.track != null)
		{
			return this.track;
		}

		BulletMonitor.onBuildStart();
		this.track = buildTrack();
		if (this.track != null)
		{
			BulletMonitor.onBuildFinished();
		}
		return this.track;
	}

	public void release()
	{
	}
}
