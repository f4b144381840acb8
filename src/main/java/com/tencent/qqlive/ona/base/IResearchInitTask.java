/*
 * Runs the iResearch setup with the captured context on whichever thread executes it.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

final class IResearchInitTask
	implements Runnable {
	final Context context;

	IResearchInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AppInit.initIResearch(this.context);
	}
}
