/*
 * Receives the cache-list reply for one request and forwards its first CacheItem to
 * DownloadRecordManager.postCacheResult. The whole response goes with it, along with the
 * definition, DLNA flag and activity captured at construction.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.app.Activity;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;

class CacheListCallback implements ResultCallback {
    final int isCharge;
    final String definition;
    final boolean isDlna;
    final Activity activity;
    final DownloadRecordManager recordManager;

    CacheListCallback(DownloadRecordManager downloadRecordManager, int i, String str, boolean z, Activity activity) {
        this.recordManager = downloadRecordManager;
        this.isCharge = i;
        this.definition = str;
        this.isDlna = z;
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        GetCacheListResponse getCacheListResponse;
        // A non-zero errCode, a null response, a non-zero server errCode or an empty list is
        // dropped without any message.
        if (errCode == 0 && response != null) {
            getCacheListResponse = (GetCacheListResponse) response;
            if (getCacheListResponse.errCode == 0 && !CommonUtils.isEmpty(getCacheListResponse.cacheList)) {
                // Only the first item is used; any further items in cacheList are ignored.
                CacheItem cacheItem = (CacheItem) getCacheListResponse.cacheList.get(0);
                // The caller's charge flag overwrites whatever the server item held;
                // AddDownloadRecordTask later picks the P2P facade when it is 1.
                cacheItem.isCharge = this.isCharge;
                this.recordManager.postCacheResult(cacheItem, getCacheListResponse, this.definition, this.isDlna, this.activity);
            }
        }
    }
}
