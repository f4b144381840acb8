/*
 * Visitor that reports a removed record to one download listener, using the record id carried by
 * its RemovedTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class RemovedCallback implements ItemVisitor<IDownloadListener>
{
	final RemovedTask task;

	RemovedCallback(RemovedTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadRemoved(task.recordId);
	}
}
