/*
 * Fetches the list of TVs through ProjectionRequestManager with a version 11 request and an empty
 * TVInfo. It keeps the list for getTvList and posts an error code to listeners.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.GetTvListRequest;
import com.tencent.qqlive.projection.sdk.jce.GetTvListResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

import java.util.ArrayList;

public class TvListFetcher extends AsyncCallbackHost implements ResultCallback {

    private ArrayList<TVInfo> tvList;
    private String errMsg;

    public ArrayList<TVInfo> getTvList() {
        return tvList;
    }

    public void requestTvList() {
        GetTvListRequest request = new GetTvListRequest();
        request.version = 11;
        TVInfo tvInfo = new TVInfo();
        int seq = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(seq, request, tvInfo, this);
    }
    
    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        errMsg = null;
        // A transport error passes through, and a reply with errCode 0 stores vecTVInfo. Any other
        // TV code, or no reply, becomes -841: for example, TV code 3 is reported as -841 with its
        // message kept in errMsg. tvList is not cleared on failure.
        if (errCode == 0 && response != null) {
            GetTvListResponse rsp = (GetTvListResponse) response;
            errCode = rsp.errCode;
            errMsg = rsp.msg;
            if (rsp.errCode == 0) {
                tvList = rsp.vecTVInfo;
            } else {
                errCode = -841;
            }
        } else if (errCode == 0) {
            errCode = -841;
        }
        notifyResult(this, errCode);
    }
}
