/*
 * Fills a CacheListModel on the thread pool. It reports items the model already holds; otherwise,
 * when caching is on, it restores the first page from the on-disk response cache. It then always
 * asks the network for a fresh first page, whose reply arrives in CacheListModel.onResult.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;

import java.util.ArrayList;

class CacheListLoadTask implements Runnable {
    final CacheListModel model;

    CacheListLoadTask(CacheListModel cacheListModel) {
        this.model = cacheListModel;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (this.model.cacheItems.size() > 0) {
                this.model.notifyLoadFinish(this.model, 0, true, this.model.hasNextPage);
            } else {
                if (this.model.cacheEnabled) {
                    GetCacheListResponse response = new GetCacheListResponse();
                    if (ProtocolPackage.readFromCache(response, this.model.cacheKey)) {
                        // A missing, unreadable or empty cached list leaves the model as it was
                        // and sends no notification; the network request below still goes out.
                        if ((response.cacheList != null) && (!response.cacheList.isEmpty())) {
                            ArrayList items = this.model.buildCacheItems(response, true);
                            this.model.cacheItems.clear();
                            this.model.pendingItems.clear();
                            this.model.cacheItems.addAll(items);
                            this.model.pageContext = response.pageContext;
                            this.model.hasNextPage = response.hasNextPage;
                            this.model.notifyLoadFinish(this.model, 0, true, this.model.hasNextPage);
                        }
                    }
                }
            }
            // If a first-page request is already in flight, requestFirstPage returns its id
            // instead of sending another.
            this.model.firstPageRequestId = this.model.requestFirstPage();
            return;
        }


    }
}
