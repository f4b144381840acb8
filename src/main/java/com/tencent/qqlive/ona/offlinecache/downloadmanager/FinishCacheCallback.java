/*
 * Visitor that calls onSwitchFailed on a directory-switch callback with the cover id and episode
 * id read from the FinishTask's record, so that record must be non-null.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.offlinecache.callback.DirectorySwitchCallback;

class FinishCacheCallback implements ItemVisitor<DirectorySwitchCallback>
{
	final FinishTask task;

	FinishCacheCallback(FinishTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(DirectorySwitchCallback object)
	{
		object.onSwitchFailed(task.record.getCoverId(), task.record.getEpisodeId());
	}
}
