/*
 * Visitor that reports a finished download to one download listener, using the record id carried
 * by its FinishTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class FinishCallback implements ItemVisitor<IDownloadListener>
{
	final FinishTask task;

	FinishCallback(FinishTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadFinish(task.recordId);
	}
}
