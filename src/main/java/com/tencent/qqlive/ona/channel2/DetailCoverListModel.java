/*
 * Pages through the cover items of one detail id, either from the network or starting from a list
 * handed in through setCoverData. reloadData re-notifies listeners when items are already held and
 * sends a request only when the list is empty. Both request kinds carry detailId and the current
 * attachInfo. The parse hooks read error code, page context, next-page flag and cover list from
 * DetailCoverListResponse.
 */
package com.tencent.qqlive.ona.channel2;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.DetailCoverListRequest;
import com.tencent.qqlive.ona.protocol.jce.DetailCoverListResponse;

import java.util.ArrayList;

public class DetailCoverListModel extends PagedListModel<CoverItemData>{
    protected String detailId;

    public DetailCoverListModel(final  String id){
        this.detailId = id;
    }

    public void reloadData(){
        synchronized (this) {
            // The size check and the send both happen under the model lock, so another reloadData
            // caller cannot interleave between them.
            if (dataList.size() > 0) {
                notifyLoadFinish(this, 0, true, hasNextPage);

            } else {
                refreshDataFromNetwork();
            }
        }
    }

    @Override
    public void refreshIfNeeded(){
        if (null == detailId) {
            // A null detailId ends at once with -802 instead of delegating to the base refresh.
            notifyLoadFinish(this, -802, true, hasNextPage);
        } else {
            super.refreshIfNeeded();
        }
    }

    /**
     * This only seeds the items and the page context and starts no request itself; hasNextPage is
     * assumed true until a response says otherwise.
     */
    public void setCoverData(final CoverDataList objData){
        if(objData != null && objData. coverList != null) {
            dataList.clear();
            pendingDataList.clear();
            dataList.addAll(objData. coverList);
            hasNextPage = true;
            this.attachInfo = objData.pageContext;
        }
    }

    @Override
    protected int sendRefreshRequest() {
        firstRequestId = ProtocolManager.nextRequestId();
        // The refresh also sends attachInfo, so after setCoverData it resumes from the seeded
        // pageContext instead of the first page.
        DetailCoverListRequest request = new DetailCoverListRequest(detailId, attachInfo);
        ProtocolManager.getInstance().send(firstRequestId, request, this);
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        nextRequestId = ProtocolManager.nextRequestId();
        DetailCoverListRequest request = new DetailCoverListRequest(detailId, attachInfo);
        ProtocolManager.getInstance().send(nextRequestId, request, this);
        return nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        int errCode = 0;
        DetailCoverListResponse resp = (DetailCoverListResponse) response;
        if (resp == null) {
            // -862 marks a missing response object.
            errCode = -862;
        } else {
            errCode = resp.errCode;
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((DetailCoverListResponse)response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((DetailCoverListResponse)response).hasNextPage;
    }

    @Override
    protected ArrayList<CoverItemData> parseDataList(JceStruct response, boolean isRefresh) {
        if (response == null) return null;
        DetailCoverListResponse rsp = (DetailCoverListResponse) response;
        return rsp.coverList;
    }

}
