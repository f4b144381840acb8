/*
 * Loads one rank-list tab, identified by tabType and tabDataKey, and turns its server UI data into
 * view item holders. requestRankList sends at most one request at a time and returns the pending
 * id while requestId is not -1. onResult clears that id under the same lock, replaces rankItems on
 * success, and notifies listeners with either the transport error or the server errCode.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.LiveGetRankListRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveGetRankListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class RankListModel extends DelayedLoadModel implements ResultCallback {

    private int requestId = -1;
    private ArrayList<ONAViewTools.ItemHolder> rankItems = new ArrayList<ONAViewTools.ItemHolder>();

    private int tabType = 0;
    private String tabDataKey = null;

    public RankListModel(int tabType, String tabDataKey) {
        this.tabType = tabType;
        this.tabDataKey = tabDataKey;
    }

    public int requestRankList() {
        // Without a data key, nothing is sent and -1 is returned.
        if (TextUtils.isEmpty(tabDataKey)) {
            return -1;
        }

        synchronized (this) {
            if (requestId != -1) {
                return requestId;
            }

            LiveGetRankListRequest request = new LiveGetRankListRequest();
            request.tabType = tabType;
            request.tabDataKey = tabDataKey;
            requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().send(requestId, request, this);
        }
        return requestId;
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        synchronized (this) {
            this.requestId = -1;
            if (errCode == 0 && response != null) {
                LiveGetRankListResponse rankListResponse = (LiveGetRankListResponse) response;
                errCode = rankListResponse.errCode;
                if (errCode == 0) {
                    // Report parameters collected by processResponse are not kept after this call.
                    HashMap<String, String> reportMap = new HashMap<String, String>();
                    ArrayList<ONAViewTools.ItemHolder> items = ONAViewTools.processResponse(rankListResponse.uiData, reportMap, false);
                    // A null or empty conversion leaves the previous items in place, while
                    // listeners are still told of success.
                    if (items != null && items.size() > 0) {
                        rankItems.clear();
                        rankItems.addAll(items);
                    }
                }
            }
            notifyLoadFinish(this, errCode, true, false);
        }
    }

    public ArrayList<ONAViewTools.ItemHolder> getRankItems() {
        // The internal list itself is returned, so later results change what callers already hold.
        return rankItems;
    }

}
