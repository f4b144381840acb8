/*
 * Visitor that reports download progress to one download listener, using the record id carried by
 * its ProgressTask.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class ProgressCallback implements ItemVisitor<IDownloadListener>
{
	final ProgressTask task;

	ProgressCallback(ProgressTask task)
	{
		this.task = task;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadProgress(task.recordId);
	}
}
