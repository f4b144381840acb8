/*
 * Runs one download request on a worker thread: it gives the thread a Looper, initialises the
 * DownloadAssistant singleton with the context, then starts it with the bundle and logs which page
 * the start result chose.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.ads.utility.AdLog;

/**
 * Download thread 
 */

public class AdDownloadTask implements Runnable {
	Bundle bundle;
	Context context;
	public AdDownloadTask(Bundle bundle, Context context) {
		this.bundle = bundle;
		this.context = context;
	}

	@Override 
	public void run() {
		// Looper.prepare() throws if the thread already has a Looper, so the task needs a thread
		// that has none.
		Looper.prepare();
		DownloadAssistant.getInstance().init(context);
		if(DownloadAssistant.getInstance().start(bundle))
			AdLog.v("AdDownloader", "call qqdownloader detail page");
		else
			AdLog.v("AdDownloader", "call qqdownloader h5 page");
	}
}
