/*
 * Pages through the themes of one group, narrowed by a filter value, on top of PagedListModel. A
 * new filter is staged in pendingFilter and consumed by sendRefreshRequest, which makes it the
 * current filterValue used by every later next-page request. The group id and the paid-group type
 * go on every request. The filter options returned by the server are kept in filter for callers to
 * read.
 */
package com.tencent.qqlive.ona.startheme.loader;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupMoreRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupMoreResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;

import java.util.ArrayList;

public class StarThemeGroupMoreModel extends PagedListModel<SingleStarThemeData> {
    private String groupId = null;
    private String filterValue = "";
    private VideoFilter filter = null;
    private String pendingFilter = null;
    private int payedGroupType = 0;

    public StarThemeGroupMoreModel(String groupId, int payedGroupType) {
        this.groupId = groupId;
        this.payedGroupType = payedGroupType;
    }

    /**
     * Picking the current filter again while items are loaded replays them to listeners, and if no
     * pending page is buffered and a page context exists, it fetches the next page in the
     * background. Any other value drops all loaded and buffered items and refreshes from the first
     * page.
     */
    public void changeFilter(String filter) {
        synchronized (this) {
            hasNextPage = true;
            if (filter != null && filter.equals(filterValue) && dataList.size() > 0) {
                notifyLoadFinish(null, 0, true, hasNextPage);
                if (pendingDataList.isEmpty() && (!TextUtils.isEmpty(attachInfo))) {
                    requestNextPage();
                    isBackgroundRequest = true;
                }
            } else {
                dataList.clear();
                pendingDataList.clear();
                // filterValue is set here as well as in sendRefreshRequest, so the comparison
                // above sees the new value straight away.
                filterValue = filter;
                pendingFilter = filter;
                refreshDataFromNetwork();
            }
        }
    }

    /**
     * Unlike changeFilter, this keeps the loaded items. It refreshes when filterValue is null,
     * differs from the argument, or no first request has been recorded; the same filter after a
     * first request does nothing.
     */
    public void requestFilter(String filter) {
        synchronized (this) {
            if (filterValue == null || !filterValue.equals(filter) || firstRequestId == -1) {
                pendingFilter = filter;
                refreshDataFromNetwork();
            }
        }
    }

    public VideoFilter getFilter() {
        return filter;
    }

    @Override
    protected int sendRefreshRequest() {
        // A null pending filter means the unfiltered list, which is sent as an empty string. The
        // pending value is then cleared, so it applies to one refresh only.
        if (pendingFilter == null) {
            filterValue = "";
        } else {
            filterValue = pendingFilter;
        }
        pendingFilter = null;
        final int requestId = ProtocolManager.nextRequestId();
        final StarThemeGroupMoreRequest request = new StarThemeGroupMoreRequest();
        request.groupId = groupId;
        request.filterValue = filterValue;
        request.payedGroupType = payedGroupType;
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int sendNextPageRequest() {
        final int requestId = ProtocolManager.nextRequestId();
        final StarThemeGroupMoreRequest request = new StarThemeGroupMoreRequest();
        request.groupId = groupId;
        request.filterValue = filterValue;
        request.pageContext = attachInfo;
        request.payedGroupType = payedGroupType;
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        if (response == null) {
            return -862;
        } else {
            final StarThemeGroupMoreResponse rsp = (StarThemeGroupMoreResponse) response;
            if (rsp.errCode == 0 && rsp.starThemeList != null && rsp.filter != null) {
                return 0;
            }
            return rsp.errCode;
        }
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return (response == null) ? "" : ((StarThemeGroupMoreResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return (response == null) ? false : ((StarThemeGroupMoreResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<SingleStarThemeData> parseDataList(JceStruct response, boolean isFirstPage) {
        if (response != null) {
            final StarThemeGroupMoreResponse rsp = (StarThemeGroupMoreResponse) response;
            if (rsp.starThemeList != null) {
                return rsp.starThemeList;
            }
        }
        return null;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct response, boolean isRefresh, int errCode) {
        // A null response skips the base processing entirely. Filter options are replaced only
        // when the response carries them, so an earlier set survives a reply that has none.
        if (response != null) {
            final StarThemeGroupMoreResponse rsp = (StarThemeGroupMoreResponse) response;
            if (rsp.filter != null) {
                filter = rsp.filter;
            }
            super.onLoadSuccessProcessData(rsp, isRefresh, errCode);
        }
    }
}
