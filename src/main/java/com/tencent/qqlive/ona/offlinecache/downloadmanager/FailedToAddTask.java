/*
 * Runnable carrying one record id; running it passes a FailedToAddCallback to the dispatcher's
 * download listeners to report the failed add.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class FailedToAddTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	FailedToAddTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new FailedToAddCallback(this));
	}
}
