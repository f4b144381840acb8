/*
 * Sends likes on danmaku comments and new danmaku comments to the server for one content key. The
 * model is its own result callback, and results are only written to the log; no caller is
 * notified.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DMLikeRequest;
import com.tencent.qqlive.ona.protocol.jce.DMPostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.DMPostCommentResponse;
import com.tencent.qqlive.ona.utils.AppLog;

public class DanmakuCommentModel  implements ResultCallback {
	
	/**
	 * Set only by the constructor. While it is null, both send methods do nothing.
	 */
	private String contentKey = null;

	public DanmakuCommentModel(String key) {
		contentKey = key;
	}
	
	/**
	 * Each call takes a new request id and sends immediately, so liking the same comment twice
	 * sends two requests.
	 */
	public void likeComment(long commentID) {
		if (null != contentKey) {
			DMLikeRequest request = new DMLikeRequest();
			request.ddwCommentId = commentID;
			request.DMContentKey = contentKey;
			int requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, request, this);
			AppLog.info("DMPostCommentModel", "postLike:" + ",commentId:" + commentID);
		}
	}
	
	public void postComment(String comment,long timePoint) {
		// A null comment is dropped silently, as is any call made without a content key.
		if (null != contentKey && null != comment) {
			DMPostCommentRequest request = new DMPostCommentRequest();
			request.sContent = comment;
			request.dwTimePoint = timePoint;
			request.DMContentKey = contentKey;
			int requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, request, this);
			AppLog.info("DMPostCommentModel", "postComment:" + ",comment:" + comment+",timePoint:"+timePoint);
		}
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		AppLog.info("DMPostCommentModel", "onProtocoRequestFinish:" + ",requestId:" + requestId
				+",errorCode:" + errCode +",response:"+response);
		// Only a post-comment response has its server error code logged. A like response or a null
		// response gets just the general log line above.
		if ( response != null) {
			if(response instanceof DMPostCommentResponse) {
				DMPostCommentResponse cmtRsp = (DMPostCommentResponse) response;
				AppLog.info("DMPostCommentModel", ""+ cmtRsp.errCode);
			}
		}
	}
}
