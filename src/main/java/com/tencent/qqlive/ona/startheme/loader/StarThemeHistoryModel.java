/*
 * Reports the star theme history item held in historyItem to the server and keeps the used time
 * the server returns. A request goes out only when historyItem has been set and no earlier request
 * is pending. The callback clears the pending id and notifies listeners with the transport error
 * code or the response error code.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.StarThemeHistoryItemData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeHistoryRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeHistoryResponse;

public class StarThemeHistoryModel extends DelayedLoadModel implements ResultCallback {
    private int requestId = -1;
    public StarThemeHistoryItemData historyItem;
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
            // While historyItem is still null, load sends nothing and no load-finished
            // notification follows, so callers must set it first.
            if (historyItem != null) {
                requestId = this.requestId = ProtocolManager.nextRequestId();
                StarThemeHistoryRequest request = new StarThemeHistoryRequest();
                request.historyItemData = historyItem;
                sendRequest(requestId, request, this);
                requestId = this.requestId;
            }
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
            // Cleared before the error checks, so the next load can send again even after a
            // failure.
            requestId = -1;
            if (response == null || errorCode != 0) {
                notifyFinished(errorCode);
                return;
            }
            StarThemeHistoryResponse rsp = (StarThemeHistoryResponse) response;
            if (rsp.errCode == 0) {
                // usedTime keeps its previous value when the server reports an error.
                usedTime = rsp.starThemeUsedTime;
                notifyFinished(rsp.errCode);
            } else {
                notifyFinished(rsp.errCode);
            }
        }
    }
}
