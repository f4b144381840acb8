/*
 * Loads the coin consumption list, showing the cached copy first and then refreshing it from the
 * server. loadData reads the cache at CachePaths.getCoinListPath, reports it at once if it is
 * non-empty, and then sends a CoinListRequest. onResult replaces coinItems and rewrites the cache
 * on success, so one load can notify listeners twice: once from the cache and once from the
 * network.
 */
package com.tencent.qqlive.ona.property.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CoinConsumeItem;
import com.tencent.qqlive.ona.protocol.jce.CoinListRequest;
import com.tencent.qqlive.ona.protocol.jce.CoinListResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;

/**
 * 央币列表数据
 *
 */
public class CoinListModel extends DelayedLoadModel implements ResultCallback{
    /**
     * -1 means idle. Any other value marks a pending request and makes loadData do nothing.
     */
    private int requestId = -1;
    /**
     * getCoinItems returns this same list, so callers see the later clear and addAll in place.
     */
    private final ArrayList<CoinConsumeItem> coinItems = new ArrayList<>();

    public ArrayList<CoinConsumeItem> getCoinItems() {
        return coinItems;
    }

    public void loadData() {
        AppLog.info("CoinListModel", "loadData");
        // When file logging is on, the full call stack is logged so that each loadData caller can
        // be traced.
        if(AppLog.isFileLogEnabled()) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stack) {
                AppLog.info("CoinListModel", element.toString());
            }
        }
        synchronized (this) {
            // While a request is pending, a second call neither re-reads the cache nor notifies.
            if (requestId == -1) {
                CoinListResponse response = new CoinListResponse();
                JceCacheUtils.readFromCache(response, CachePaths.getCoinListPath());
                if(!CollectionUtils.isEmpty(response.coinList)){
                    coinItems.clear();
                    coinItems.addAll(response.coinList);
                    notifyLoadFinish(this, 0, true, false);
                }

                CoinListRequest request = new CoinListRequest();
                request.showType = 0;
                requestId = ProtocolManager.nextRequestId();
                ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);
            }
        }
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct jceStructRequest, JceStruct jceStructResponse) {
        CoinListModel.this.requestId= -1;
        if (errCode == 0 && jceStructResponse != null && jceStructResponse instanceof CoinListResponse) {
            CoinListResponse response = (CoinListResponse) jceStructResponse;
            // An empty list or a non-zero server errCode keeps the current items and reports -865,
            // and the cache is left as it was.
            if (!CollectionUtils.isEmpty(response.coinList) && response.errCode == 0) {
                coinItems.clear();
                coinItems.addAll(response.coinList);
                JceCacheUtils.writeToCache(response, CachePaths.getCoinListPath());
                notifyLoadFinish(this, 0, true, false);
            } else {
                notifyLoadFinish(this, -865, true, false);
            }
        } else {
            // The transport error code, or 0 when the response had an unexpected type, is passed
            // through unchanged.
            notifyLoadFinish(this, errCode, true, false);
        }
    }

}
