/*
 * Pages through the star theme group list from the server on top of PagedListModel, which calls
 * the send and parse hooks here and holds dataList, attachInfo and the request ids. Loading starts
 * in the background. StarThemeCacheRunnable reads this model's package-private fields, shows
 * cached or existing items, and then triggers the network refresh. A first-page response with a
 * non-empty group list is written back to the same cache file, and next-page results are never
 * cached.
 */
package com.tencent.qqlive.ona.startheme.loader;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListResponse;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeItem;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.util.ArrayList;

public class StarThemeGroupListModel extends PagedListModel<StarThemeItem> {
    /**
     * Read by StarThemeCacheRunnable and by onLoadSuccessProcessData; turning it off both skips
     * the cache read and stops refresh responses from being saved.
     */
    boolean cacheEnabled = true;
    String cacheKey = null;
    Context context;

    public StarThemeGroupListModel(Context context) {
        this.context = context;
        hasNextPage = false;
        cacheKey = CachePaths.getStarThemeGroupListPath();
    }

    /**
     * Synchronized on the model, so two saves from this model never write the file at the same
     * time.
     */
    private synchronized void saveCache(final StarThemeGroupListResponse response) {
        FileUtil.writeFile(ProtocolPackage.jceStructToUTF8Byte(response), cacheKey);
    }

    public void loadInBackground() {
        ThreadPoolManager.getInstance().execute(new StarThemeCacheRunnable(this));
    }

    @Override
    public void onRefresh() {
        // A refresh on a model that already has items sends nothing from here; an empty model goes
        // through the background cache path, which ends in a network refresh.
        if (dataList.isEmpty()) {
            loadInBackground();
        }
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    @Override
    protected int sendRefreshRequest() {
        firstRequestId = ProtocolManager.nextRequestId();
        JceStruct request = new StarThemeGroupListRequest();
        ProtocolManager.getInstance().send(firstRequestId, request, this);
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        // Next pages carry the page context from the previous response.
        nextRequestId = ProtocolManager.nextRequestId();
        JceStruct request = new StarThemeGroupListRequest(attachInfo);
        ProtocolManager.getInstance().send(nextRequestId, request, this);
        return nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        if (null == response) {
            return -862;
        }
        StarThemeGroupListResponse resp = (StarThemeGroupListResponse) response;
        int errCode = resp.errCode;
        // Any nonzero server code passes through unchanged, and a null response above gets a fixed
        // negative code, so only a real success yields 0.
        return (errCode == 0) ? 0 : errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        if (null == response)
            return "";
        return ((StarThemeGroupListResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        if (null == response)
            return false;
        return ((StarThemeGroupListResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<StarThemeItem> parseDataList(JceStruct response, boolean hasNextPage) {
        ArrayList<StarThemeItem> dataList = null;
        if (response != null && response instanceof StarThemeGroupListResponse) {
            StarThemeGroupListResponse resp = (StarThemeGroupListResponse) response;
            dataList = StarThemeHelper.buildListItems(context, resp, hasNextPage);
        }
        return dataList;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct response, boolean isRefresh, int errCode) {
        super.onLoadSuccessProcessData(response, isRefresh, errCode);
        // Only the first page is cached, and a response with an empty group list does not
        // overwrite the previous cache.
        if (isRefresh) {
            if (cacheEnabled) {
                StarThemeGroupListResponse rsp = (StarThemeGroupListResponse) response;
                if (rsp != null && rsp.groupList != null && !rsp.groupList.isEmpty()) {
                    saveCache(rsp);
                }
            }
        }
    }
}
