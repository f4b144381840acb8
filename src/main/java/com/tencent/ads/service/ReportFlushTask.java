/*
 * Makes one pass over PingQueue's reportQueue while AppEnv.canReport allows it. The size is read
 * once, so events put back during the pass wait for the next run. Each event gets one attempt, by
 * POST when it has post data and by GET otherwise. It is removed on success or after its fifth
 * failure, and otherwise re-queued and updated.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.network.AdUrlBuilder;
import com.tencent.ads.utility.AppEnv;

class ReportFlushTask implements Runnable {
	final PingQueue reporter;
	
	ReportFlushTask(PingQueue reporter) {
		this.reporter = reporter;
	}

	@Override
	public void run() {
		if (AppEnv.canReport()) {
			int qSize = reporter.reportQueue.size();
			if (qSize == 0) {
				reporter.onQueueEmpty();
			}
			for (; qSize-- > 0;) {
				ReportEvent reportEvent = reporter.reportQueue.poll();
				if (reportEvent != null) {
					reportEvent.incrementRetryCount();
					boolean pingSuccess = false;
					String url = reportEvent.getUrl();
					if (!TextUtils.isEmpty(reportEvent.getPostData())) {
						// **** 使用post方式
						pingSuccess = AdUrlBuilder.pingPost(url,
								reportEvent.getPostData());
					} else {
						// **** 使用get方式
						if (reportEvent.isAppendRt() && reportEvent.getRetryCount() > 0) {
							// url is a local copy, so rt is never stacked across retries: the
							// first attempt sends &rt=1 and the second &rt=2.
							url += "&rt=" + reportEvent.getRetryCount();
						}
						pingSuccess = AdUrlBuilder.pingGet(url);
					}
					if (pingSuccess) {
						reporter.removeEvent(reportEvent.getReportKey());
					} else {
						if (reportEvent.getRetryCount() < 5) {
							reporter.reportQueue.offer(reportEvent);
							reporter.updateEvent(reportEvent);
						} else {
							reporter.removeEvent(reportEvent.getReportKey());
						}
					}
				}
			}
		}
	}
}
