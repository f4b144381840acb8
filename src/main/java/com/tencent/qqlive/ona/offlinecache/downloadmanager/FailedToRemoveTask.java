/*
 * Runnable carrying one record id; running it passes a FailedToRemoveCallback to the dispatcher's
 * download listeners to report the failed removal.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class FailedToRemoveTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	FailedToRemoveTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new FailedToRemoveCallback(this));
	}
}
