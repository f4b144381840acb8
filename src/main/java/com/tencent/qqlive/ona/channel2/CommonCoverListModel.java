/*
 * Holds a paged list of cover items for one list id and type, seeded from outside by setCoverData
 * and then completed from the network. After seeding, a non-empty page context loads the next
 * page, an empty one triggers a refresh, and a seed marked complete stops paging. Refresh and
 * next-page requests both send the current attachInfo, so one request shape serves every page. The
 * parse hooks unpack error code, page context, next-page flag and cover list from
 * CommonCoverListResponse.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CommonCoverListRequest;
import com.tencent.qqlive.ona.protocol.jce.CommonCoverListResponse;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;

import java.util.ArrayList;

/*
 * 外部设置CoverData之后顺序加载其余分页
 */
public class CommonCoverListModel extends PagedListModel<CoverItemData> implements ResultCallback {
    private final String listId;
    private final int type;
    /**
     * Set once a seed says it holds all data. From then on setCoverData ignores new seeds, and
     * refreshIfNeeded only reports success with no next page.
     */
    private boolean isAllData = false;

    public CommonCoverListModel(final String id, final int type){
        this.listId = id;
        this.type = type;
    }
    public void setCoverData(final CoverDataList objData){
        // Null seeds, seeds with a null cover list and any seed after complete data are all
        // ignored.
        if(objData != null && objData. coverList != null && !isAllData) {
            dataList.clear();
            pendingDataList.clear();
            dataList.addAll(objData. coverList);
            // hasNextPage is first assumed true and cleared only when the seed says it holds all
            // data.
            hasNextPage = true;
            this.attachInfo = objData.pageContext;
            isAllData = objData.isAllData;
            if (isAllData) {
                hasNextPage = false;
            } else {
                if(!TextUtils.isEmpty(attachInfo)){
                    loadNextPage();
                } else {
                    refreshIfNeeded();
                }
            }
        }
    }

    @Override
    public void refreshIfNeeded(){
        if (null == listId) {
            // Without a list id nothing is sent, and listeners receive -802 as a refresh result.
            notifyLoadFinish(this, -802, true, hasNextPage);

        } else {
            synchronized (this) {
                if(!isAllData) {
                    refreshDataFromNetwork();
                } else {
                    notifyLoadFinish(this, 0, true, false);
                }
            }
        }
    }

    @Override
    protected int sendRefreshRequest() {
        // A refresh sends the current attachInfo rather than an empty one, so after setCoverData
        // it continues from the seeded page context.
        CommonCoverListRequest request = new CommonCoverListRequest(type, listId, attachInfo);
        firstRequestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(firstRequestId, request, this);
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        CommonCoverListRequest request = new CommonCoverListRequest(type, listId, attachInfo);
        nextRequestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(nextRequestId, request, this);
        return nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        int errCode = 0;
        CommonCoverListResponse resp = (CommonCoverListResponse) response;
        if (resp == null) {
            // -862 is reported when no response object arrived.
            errCode = -862;
        } else {
            errCode = resp.errCode;
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((CommonCoverListResponse)response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((CommonCoverListResponse)response).hasNextPage;
    }

    @Override
    protected ArrayList<CoverItemData> parseDataList(JceStruct response, boolean isRefresh) {
        if (response == null) return null;
        CommonCoverListResponse rsp = (CommonCoverListResponse) response;
        // The server's list is returned as is and may be null.
        return rsp.coverList;
    }

}
