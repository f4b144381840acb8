/*
 * Fetches ticket info for one pid and keeps at most one request in flight. requestId is -1 when
 * idle, and requestTicket returns the pending id instead of sending again. onResult clears that
 * id, keeps ticketInfo only when both the transport result and the server errCode are 0, and
 * notifies listeners with whichever error applied.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GetLiveTicketInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.GetLiveTicketInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveTicketInfo;

public class LiveTicketModel extends DelayedLoadModel implements ResultCallback {
    private int requestId = -1;
    private String pid = null;
    private LiveTicketInfo ticketInfo = null;

    public LiveTicketModel(String pid) {
        this.pid = pid;
    }

    public int requestTicket() {
        if (TextUtils.isEmpty(pid)) {
            // An empty or null pid sends nothing and returns -1.
            return -1;
        }
        synchronized (this) {
            if (requestId != -1) {
                return requestId;
            }

            GetLiveTicketInfoRequest request = new GetLiveTicketInfoRequest();
            request.pid = pid;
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
                GetLiveTicketInfoResponse ticketInfoResponse = (GetLiveTicketInfoResponse) response;
                errCode = ticketInfoResponse.errCode;
                if (errCode == 0) {
                    // On failure, the previously fetched ticketInfo is kept; getTicketInfo returns
                    // null until a request succeeds.
                    ticketInfo = ticketInfoResponse.ticketInfo;
                }
            }
            notifyLoadFinish(this, errCode, true, false);
        }
    }

    public LiveTicketInfo getTicketInfo() {
        return ticketInfo;
    }
}
