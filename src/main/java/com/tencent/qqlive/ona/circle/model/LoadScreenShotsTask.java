/*
 * Fills a CirclePublishModel from memory or its cache file ahead of the network reply, writing its
 * package-visible fields directly.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CircleGetScreenShotsResponse;

/**
 * Runs on a pool thread. It reports in-memory or cached data first, then on every path calls
 * refreshDataFromNetwork.
 */
class LoadScreenShotsTask implements Runnable {
    final CirclePublishModel model;

    LoadScreenShotsTask(CirclePublishModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model.dataList.size() > 0) {
            // Data already in memory is reported at once without reading the cache.
            model.notifyLoadFinish(this.model, 0, true, this.model.hasNextPage);
        } else if (this.model.cacheEnabled) {
            CircleGetScreenShotsResponse cached = new CircleGetScreenShotsResponse();
            // A failed cache read sends no notification; only the network reply will.
            if (ProtocolPackage.readFromCache(cached, this.model.getCachePath())) {
                WriteCircleMsgInfo msgInfo = new WriteCircleMsgInfo();
                if (this.model.mediaType == 0) {
                    msgInfo.friendsScreenShotList = CirclePublishModel.convertScreenShots(cached.imageList);
                } else if (this.model.mediaType == 1) {
                    msgInfo.circleShortVideoList = cached.videoList;
                }
                // The cached reply replaces the list with one item and restores its page context
                // and next-page flag, so a later next-page request continues from where that
                // cached reply ended.
                this.model.dataList.clear();
                this.model.dataList.add(msgInfo);
                this.model.attachInfo = cached.pageContext;
                this.model.hasNextPage = cached.hasNextPage;
                this.model.notifyLoadFinish(this.model, 0, true, false);
            }
        }
        // The returned request id is kept in firstRequestId.
        this.model.firstRequestId = this.model.refreshDataFromNetwork();
    }
}
