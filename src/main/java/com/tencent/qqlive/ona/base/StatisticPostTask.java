/*
 * Carries an event name and its parameters so Statistic.report can run later, on whichever thread
 * executes this task.
 */
package com.tencent.qqlive.ona.base;

import java.util.HashMap;

class StatisticPostTask
	implements Runnable {
	public final HashMap<String, String> params;
	public final String eventName;

	public StatisticPostTask(HashMap<String, String> params, String eventName) {
		this.params = params;
		this.eventName = eventName;
	}

	@Override
	public void run() {
		Statistic.report(this.params, this.eventName);
	}
}
