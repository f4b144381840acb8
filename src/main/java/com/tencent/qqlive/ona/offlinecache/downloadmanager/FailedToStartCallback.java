/*
 * Visitor that tells one download listener a record could not be started, using the record id
 * carried by its FailedToStartTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class FailedToStartCallback implements ItemVisitor<IDownloadListener>
{
	final FailedToStartTask task;

	FailedToStartCallback(FailedToStartTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadFailedToStart(task.recordId);
	}
}
