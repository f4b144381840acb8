/*
 * Binds the phone to a TV from a QR code string. bindTv sends a version 1000 TvBindRequest with no
 * TVInfo. onResult keeps the returned TVInfo and message for the getters, then posts the error
 * code.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.TvBindRequest;
import com.tencent.qqlive.projection.sdk.jce.TvBindResponse;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class TvBinder extends AsyncCallbackHost implements ResultCallback {
    private String msg;
    private TVInfo tvInfo;

    public String getMsg() {
        return msg;
    }

    public TVInfo getTvInfo() {
        return tvInfo;
    }

    public void bindTv(String strQrcode) {
        // The sequence id is not stored and nothing is cancelled, so every call's result that
        // arrives is reported.
        TvBindRequest request = new TvBindRequest();
        request.version = 1000;
        request.strQrcode = strQrcode;
        int seq = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(seq, request, null, this);
    }
    
    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        // Both are cleared first, so after a transport error or a null response getTvInfo returns
        // null.
        tvInfo = null;
        msg = null;
        if (errCode == 0) {
            if (response != null) { 
                TvBindResponse rsp = (TvBindResponse) response;
                errCode = rsp.errCode;
                msg = rsp.msg;
                tvInfo = rsp.stTVInfo;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }

}
