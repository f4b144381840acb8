/*
 * Runnable carrying one record id; running it passes a StartedCallback to the dispatcher's
 * download listeners to report the start.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class StartedTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	StartedTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new StartedCallback(this));
	}
}
