/*
 * Like StatisticPostTask, hands a raw parameter map and event name to Statistic.report when run.
 */
package com.tencent.qqlive.ona.base;

import java.util.HashMap;

class StatisticReportTask implements Runnable {
	final Statistic statistic;
	final HashMap params;
	final String eventName;

	StatisticReportTask(Statistic statistic, HashMap params, String eventName) {
		this.statistic = statistic;
		this.params = params;
		this.eventName = eventName;
	}

	@Override
	public void run() {
		Statistic.report(this.params, this.eventName);
	}
}
