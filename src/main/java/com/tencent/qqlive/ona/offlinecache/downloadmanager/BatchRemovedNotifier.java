/*
 * Forwards a batched removal to one download listener, passing the id and record lists held by the
 * BatchedRemovedTask it was built with.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.ItemVisitor;

class BatchRemovedNotifier implements ItemVisitor<IDownloadListener>
{
	final BatchedRemovedTask batch;

	BatchRemovedNotifier(BatchedRemovedTask batch)
	{
		this.batch = batch;
	}

	@Override
	public void visit(IDownloadListener object)
	{
		object.onDownloadBatchedRemoved(batch.downloadIds, batch.downloadRecords);
	}
}
