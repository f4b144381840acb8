/*
 * Sends one "dl_app_exit_record_status" event per waiting download record, with its type, cover
 * id, episode id, current network type and status; DownloadHelper.postExitReport runs it on the
 * thread pool. It reports nothing while DownloadHelper.cacheManager is null or there are no
 * waiting records.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;

import java.util.List;

final class ExitRecordReporter implements Runnable {
    ExitRecordReporter() {
    }

    @Override
    public void run() {
        if (DownloadHelper.cacheManager != null) {
            List<IDownloadRecord> waitingRecords = DownloadHelper.cacheManager.getWaitingRecords();
            if (waitingRecords != null && waitingRecords.size() > 0) {
                for (IDownloadRecord iDownloadRecord : waitingRecords) {
                    // The network type is "unknown" when NetworkUtils has no current state.
                    String[] strArr = new String[]{"type", String.valueOf(iDownloadRecord.getType()), "cid", iDownloadRecord.getCoverId(), "vid", iDownloadRecord.getEpisodeId(), "network_type", NetworkUtils.getCurrentState() != null ? String.valueOf(NetworkUtils.getCurrentState().networkType) : "unknown", "downloadrecord_status", String.valueOf(iDownloadRecord.getCurrState())};
                    MTAReport.reportUserEvent("dl_app_exit_record_status", strArr);
                }
            }
        }
    }
}
