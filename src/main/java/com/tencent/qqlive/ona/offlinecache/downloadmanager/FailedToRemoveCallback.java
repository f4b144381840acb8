/*
 * Visitor that tells one download listener a record could not be removed, using the record id
 * carried by its FailedToRemoveTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class FailedToRemoveCallback implements ItemVisitor<IDownloadListener>
{
	final FailedToRemoveTask task;

	FailedToRemoveCallback(FailedToRemoveTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadFailedToRemove(task.recordId);
	}
}
