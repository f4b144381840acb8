/*
 * Runnable holding the ids and records of a stopped batch; when run, it wraps itself in a
 * BatchStoppedCallback and hands that to the dispatcher's download listeners.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import java.util.List;

class BatchStoppedTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final List ids;
	final List records;


	BatchStoppedTask(DownloadEventDispatcher dispatcher, List ids, List records)
	{
		this.dispatcher = dispatcher;
		this.ids = ids;
		this.records = records;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new BatchStoppedCallback(this));
	}
}
