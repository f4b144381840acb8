package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgDeleteRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgLikeRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgReportRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgResponse;

public class CircleCommandHandler implements TaskQueueListener {
	
	public void registerTaskQueues() {
		TaskQueueManager.addListener("CircleTaskQueue", "CircleCommandModel", this);
		TaskQueueManager.addListener("CircleTaskQueue", "WriteCircleMsgTaskModel", this);
	}
	
	@Override
	public void onTaskRequest(int type, String pKey, String tKey, JceStruct request) {
	}

	@Override
	public boolean onTaskResponse(final int errCode, final JceStruct request, final JceStruct response, final PendingTask task) {
		if (request instanceof CirclePubMsgRequest) {
			fillFeedIds(errCode, (CirclePubMsgRequest) request, (CirclePubMsgResponse) response, task);
		} else if(request instanceof CirclePostCommentRequest) {
			fillCommentIds(errCode, (CirclePostCommentRequest)request, (CirclePostCommentResponse)response, task);
		}
		return false;
	}
	
	@Override
	public boolean onNamedTaskResponse(String msg, JceStruct response, PendingTask task) {
		return false;
	}
	
	@Override
	public void onTaskStatus(int type, int status, TaskResponse tasked) {
	}
	
	/**
	 * 发送评论成功后, 给队列中后续的删除请求填写 feedId 和 dataKey
	 * @param errCode
	 * @param request
	 * @param response
	 * @param task
	 */
	private void fillCommentIds(int errCode, CirclePostCommentRequest request,
			CirclePostCommentResponse response, PendingTask task) {
		synchronized (this) {
			if (errCode == 0 && response != null && response.errCode == 0 && response.comment != null) {
				boolean hasMoreOperations = false;
				for(TaskResponse rsp : task.responses) {
					JceStruct rspRequest = rsp.response;
					//删除
					if(rspRequest instanceof CircleMsgDeleteRequest) {
						((CircleMsgDeleteRequest)rspRequest).feedId = response.comment.feedId;
						((CircleMsgDeleteRequest)rspRequest).dataKey = response.comment.dataKey;
						hasMoreOperations = true;
						continue;
					}
				}
				if (hasMoreOperations) {
					task.finished = true;
				}
			}
		}
	}
	
	/**
	 * 发布消息成功后, 给队列中后续的评论、删除、点赞、举报请求填写 feedId 和 dataKey
	 * @param errCode
	 * @param request
	 * @param response
	 * @param task
	 */
	private void fillFeedIds(int errCode, CirclePubMsgRequest request,
			CirclePubMsgResponse response, PendingTask task) {
		synchronized (this) {
			if (errCode == 0 && response != null && response.errCode == 0 && response.feed != null) {
				boolean hasMoreOperations = false;
				for(TaskResponse rsp : task.responses) {
					JceStruct rspRequest = rsp.response;
					//评论
					if(rspRequest instanceof CirclePostCommentRequest) {
						((CirclePostCommentRequest)rspRequest).feedId = response.feed.feedId;
						((CirclePostCommentRequest)rspRequest).dataKey = response.feed.dataKey;
						hasMoreOperations = true;
						continue;
					}
					// ~~~ 删除
					if(rspRequest instanceof CircleMsgDeleteRequest) {
						((CircleMsgDeleteRequest)rspRequest).feedId = response.feed.feedId;
						((CircleMsgDeleteRequest)rspRequest).dataKey = response.feed.dataKey;
						hasMoreOperations = true;
						continue;
					}
					//点赞
					if(rspRequest instanceof CircleMsgLikeRequest) {
						((CircleMsgLikeRequest)rspRequest).feedId = response.feed.feedId;
						((CircleMsgLikeRequest)rspRequest).dataKey = response.feed.dataKey;
						hasMoreOperations = true;
						continue;
					}
					//举报圈圈
					if(rspRequest instanceof CircleMsgReportRequest) {
						((CircleMsgReportRequest)rspRequest).feedId = response.feed.feedId;
						((CircleMsgReportRequest)rspRequest).dataKey = response.feed.dataKey;
						hasMoreOperations = true;
						continue;
					}
				}
				if (hasMoreOperations) {
					task.finished = true;
				}
			}
		}
	}

}
