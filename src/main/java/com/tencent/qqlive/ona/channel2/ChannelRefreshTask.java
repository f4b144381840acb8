package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataResponse;

import java.util.ArrayList;

/**
 * 频道刷新任务
 */
class ChannelRefreshTask implements Runnable {
    final ChannelDataModel owner;
    ChannelRefreshTask(ChannelDataModel owner) {
        this.owner = owner;
    }

    /**
     * Runs on a pool thread. Existing data is re-notified as-is. With an empty list and caching
     * enabled, the list is filled from the cache file. In both cases loadIfExpired runs
     * afterwards, so stale data is shown first and then refreshed.
     */
    @Override
    public void run() {
        if(owner.dataList.size() > 0) {
            owner.hasLoaded = false;
            owner.notifyLoadFinish(owner, 0, true, owner.hasNextPage); //数据列表已经有数据了，直接刷新，更新页面
        } else {
            if(owner.cacheEnabled) { // 从缓存加载数据
                ChannelDataResponse cachedData = new ChannelDataResponse();
                boolean isSuccess = ProtocolPackage.readFromCache(cachedData, owner.cacheKey);
                if(isSuccess && cachedData.data != null && !cachedData.data.isEmpty()) { //预读cache数据
                    //处理Cache缓存
                    ArrayList<ItemHolder> dataList = ONAViewTools.processResponse(cachedData.data, owner.groupIds,false);
                    owner.dataList.clear();
                    owner.pendingDataList.clear();
                    owner.dataList.addAll(dataList);
                    owner.attachInfo = cachedData.pageContext;
                    owner.refreshContext = cachedData.refreshContext;
                    owner.hasNextPage = cachedData.hasNextPage;
                    owner.hasLoaded = false;
                    owner.notifyLoadFinish(owner, 0, true, owner.hasNextPage); //用缓存数据更新页面
                }
            }
        }

        // The send records its request id itself, under the model's lock: set again here, after an
        // answer that came back at once (no network) had cleared it, it kept later refreshes from sending.
        owner.loadIfExpired(); // 缓存过期则刷新
    }
}
