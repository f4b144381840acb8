/*
 * Paged list model for the user's gift packs: each request carries the dataKey given at
 * construction, and each response's ItemData list becomes the model's rows without conversion.
 * userId and cacheKey start null and are filled in by GameMyGiftCacheTask, started from loadAsync.
 * Until then, parseDataList writes nothing to the cache.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackItemData;
import com.tencent.qqlive.ona.protocol.jce.GameMyGiftRequest;
import com.tencent.qqlive.ona.protocol.jce.GameMyGiftResponse;

import java.util.ArrayList;

public class GameMyGiftModel extends PagedListModel<GameGiftPackItemData> {
    /**
     * Never null, because a null constructor argument becomes an empty string, so every request
     * sends a non-null dataKey.
     */
    private String dataKey;
    String userId;
    String cacheKey;

    public GameMyGiftModel(String dataKey) {
        this.cacheKey = null;
        this.dataKey = dataKey == null? "": dataKey;
    }

    public void loadAsync() {
        ThreadPoolManager.getInstance().execute(new GameMyGiftCacheTask(this));
    }

    @Override
    protected int sendRefreshRequest() {
        JceStruct request = new GameMyGiftRequest();
        ((GameMyGiftRequest) request).dataKey = dataKey;
        int reqId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(reqId, request, this);
        return reqId;
    }

    @Override
    protected int sendNextPageRequest() {
        GameMyGiftRequest request = new GameMyGiftRequest();
        request.dataKey = dataKey;
        // Same as the refresh request plus attachInfo as pageContext.
        request.pageContext = attachInfo;
        int reqId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(reqId, request, this);
        return reqId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        if (response == null) {
            return -862;
        }

        GameMyGiftResponse resp = (GameMyGiftResponse) response;
        // Both branches give the response's own errCode: errCode 0 with null ItemData still
        // returns 0, whereas the home model maps that case to -862; only a null response yields
        // -862 here.
        return resp.errCode == 0 && resp.ItemData != null ? 0 : resp.errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((GameMyGiftResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((GameMyGiftResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<GameGiftPackItemData> parseDataList(JceStruct response, boolean filterErrType) {
        if (response == null) {
            return null;
        }

        // Written to the per-user cache only once the cache task has set a non-empty userId and a
        // cacheKey, and only when filterErrType is true.
        if (!TextUtils.isEmpty(userId) && cacheKey != null && filterErrType) {
            ProtocolPackage.writeToCache(response, cacheKey);
        }
        GameMyGiftResponse resp = (GameMyGiftResponse) response;
        // The response's own list is returned, not a copy.
        return resp.ItemData;
    }
}
