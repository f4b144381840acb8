package com.tencent.beacon.scheduler.common.report;

/**
 * sets up the reporting of the scheduler
 */
public final class SchedulerInitializer {

	public static void init() {
		ReportSender.getInstance();
	}
}
