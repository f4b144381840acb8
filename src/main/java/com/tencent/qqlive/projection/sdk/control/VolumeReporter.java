/*
 * Reports the phone's volume to the TV set at construction. reportVolume cancels the id of the
 * previous report, sends a ReportPhoneVolumeRequest with a TVInfo holding only guid and skey, and
 * remembers the new id. onResult posts one combined error code to listeners on the main thread.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.ReportPhoneVolumeRequest;
import com.tencent.qqlive.projection.sdk.jce.ReportPhoneVolumeResponse;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class VolumeReporter extends AsyncCallbackHost implements ResultCallback {
    private int requestId;
    private TVInfo tvInfo;
    private String msg;

    public VolumeReporter(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void reportVolume(int iVolumeData) {
        if (requestId != -1) {
            ProjectionRequestManager.getInstance().cancelRequest(requestId);
        }
        ReportPhoneVolumeRequest request = new ReportPhoneVolumeRequest();
        request.iVolumeData = iVolumeData;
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
        // A transport error is posted as is. Otherwise the TV's errCode is used, or -841 when no
        // response arrived. msg is not reset, so it can still hold an earlier reply's text.
        if (errCode == 0) {
            if (response != null) {
                ReportPhoneVolumeResponse rsp = (ReportPhoneVolumeResponse) response;
                errCode = rsp.errCode;
                msg = rsp.msg;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }

}
