/*
 * Runnable holding the ids and records of a started batch; when run, it wraps itself in a
 * BatchStartedCallback and hands that to the dispatcher's download listeners.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import java.util.List;

class BatchStartedTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final List ids;
	final List records;


	BatchStartedTask(DownloadEventDispatcher dispatcher, List ids, List records)
	{
		this.dispatcher = dispatcher;
		this.ids = ids;
		this.records = records;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new BatchStartedCallback(this));
	}
}
