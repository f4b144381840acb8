/*
 * Runnable carrying one record id; running it passes a ProgressCallback to the dispatcher's
 * download listeners to report progress.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class ProgressTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	ProgressTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new ProgressCallback(this));
	}
}
