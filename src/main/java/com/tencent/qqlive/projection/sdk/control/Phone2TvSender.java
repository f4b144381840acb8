/*
 * Projects a video from the phone to the TV. sendVideo converts the phone-side VideoPlayInfo into
 * the wire ProVideoInfo and adds the play action and a TVInfo holding only guid and skey. It sends
 * the request through ProjectionRequestManager under a fresh sequence id after cancelling the
 * previous one. onResult folds transport and TV errors into one code and posts it to listeners on
 * the main thread.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.Phone2TvRequest;
import com.tencent.qqlive.projection.sdk.jce.Phone2TvResponse;
import com.tencent.qqlive.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.longpoll.ProjectionRequestManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;

public class Phone2TvSender extends AsyncCallbackHost implements ResultCallback {
    private int requestId;
    private TVInfo tvInfo;
    private String errMsg;

    public Phone2TvSender(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void sendVideo(VideoPlayInfo videoPlayInfo, int iPlayAction) {
        if (requestId != -1) {
            ProjectionRequestManager.getInstance().cancelRequest(requestId);
        }
        TVInfo info = new TVInfo();
        if (tvInfo != null) {
            info.tvGuid = tvInfo.tvGuid;
            info.tvSkey = tvInfo.tvSkey;
        }
        Phone2TvRequest request = new Phone2TvRequest();
        // A null videoPlayInfo gives a null stProVideoInfo, and the request is still sent.
        request.stProVideoInfo = toProVideoInfo(videoPlayInfo);
        request.playAction = iPlayAction;
        requestId = ProjectionRequestManager.nextSequence();
        ProjectionRequestManager.getInstance().sendRequest(requestId, request, info, this);
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        // errMsg is not reset here, so after a transport error it still holds the message from the
        // previous reply. A null response becomes -841.
        if (errCode == 0) {
            if (response != null) {
                Phone2TvResponse rsp = (Phone2TvResponse) response;
                errCode = rsp.errCode;
                errMsg = rsp.msg;
            } else {
                errCode = -841;
            }
        }
        notifyResult(this, errCode);
    }
    
    private ProVideoInfo toProVideoInfo(VideoPlayInfo videoPlayInfo) {
        // Copies six fields one by one; the other ProVideoInfo fields keep their defaults.
        ProVideoInfo videoInfo = null;
        if (videoPlayInfo != null) {
            videoInfo = new ProVideoInfo();
            videoInfo.vid     = videoPlayInfo.vid;
            videoInfo.cid     = videoPlayInfo.cid;
            videoInfo.lid     = videoPlayInfo.lid;
            videoInfo.pid     = videoPlayInfo.pid;
            videoInfo.clarity = videoPlayInfo.clarity;
            videoInfo.offset  = videoPlayInfo.offset;
        }
        return videoInfo;
    }
}
