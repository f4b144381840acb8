/*
 * Asks the TV to switch playback clarity through ProjectionRequestManager, using the guid and skey
 * of the TVInfo passed in, then posts the result code to listeners. Each setClarity call cancels
 * the id stored by the previous call before taking a new id.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.ClarityData;
import com.tencent.qqlive.projection.sdk.jce.SetTVClarityRequest;
import com.tencent.qqlive.projection.sdk.jce.SetTVClarityResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class ClaritySender extends AsyncCallbackHost implements ResultCallback {
    private int requestId;
    private TVInfo tvInfo;
    private String msg;

    public ClaritySender(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void setClarity(ClarityData stClarityData) {
        if (requestId != -1) {
            ProjectionRequestManager.getInstance().cancelRequest(requestId);
        }
        SetTVClarityRequest request = new SetTVClarityRequest();
        request.stClarityData = stClarityData;
        TVInfo info = new TVInfo();
        if (tvInfo != null) {
            info.tvGuid = tvInfo.tvGuid;
            info.tvSkey = tvInfo.tvSkey;
        }
        requestId = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(requestId, request, info, this);
    }

    /**
     * Results are not matched against the stored requestId, so a reply to a cancelled request is
     * reported too if it still arrives.
     */
    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        // Cleared first so that a failed result shows no message from an earlier reply. It is
        // refilled only when a response object arrives.
        msg = null;
        if (errCode == 0) {
            if (response != null) {
                SetTVClarityResponse rsp = (SetTVClarityResponse) response;
                errCode = rsp.errCode;
                msg = rsp.msg;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }

}
