/*
 * Sends a barrage lock setting to the TV named by the given TVInfo through
 * ProjectionRequestManager, then reports the outcome to listeners. setBarrageLock cancels the
 * previous request id, builds the request with a copy of only the guid and skey, and records the
 * new id. onResult turns the reply into one error code and posts it.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.BarrageLockData;
import com.tencent.qqlive.projection.sdk.jce.SetBarrageLockRequest;
import com.tencent.qqlive.projection.sdk.jce.SetBarrageLockResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class BarrageLockSender extends AsyncCallbackHost implements ResultCallback {
    private int requestId;
    private TVInfo tvInfo;
    private String msg;

    public BarrageLockSender(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void setBarrageLock(int allowed) {
        // requestId starts at 0 and this class never sets it to -1. So this test always passes,
        // and the previous id is cancelled, or 0 on the first call.
        if (requestId != -1) {
            ProjectionRequestManager.getInstance().cancelRequest(requestId);
        }
        SetBarrageLockRequest request = new SetBarrageLockRequest();
        BarrageLockData data = new BarrageLockData();
        data.seq = 0;
        data.iLock = allowed;
        request.stBarrageLockData = data;
        TVInfo info = new TVInfo();
        if (tvInfo != null) {
            info.tvGuid = tvInfo.tvGuid;
            info.tvSkey = tvInfo.tvSkey;
        }
        requestId = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(requestId, request, info, this);
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        if (errCode == 0) {
            if (response != null) {
                SetBarrageLockResponse rsp = (SetBarrageLockResponse) response;
                errCode = rsp.errCode;
                msg = rsp.msg;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }
}
