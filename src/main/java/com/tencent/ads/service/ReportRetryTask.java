/*
 * Pings one event once. On failure it re-queues and saves the event and schedules a flush, where
 * ReportFlushTask handles later retries; a null event does nothing.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.AdUrlBuilder;

class ReportRetryTask implements Runnable {
	final PingQueue reporter;
	private final ReportEvent event;

	ReportRetryTask(PingQueue reporter, ReportEvent event) {
		this.reporter = reporter;
		this.event = event;
	}

	@Override
	public void run() {
		if (this.event != null && !AdUrlBuilder.pingEvent(this.event)) {
			reporter.reportQueue.offer(this.event);
			reporter.saveEvent(this.event);
			reporter.scheduleFlush();
		}
	}
}
