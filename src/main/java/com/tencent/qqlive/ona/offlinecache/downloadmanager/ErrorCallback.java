/*
 * Visitor that reports a download error to one download listener, using the record id carried by
 * its ErrorTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class ErrorCallback implements ItemVisitor<IDownloadListener>
{
	final ErrorTask task;

	ErrorCallback(ErrorTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadError(task.recordId);
	}
}
