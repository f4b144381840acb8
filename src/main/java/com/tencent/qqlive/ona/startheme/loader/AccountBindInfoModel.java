/*
 * Fetches the star theme bound to the account from the server and stores the returned theme and
 * its used time for callers to read after the load-finished notification. load sends a request
 * only when no request id is pending. onResult clears that id, copies data only when both the
 * transport and response error codes are zero, and on every path notifies listeners with whichever
 * error code applied.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.AccountBindInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.AccountBindInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;

public class AccountBindInfoModel extends DelayedLoadModel implements ResultCallback {
    /**
     * -1 means no request is pending; any other value is the id of the one in flight, so repeated
     * load calls before a reply send nothing more.
     */
    private int requestId = -1;
    public SingleStarThemeData themeItem;
    public long usedTime = 0;
    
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
            JceStruct request = new AccountBindInfoRequest();
            sendRequest(requestId, request, this);
            requestId = this.requestId;
        }
        return requestId;
    }
    
    protected void sendRequest(int requestId, JceStruct request,
            ResultCallback resultCallback) {
        ProtocolManager.getInstance().send(requestId, request, resultCallback);
    }
    
    protected void notifyFinished(int errorCode) {
        super.notifyLoadFinish(this, errorCode, true, false);
    }
    
    @Override
    public void onResult(int seq, int errorCode, JceStruct request,
            JceStruct response) {
        // The id is reset before any early return, so a failed reply never blocks the next load.
        synchronized (this) {
            requestId = -1;
            if (response == null || errorCode != 0) {
                notifyFinished(errorCode);
                return;
            }
            AccountBindInfoResponse rsp = (AccountBindInfoResponse)response;
            if (rsp.errCode == 0) {
                themeItem = rsp.themeItem;
                usedTime = rsp.starThemeUsedTime;
                notifyFinished(rsp.errCode);
            } else {
                notifyFinished(rsp.errCode);
            }
        }
    }
}
