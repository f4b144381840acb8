/*
 * Reconciles total file sizes between each DownloadRecordInfo in the list and the matching
 * download record, found by episode id. An info without a size takes the record's size. If the
 * record has none either, the task asks the getvinfo service and saves the result, or 0, to the
 * info and to recordInfoDb. An info that already has a size copies it onto a record that lacks
 * one.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IGetvinfoCGI;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;

import java.util.List;

class FileSizeUpdateTask implements Runnable {
    final List recordInfos;
    final DownloadRecordManager recordManager;

    FileSizeUpdateTask(DownloadRecordManager downloadRecordManager, List list) {
        this.recordManager = downloadRecordManager;
        this.recordInfos = list;
    }

    @Override
    public void run() {
        long fileSize;
        for (DownloadRecordInfo downloadRecordInfo : (List<DownloadRecordInfo>) this.recordInfos) {
            if (downloadRecordInfo.getTotalFileSize() <= 0) {
                IDownloadRecord findRecordByEpisodeId = this.recordManager.findRecordByEpisodeId(downloadRecordInfo.getEpisodeId());
                if (findRecordByEpisodeId != null) {
                    if (findRecordByEpisodeId.getTotalFileSize() > 0) {
                        fileSize = findRecordByEpisodeId.getTotalFileSize();
                    } else {
                        // Ask the server for the size, then re-read the record since it may have changed meanwhile
                        IGetvinfoResult iGetvinfoResult;
                        IGetvinfoCGI getvinfo = FactoryManager.getvinfo(FactoryManager.NONP2P);
                        if (getvinfo != null) {
                            iGetvinfoResult = getvinfo.request(1, downloadRecordInfo.getEpisodeId(), findRecordByEpisodeId.getFormat(), false);
                        } else {
                            iGetvinfoResult = null;
                        }
                        findRecordByEpisodeId = this.recordManager.findRecordByEpisodeId(downloadRecordInfo.getEpisodeId());
                        // If the record vanished or gained a size during the request, this info is
                        // skipped, and neither it nor the database is updated.
                        if (findRecordByEpisodeId == null || findRecordByEpisodeId.getTotalFileSize() > 0) {
                            continue;
                        } else {
                            if (iGetvinfoResult == null || iGetvinfoResult.getFileSize() <= 0) {
                                // No usable result: the info gets 0 and the record keeps its
                                // missing size.
                                fileSize = 0;
                            } else {
                                fileSize = iGetvinfoResult.getFileSize();
                                findRecordByEpisodeId.setTotalFileSize(fileSize);
                            }
                        }
                    }
                } else {
                    // No matching record: the info is saved with size 0.
                    fileSize = 0;
                }
                downloadRecordInfo.setTotalFileSize(fileSize);
                // The info is written back for both fetched and zero sizes, so a later run retries
                // any info still at 0.
                this.recordManager.recordInfoDb.updateRecord(downloadRecordInfo);
            } else {
                // Sizes flow from info to record only when the record lacks one; in this branch a
                // record's positive size is never overwritten.
                IDownloadRecord findRecordByEpisodeId2 = this.recordManager.findRecordByEpisodeId(downloadRecordInfo.getEpisodeId());
                if (findRecordByEpisodeId2 != null && findRecordByEpisodeId2.getTotalFileSize() <= 0) {
                    findRecordByEpisodeId2.setTotalFileSize(downloadRecordInfo.getTotalFileSize());
                }
            }
        }
    }
}
