/*
 * Loads the paid star theme group from the server, using the same one-request-pending guard as the
 * other loaders here. A non-empty result becomes a list item of type 2 held in payedGroup. The
 * callback resets the pending id, then reports the transport error or the response's own error
 * code to listeners. payedGroup is set only when the group has themes and a positive total, so
 * otherwise it keeps its earlier value.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.PayedStarThemeGroupRequest;
import com.tencent.qqlive.ona.protocol.jce.PayedStarThemeGroupResponse;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.startheme.StarThemeItem;

import java.util.ArrayList;

public class PayedStarThemeGroupModel extends DelayedLoadModel implements ResultCallback {
    private int requestId = -1;
    public StarThemeItem payedGroup;

    public void load() {
        synchronized (this) {
            sendRequestIfNeeded();
        }
    }

    private int sendRequestIfNeeded() {
        int requestId = -1;
        if (this.requestId != -1) {
            requestId = this.requestId;
        } else {
            requestId = this.requestId = ProtocolManager.nextRequestId();
            JceStruct request = new PayedStarThemeGroupRequest();
            sendRequest(requestId, request, this);
            requestId = this.requestId;
        }
        return requestId;
    }

    protected void sendRequest(int requestId, JceStruct request, ResultCallback resultCallback) {
        ProtocolManager.getInstance().send(requestId, request, resultCallback);
    }

    protected void notifyFinished(int errorCode) {
        super.notifyLoadFinish(this, errorCode, true, false);
    }

    @Override
    public void onResult(int seq, int errorCode, JceStruct request, JceStruct response) {
        synchronized (this) {
            requestId = -1;
            if (response == null || errorCode != 0) {
                notifyFinished(errorCode);
                return;
            }
            PayedStarThemeGroupResponse rsp = (PayedStarThemeGroupResponse) response;
            if (rsp.errCode == 0) {
                if (rsp.payedGroupItem != null) {
                    ArrayList<SingleStarThemeData> payedStarThemeList = rsp.payedGroupItem.starThemeList;
                    // Both checks must pass: a group with themes but a total of 0, or a positive
                    // total with an empty list, leaves payedGroup unchanged, which may be null or
                    // a group from an earlier load.
                    if (payedStarThemeList != null && payedStarThemeList.size() > 0 && rsp.payedGroupItem.total > 0) {
                        payedGroup = new StarThemeItem();
                        payedGroup.type = 2;
                        // The theme list is emptied once it has been checked, so the stored group
                        // keeps its total and other fields but none of the individual themes.
                        rsp.payedGroupItem.starThemeList.clear();
                        payedGroup.data = rsp.payedGroupItem;
                    }
                }
                notifyFinished(rsp.errCode);
            } else {
                notifyFinished(rsp.errCode);
            }
        }
    }
}
