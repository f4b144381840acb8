/*
 * Sends a dislike for one data key with the chosen option ids. It folds the transport and server
 * codes into one error code and reports it through the delayed-load listeners.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DislikeVideoRequest;
import com.tencent.qqlive.ona.protocol.jce.DislikeVideoResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class DislikeVideoModel extends DelayedLoadModel implements ResultCallback{

	/**
	 * Each call sends a new request, and nothing stops two dislikes from being in flight at once.
	 * The option list is put on the request as passed.
	 */
	public void dislikeVideo(String dataKey, ArrayList<String> optionIds){
		int requestId = ProtocolManager.nextRequestId();
		DislikeVideoRequest dislikeVideoRequest = new DislikeVideoRequest();
		dislikeVideoRequest.dataKey = dataKey;
		dislikeVideoRequest.optionIds = optionIds;
		ProtocolManager.getInstance().send(requestId, dislikeVideoRequest, this);
	}
	

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		// How the code is chosen: a zero transport code with a response takes the server's
		// errCode, a zero code without a response becomes -841, and a non-zero transport code
		// passes through unchanged.
		if (errCode == 0 && response != null)
		{
			DislikeVideoResponse dislikeResParams = (DislikeVideoResponse) response;
			errCode = dislikeResParams.errCode;
		}else if(errCode ==0 && response == null){
			errCode = -841;
		}
		notifyLoadFinish(this, errCode, true, false);
		AppLog.verbose("DislikeVideoModel", "onProtocoRequestFinish errorCode:" + errCode);
	}
	
}
