/*
 * Runnable carrying one record id; running it passes an ErrorCallback to the dispatcher's download
 * listeners to report the error.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class ErrorTask implements Runnable
{
	final DownloadEventDispatcher dispatcher;
	final String recordId;


	ErrorTask(DownloadEventDispatcher dispatcher, String recordId)
	{
		this.dispatcher = dispatcher;
		this.recordId = recordId;
	}

	@Override
	public void run()
	{
		dispatcher.downloadListeners.visitAll(new ErrorCallback(this));
	}
}
