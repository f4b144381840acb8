/*
 * Paged list model for the Game home screen, built on PagedListModel: it sends a GameHomeRequest
 * for the first page and for each later page, and turns each GameHomeResponse into ItemHolder rows
 * through ONAViewTools. The cache path is fixed in the constructor. GameHomeCacheTask, started
 * from loadAsync, reads it, and parseDataList writes responses back to it. The same styleMap is
 * used on both the cached and the network path.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GameHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.GameHomeResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GameHomeModel extends PagedListModel<ItemHolder> {
    /**
     * Passed to every processResponse call, here and in the cache task, so cached and fresh pages
     * share one map.
     */
    HashMap<String, String> styleMap = new HashMap<>();

    String cacheKey = null;

    public GameHomeModel() {
        cacheKey = CachePaths.getGameHomeModelPath();
    }

    public void loadAsync() {
        ThreadPoolManager.getInstance().execute(new GameHomeCacheTask(this));
    }

    @Override
    protected int sendRefreshRequest() {
        JceStruct request = new GameHomeRequest();
        int reqId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(reqId, request, this);
        return reqId;
    }

    @Override
    protected int sendNextPageRequest() {
        GameHomeRequest request = new GameHomeRequest();
        // Differs from the refresh request only by carrying attachInfo as pageContext.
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

        GameHomeResponse resp = (GameHomeResponse) response;
        // Example: errCode 5 returns 5; errCode 0 with null uiData returns -862; errCode 0 with
        // any uiData, even an empty list, returns 0.
        return resp.errCode != 0 ? resp.errCode : (resp.uiData != null ? 0 : -862);
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((GameHomeResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((GameHomeResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean filterErrType) {
        if (response == null) {
            return null;
        }

        // The response is cached only when filterErrType is true, and the same flag, inverted,
        // becomes processResponse's third argument.
        if (cacheKey != null && filterErrType) {
            ProtocolPackage.writeToCache(response, cacheKey);
        }
        GameHomeResponse resp = (GameHomeResponse) response;
        return ONAViewTools.processResponse(resp.uiData, styleMap, !filterErrType);
    }
}
