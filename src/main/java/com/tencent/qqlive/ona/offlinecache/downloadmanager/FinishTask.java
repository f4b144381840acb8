/*
 * Runnable for a finished download. Running it first notifies the dispatcher's download listeners
 * by record id through FinishCallback, then notifies the cache listeners through
 * FinishCacheCallback, which reads the stored record.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;

class FinishTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;
	final IDownloadRecord record;


	FinishTask(DownloadEventDispatcher dispatcher, String recordId, IDownloadRecord record)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
		this.record = record;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new FinishCallback(this));
		dispatcher.cacheListeners.visitAll(new FinishCacheCallback(this));
	}
}
