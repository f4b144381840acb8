/*
 * Loads one channel's poster list page by page through the paged-list base class, narrowed by a
 * filter value. applyFilter reuses cached rows when the filter is unchanged and rows exist;
 * otherwise it clears everything and refreshes. refreshFilter refreshes only when the filter
 * differs or no first request has been made. The requested filter waits in pendingFilter and is
 * moved into filterValue only when sendRefreshRequest builds the request, so later next-page
 * requests send that same filter with the server's page context. Each successful response also
 * updates the filter description and UI type that the getters return.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoListResponse;

import java.util.ArrayList;

public class PosterListModel extends PagedListModel<Poster> {
    private String channelId = null;
    private String filterValue = "";
    private VideoFilter filter = null;
    private int uiType = 0;
    /**
     * Filter to be sent by the next refresh request. When it is null, that refresh falls back to
     * the empty filter.
     */
    private String pendingFilter = null;
    public PosterListModel(String channelId) {
        this.channelId = channelId;
    } 

    public void applyFilter(String filter) {
        synchronized (this) {
            hasNextPage = true;           
            // With the same filter and cached rows, finish at once without a network call. If
            // nothing is pending and the server supplied a page context, the next page is
            // prefetched in the background.
            if ((filter != null && filter.equals(filterValue)) && (dataList.size() > 0)) { // 使用原有数据
            	notifyLoadFinish(null, 0, true, hasNextPage);
            	if (pendingDataList.isEmpty() && !TextUtils.isEmpty(attachInfo)) {
            		this.requestNextPage();
            		isBackgroundRequest = true;
            	}
            } else {
            	dataList.clear();
            	pendingDataList.clear();
            	filterValue = filter;
            	pendingFilter = filter;
            	refreshDataFromNetwork();
            }
        }
    }

    public void refreshFilter(String filter) {
        synchronized (this) {
            // Also refreshes with an unchanged filter when firstRequestId is -1.
            if ((null == filterValue) || !filterValue.equals(filter) || (firstRequestId == -1)) {
            	clearData(); 
            	pendingFilter = filter;
            	refreshDataFromNetwork();
            }
        }
    }

    public VideoFilter getFilter() {
        return filter;
    }

    public int getUiType() {
        return uiType;
    }

    @Override
    protected int sendRefreshRequest() {
        // A refresh that did not go through applyFilter or refreshFilter leaves pendingFilter null
        // and so requests with filter "". The pending value is consumed so it is used only once.
        if (pendingFilter == null) {
            filterValue = "";
        } else {
            filterValue = pendingFilter;
        }
    	pendingFilter = null;
        VideoListRequest request = new VideoListRequest();
        request.channelId = channelId;
        request.filterValue = filterValue;
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int sendNextPageRequest() {
        int requestId = ProtocolManager.nextRequestId();
        VideoListRequest request = new VideoListRequest();
        request.channelId = channelId;
        request.filterValue = filterValue;
        request.pageContext = attachInfo;
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int parseErrCode(JceStruct jceStruct) {
        // A null response is reported as code -862.
        if (jceStruct == null) {
            return -862;
        }
        VideoListResponse response = (VideoListResponse) jceStruct;
        return ((0 == response.errCode && null != response.posterList)
               ? 0 : response.errCode);
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return (response == null) ? "" : ((VideoListResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return (response == null) ? false : ((VideoListResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<Poster> parseDataList(JceStruct response, boolean isFirstPage) {
        return (response == null) ? null : ((VideoListResponse) response).posterList;
    }
    
    @Override
    protected void onLoadSuccessProcessData(JceStruct jceStruct, boolean isFirstPage, int errCode) {
    	// A null response skips base processing entirely. The stored filter is kept when the
    	// response carries none, while uiType is always overwritten.
    	if (jceStruct != null) {
    		VideoListResponse response = (VideoListResponse) jceStruct;
    		if (response.filter != null) {
                filter = response.filter;
            }
            uiType = response.uiType;
            super.onLoadSuccessProcessData(response, isFirstPage, errCode);
    	}

    }
}
