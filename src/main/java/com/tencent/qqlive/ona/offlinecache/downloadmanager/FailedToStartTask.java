/*
 * Runnable carrying one record id; running it passes a FailedToStartCallback to the dispatcher's
 * download listeners to report the failed start.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class FailedToStartTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	FailedToStartTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new FailedToStartCallback(this));
	}
}
