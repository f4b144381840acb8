package com.tencent.ads.service;

import android.content.SharedPreferences;

import com.tencent.ads.utility.AdUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The ad SDK's report queue. Each added event gets one attempt at once (ReportRetryTask); a
 * failed one is stored under its report key, so it survives a restart, and is retried by the
 * flush that runs a minute later (ReportFlushTask) until it succeeds or has failed five times.
 */
public class PingQueue {
	private static final String SP_NAME = "com.tencent.ads.ping";
	private static final long FLUSH_DELAY = 60;
	private static PingQueue instance;

	final ConcurrentLinkedQueue<ReportEvent> reportQueue = new ConcurrentLinkedQueue<ReportEvent>();
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private boolean flushScheduled;
	private boolean started;

	public static synchronized PingQueue getInstance() {
		if (instance == null) {
			instance = new PingQueue();
		}
		return instance;
	}

	/** Takes the stored events back into the queue (once) and schedules a flush. */
	public synchronized void start() {
		if (!started && AdUtils.CONTEXT != null) {
			started = true;
			for (Map.Entry<String, ?> entry : getSp().getAll().entrySet()) {
				ReportEvent event = ReportEvent.fromStorageString(String.valueOf(entry.getValue()));
				if (event != null) {
					event.setReportKey(entry.getKey());
					reportQueue.offer(event);
				}
			}
		}
		scheduleFlush();
	}

	public void add(ReportEvent event) {
		if (event != null) {
			if (event.getReportKey() == null) {
				event.setReportKey(AdUtils.getUUID());
			}
			executor.execute(new ReportRetryTask(this, event));
		}
	}

	public void flush() {
		executor.execute(new ReportFlushTask(this));
	}

	synchronized void scheduleFlush() {
		if (!flushScheduled) {
			flushScheduled = true;
			executor.schedule(new Runnable() {
				@Override
				public void run() {
					synchronized (PingQueue.this) {
						flushScheduled = false;
					}
					new ReportFlushTask(PingQueue.this).run();
					if (!reportQueue.isEmpty()) {
						scheduleFlush();
					}
				}
			}, FLUSH_DELAY, TimeUnit.SECONDS);
		}
	}

	void onQueueEmpty() {
		getSp().edit().clear().apply();
	}

	void saveEvent(ReportEvent event) {
		getSp().edit().putString(event.getReportKey(), event.toStorageString()).apply();
	}

	void updateEvent(ReportEvent event) {
		saveEvent(event);
	}

	void removeEvent(String reportKey) {
		if (reportKey != null) {
			getSp().edit().remove(reportKey).apply();
		}
	}

	private SharedPreferences getSp() {
		return AdUtils.getSp(SP_NAME, 0);
	}
}
