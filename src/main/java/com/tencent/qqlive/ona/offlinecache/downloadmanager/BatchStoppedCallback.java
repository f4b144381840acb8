/*
 * Visitor that tells one download listener a batch has stopped, passing the id and record lists
 * stored in its BatchStoppedTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class BatchStoppedCallback implements ItemVisitor<IDownloadListener>
{
	final BatchStoppedTask task;

	BatchStoppedCallback(BatchStoppedTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadBatchedStopped(task.ids, task.records);
	}
}
