package com.tencent.beacon.scheduler.common.report;

import com.tencent.beacon.scheduler.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest access records (at most 100) for the quality report, and logs each.
 */
public final class ReportSender {
	private static ReportSender instance;
	private static final List<ReportRecord> records = new ArrayList<ReportRecord>();

	public static synchronized ReportSender getInstance() {
		if (instance == null)
			instance = new ReportSender();
		return instance;
	}

	public static void report(ReportRecord record) {
		Logger.debug("ReportSender", record.toString());
		synchronized (records) {
			if (records.size() >= 100)
				records.remove(0);
			records.add(record);
		}
	}

	public static List<ReportRecord> getRecords() {
		synchronized (records) {
			return new ArrayList<ReportRecord>(records);
		}
	}
}
