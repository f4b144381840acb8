/*
 * Sends one barrage message to the TV given at construction and reports the TV's answer to
 * listeners on the main thread. sendBarrage cancels the previously recorded request id, attaches a
 * fresh TVInfo carrying only guid and skey, and returns the new id. onResult keeps the response
 * message for getMsg and posts a single error code.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.BarrageMsgData;
import com.tencent.qqlive.projection.sdk.jce.SendBarrage2TVRequest;
import com.tencent.qqlive.projection.sdk.jce.SendBarrage2TVResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class BarrageSender extends AsyncCallbackHost implements ResultCallback {
    private int requestId;
    private TVInfo tvInfo;
    private String msg;
    
    public BarrageSender(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
    }

    public String getMsg() {
        return msg;
    }

    public int sendBarrage(BarrageMsgData stBarrageMsgData) {
        if (requestId != -1) {
            ProjectionRequestManager.getInstance().cancelRequest(requestId);
        }
        SendBarrage2TVRequest request = new SendBarrage2TVRequest();
        request.stBarrageMsgData = stBarrageMsgData;
        TVInfo info = new TVInfo();
        if (tvInfo != null) {
            info.tvGuid = tvInfo.tvGuid;
            info.tvSkey = tvInfo.tvSkey;
        }
        requestId = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(requestId, request, info, this);
        return requestId;
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        msg = null;
        // A transport error passes through unchanged. On transport success the TV's own errCode
        // replaces it, and a missing response becomes -841. The cast throws ClassCastException if
        // another response type arrives.
        if (errCode == 0) {
            if (response != null) {
                SendBarrage2TVResponse rsp = (SendBarrage2TVResponse) response;
                errCode = rsp.errCode;
                msg = rsp.msg;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }
}
