/*
 * Hides the host's tip when run as a posted task.
 */
package com.tencent.qqlive.ona.channel;

class HideTipsTask implements Runnable {
	final RecommendPagerFragment host;

	HideTipsTask(RecommendPagerFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.hideXiaomeiTip();
	}
}
