package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Holds the arguments for one deferred insert; every field is final and is read only in run.
 */
class AddDownloadRecordTask implements Runnable {
    final CacheItem cacheItem;
    final DownloadRecordManager recordManager;
    final String title;
    final String definition;
    final String copyRightName;

    AddDownloadRecordTask(DownloadRecordManager downloadRecordManager, CacheItem cacheItem, String title, String definition, String copyRightName) {
        this.recordManager = downloadRecordManager;
        this.cacheItem = cacheItem;
        this.title = title;
        this.definition = definition;
        this.copyRightName = copyRightName;
    }

    @Override
    public void run() {
        IDownloadRecord createDownloadRecord;
        IDownloadRecord iDownloadRecord = null;
        if (this.cacheItem != null) {
            String str;
            AppLog.info("DownloadRecordInfoManager", String.format("addDownloadRecord 1, title = %s, definition = %s, copyRightName = %s", new Object[]{this.title, this.definition, this.copyRightName}));
            // The group id is the lid, else the cid when it differs from the vid
            if (!TextUtils.isEmpty(this.cacheItem.lid)) {
                str = this.cacheItem.lid;
            } else if (TextUtils.isEmpty(this.cacheItem.cid) || this.cacheItem.cid.equals(this.cacheItem.vid)) {
                // Example: with lid empty, cid "c1" and vid "v1", the branch below gives "c1".
                // When cid is empty or equal to vid, the group id is null, and that null is passed
                // on to the insert and to the report.
                str = null;
            } else {
                str = this.cacheItem.cid;
            }
            boolean z = this.cacheItem.isCharge == 1;
            if (z) {
                IDownloadFacade facade = FacadeFactory.getFacade(FacadeFactory.P2P);
                // With no P2P facade the record stays null, because iDownloadRecord is never
                // assigned, so the block below is skipped and nothing is inserted.
                createDownloadRecord = facade != null ? facade.createDownloadRecord() : iDownloadRecord;
            } else {
                createDownloadRecord = FactoryManager.getDownloadManager().createDownloadRecord();
            }
            if (!(createDownloadRecord == null || this.cacheItem == null)) {
                AppLog.info("DownloadRecordInfoManager", String.format("addDownloadRecord 2, title = %s, definition = %s, copyRightName = %s", new Object[]{this.title, this.definition, this.copyRightName}));
                createDownloadRecord.setCoverId(this.cacheItem.cid);
                createDownloadRecord.setVideoName(this.title);
                createDownloadRecord.setEpisodeId(this.cacheItem.vid);
                // Only charged items call setCharge; every other record keeps the flag it was
                // created with.
                if (this.cacheItem.isCharge == 1) {
                    createDownloadRecord.setCharge(true);
                }
                // The episode name is the poster's second line, a space, then videoName when the
                // second line is non-empty; for example, "Ep 3" and "Pilot" give "Ep 3 Pilot".
                // Otherwise it is videoName alone, which may be null.
                String episodeName = "";
                if (this.cacheItem.poster != null) {
                    createDownloadRecord.setImageUrl(this.cacheItem.poster.imageUrl);
                    episodeName = !TextUtils.isEmpty(this.cacheItem.poster.secondLine) ? this.cacheItem.poster.secondLine : "";
                }
                if (!TextUtils.isEmpty(episodeName)) {
                    episodeName = episodeName + " " + this.cacheItem.videoName;
                } else {
                    episodeName = this.cacheItem.videoName;
                }
                createDownloadRecord.setEpisodeName(episodeName);
                createDownloadRecord.setTotalFileSize(this.cacheItem.fileSize);
                // The chosen definition is stored as the record's format; FileSizeUpdateTask later
                // passes getFormat() to the getvinfo size request.
                createDownloadRecord.setFormat(this.definition);
                // The raw lid and the derived group id are passed separately; the report below
                // logs the same values.
                this.recordManager.insertDownloadRecord(createDownloadRecord, this.cacheItem.lid, str, this.copyRightName);
                MTAReport.reportUserEvent("cachechoice_add_download_task", "lid", this.cacheItem.lid, "cid", this.cacheItem.cid, "vid", this.cacheItem.vid, "groupId", str, "definition", this.definition);
            }
        }
    }
}
