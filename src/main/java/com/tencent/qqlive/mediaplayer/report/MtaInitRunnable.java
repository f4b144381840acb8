/*
 * Runnable that, when run, initializes the MTA statistics configuration using the application
 * context and the SDK debug-mode flag.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;

final class MtaInitRunnable implements Runnable {

	final Context context;

	MtaInitRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		MtaOptions.initMTAConfig(context.getApplicationContext(), SDKMgrWrapper.isDebugMode_());
	}
}
