/*
 * Visitor that tells one download listener a record could not be added, using the record id
 * carried by its FailedToAddTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class FailedToAddCallback implements ItemVisitor<IDownloadListener>
{
	final FailedToAddTask task;

	FailedToAddCallback(FailedToAddTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadFailedToAdd(task.recordId);
	}
}
