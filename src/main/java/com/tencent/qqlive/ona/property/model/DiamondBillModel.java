/*
 * Pages through diamond bill entries on top of PagedListModel. The base class holds the paging
 * state, and this class only builds the requests and reads the DiamondBillResponse fields. A
 * refresh request carries no page context. A next-page request carries attachInfo, which comes
 * from parseAttachInfo (the response's pageContext) of the previous page.
 */
package com.tencent.qqlive.ona.property.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.DiamondBillItemData;
import com.tencent.qqlive.ona.protocol.jce.DiamondBillRequest;
import com.tencent.qqlive.ona.protocol.jce.DiamondBillResponse;

import java.util.ArrayList;

/**
 * <p>Title: DiamondBillModel</p>
 * <p>Desc:钻石账单数据</p>
 */
public class DiamondBillModel extends PagedListModel<DiamondBillItemData> {

    public void loadData() {
        // Items already loaded are reported at once with the inherited hasNextPage flag.
        // refreshIfNeeded then decides whether to fetch again.
        if(!CollectionUtils.isEmpty(dataList)) {
            notifyLoadFinish(this, 0, true, hasNextPage);
        }
        refreshIfNeeded();
    }

    @Override
    protected int sendRefreshRequest() {
        DiamondBillRequest request = new DiamondBillRequest();
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);
        return requestId;
    }

    @Override
    protected int sendNextPageRequest() {
        // Passing attachInfo asks the server for the page that follows the last one received.
        DiamondBillRequest request = new DiamondBillRequest(attachInfo);
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().sendWithRetries(requestId, -1, AutoFlag.Unknown, request, this, 11001);
        return requestId;
    }

    @Override
    protected int parseErrCode(JceStruct jceStructResponse) {
        // A null response or one of another type gives -862.
        return (null != jceStructResponse && jceStructResponse instanceof DiamondBillResponse)
                ? ((DiamondBillResponse)jceStructResponse).errCode : -862;
    }

    @Override
    protected String parseAttachInfo(JceStruct jceStructResponse) {
        // Without a matching response the context becomes "", and parseHasNext gives false, so
        // paging stops.
        return (null != jceStructResponse && jceStructResponse instanceof DiamondBillResponse)
                ? ((DiamondBillResponse)jceStructResponse).pageContext : "";
    }

    @Override
    protected boolean parseHasNext(JceStruct jceStructResponse) {
        return (null != jceStructResponse && jceStructResponse instanceof DiamondBillResponse)
                ? ((DiamondBillResponse)jceStructResponse).hasNextPage : false;
    }

    @Override
    protected ArrayList<DiamondBillItemData> parseDataList(JceStruct jceStructResponse, boolean isFirstPage) {
        // Gives null for a null or mismatched response, and a DiamondBillResponse's billList is
        // passed through as is.
        return (null != jceStructResponse && jceStructResponse instanceof DiamondBillResponse)
                ? ((DiamondBillResponse)jceStructResponse).billList : null;

    }

}
