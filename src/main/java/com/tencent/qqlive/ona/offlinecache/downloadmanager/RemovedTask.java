/*
 * Runnable carrying one record id; running it passes a RemovedCallback to the dispatcher's
 * download listeners to report the removal.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class RemovedTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	RemovedTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new RemovedCallback(this));
	}
}
