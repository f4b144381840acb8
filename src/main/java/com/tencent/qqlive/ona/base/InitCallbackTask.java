/*
 * Runs log-system setup with the Application held by the InitPostTask that posted it.
 */
package com.tencent.qqlive.ona.base;

class InitCallbackTask
	implements Runnable {
	final InitPostTask parent;

	InitCallbackTask(InitPostTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		AppBootstrap.initLogSystem(parent.application);
	}
}
