/*
 * Visitor that reports a started download to one download listener, using the record id carried by
 * its StartedTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class StartedCallback implements ItemVisitor<IDownloadListener>
{
	final StartedTask task;

	StartedCallback(StartedTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadStarted(task.recordId);
	}
}
