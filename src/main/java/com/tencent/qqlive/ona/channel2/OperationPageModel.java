/*
 * Pages an operation page selected by type and data key through PagedListModel's request and parse
 * hooks, converting uiData into view item holders. Page-level data (title, share item, attent
 * item, action type and APK info) is captured from a successful first page. Getters expose that
 * data, and apkInfo is read directly as a public field.
 */
package com.tencent.qqlive.ona.channel2;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.OperationPageRequest;
import com.tencent.qqlive.ona.protocol.jce.OperationPageResponse;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationPageModel extends PagedListModel<ONAViewTools.ItemHolder> {
    private String dataKey;
    private String type;
    private String title = "";
    private ShareItem shareItem = null;
    private VideoAttentItem attentItem = null;
    public GameDownloadItemData apkInfo = null;
    private int actionType = 0;
    private HashMap<String, String> typeMap = new HashMap<>();

    public OperationPageModel(String type, String dataKey) {
        // Null type or data key is stored as "", so requests never carry null for them.
        if (type == null) {
            type = "";
        }
        this.type = type;
        if (dataKey == null) {
            dataKey = "";
        }
        this.dataKey = dataKey;
    }

    public void loadData() {
        if (this.dataList.size() > 0) {
            // With data already held, listeners are told at once with code 0 and the current
            // hasNextPage, before refreshIfNeeded runs.
            notifyLoadFinish(this, 0, true, this.hasNextPage);
        }
        refreshIfNeeded();
    }

    @Override
    public void onRefresh() {
        if (this.dataList.isEmpty()) {
            loadData();
        }
    }

    @Override
    protected int sendRefreshRequest() {
        OperationPageRequest request = new OperationPageRequest();
        request.type = this.type;
        request.dataKey = this.dataKey;
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int sendNextPageRequest() {
        OperationPageRequest request = new OperationPageRequest();
        request.type = this.type;
        request.dataKey = this.dataKey;
        // Only next-page requests carry pageContext; refresh requests leave it unset.
        request.pageContext = this.attachInfo;
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int parseErrCode(JceStruct jceStruct) {
        // A null struct maps to -862; otherwise the response's errCode is returned, so errCode 0
        // without uiData still reads as 0.
        if (jceStruct == null) {
            return -862;
        }
        OperationPageResponse response = (OperationPageResponse) jceStruct;
        if (response.errCode == 0 && response.uiData != null) {
            return 0;
        }
        return response.errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct jceStruct) {
        return jceStruct == null ? "" : ((OperationPageResponse) jceStruct).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct jceStruct) {
        if (jceStruct == null) {
            return false;
        }
        return ((OperationPageResponse) jceStruct).isHaveNextPage;
    }

    @Override
    protected ArrayList<ONAViewTools.ItemHolder> parseDataList(JceStruct jceStruct, boolean isFirstPage) {
        if (jceStruct == null) {
            return null;
        }
        OperationPageResponse response = (OperationPageResponse) jceStruct;
        // Header fields come only from a successful first page; later pages, and a failed first
        // page, leave the previous values in place.
        if (response.errCode == 0 && isFirstPage) {
            this.title = response.title;
            this.shareItem = response.shareItem;
            this.attentItem = response.attentItem;
            this.actionType = response.actionType;
            this.apkInfo = response.apkInfo;
        }
        return ONAViewTools.processResponse(response.uiData, this.typeMap, !isFirstPage);
    }

    public String getTitle() {
        return this.title;
    }

    public ShareItem getShareItem() {
        return this.shareItem;
    }

    public VideoAttentItem getAttentItem() {
        return this.attentItem;
    }

    public int getActionType() {
        return this.actionType;
    }
}
