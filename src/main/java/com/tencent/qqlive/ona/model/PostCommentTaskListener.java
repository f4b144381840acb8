/*
 * Callback for queued post-comment tasks of one CommentModel. When a task finishes, it finds the
 * pending item in owner.dataList with the same requestKey. It then swaps in the server's comment,
 * marks the item failed, or removes it, and notifies the owner's listeners. Status events can
 * reload pending items from the queue. Changes to dataList are made while holding the owner's
 * monitor.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentResponse;
import com.tencent.qqlive.ona.utils.AppLog;

class PostCommentTaskListener extends NoOpRequestCallback {
	PostCommentTaskListener(CommentModel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTaskResponse(int errCode, JceStruct request, JceStruct response, PendingTask task) {
		// Every path returns false. Requests of another type, or for another commentKey, are
		// ignored.
		if (!(request instanceof PostCommentRequest)) {
			return false;
		}

		final PostCommentRequest req = (PostCommentRequest)request;
		if (!owner.commentKey.equals(req.commentKey)) {
			return false;
		}

		synchronized (owner) {
			// Scans backwards and stops at the first matching item.
			for (int i = owner.dataList.size() - 1; i >= 0; i--) {
				CommentDataItem item = owner.dataList.get(i);
				if (task.tKey.equals(item.requestKey)) {
					// Only postType 0 and 1 change the item. Other types only trigger the notify.
					if (req.postType == 0 || req.postType == 1) {
						int resultCode = 0;
						if (errCode == 0) {
							PostCommentResponse rsp = (PostCommentResponse)response;
							resultCode = rsp.errCode;
							if (resultCode == 0) {
								if (rsp.commentList != null && rsp.commentList.size() > 0) {
									CommentItem serverItem = rsp.commentList.get(0);
									AppLog.info("CommentModel", String.format("onTaskFinish; item.commentId=%s item.content=%s item.time=%d item.type=%d", serverItem.commentId, serverItem.content, serverItem.time, serverItem.type));

									// The server comment takes over the local userInfo, and the
									// original item gets the server commentId before the swap. A
									// null requestKey keeps later responses from matching this
									// item.
									CommentItem origItem = item.getCommentItem();
									origItem.commentId = serverItem.commentId;
									serverItem.userInfo = origItem.userInfo;
									item.setCommentItem(serverItem);
									item.requestKey = null; // it must be finished
								} else {
									// A success that carries no comment is treated as the local
									// failure -865.
									errCode = -865;
								}
							}
						}

						boolean removeItem;
						// A transport error, or result 7 or 8, keeps the item marked failed.
						// Result 0 keeps it as sent. Any other nonzero result removes it. Example:
						// errCode 0 with result 7 sets errCode to 7 and keeps the item.
						if (errCode == 0 && resultCode != 7 && resultCode != 8) {
							if (resultCode == 0) {
								if (req.postType == 1) {
									// find reply item's root reference
									CommentDataItem rootItem = owner.getRootComment(item);
									if (rootItem != null) {
										// A successful reply raises its root comment's reply
										// count.
										rootItem.oriReplyCount++;
									}
								}
								removeItem = false;
							} else {
								// other server errors drop the item, 7 and 8 keep it as failed
								removeItem = true;
							}
						} else {
							errCode = errCode != 0 ? errCode : resultCode;
							removeItem = false;
						}
						
						if (removeItem) {
							owner.dataList.remove(i);
						} else {
							if (errCode != 0) {
								// On failure the task gets the code, and a copy of the item
								// carries the failed state into the list.
								task.resultCode = errCode;
								item = item.copy();
							}
							// subIndex holds the final code, which is 0 on success.
							item.setSubIndex(errCode);
							owner.dataList.set(i, item);
						}
					}
					owner.notifyLoadFinish(owner, 0, true, owner.hasNextPage);
					break;
				}
			}
		}
		return false;
	}

	@Override
	public void onTaskStatus(int taskStatus, int subType, TaskResponse response) {
		// Only taskStatus 0 is handled. For subtype 10001 the owner is notified only when
		// loadFromQueue reports a change. Subtype 10005 notifies every time, without taking the
		// lock.
		if (taskStatus == 0) {
			if (subType == 10001) {
				synchronized (owner) {
					if (owner.loadFromQueue(response)) {
						owner.notifyLoadFinish(owner, 0, true, owner.hasNextPage);
					}
				}
			} else if (subType == 10005) {
				owner.notifyLoadFinish(owner, 0, true, owner.hasNextPage);	
			}
		}
	}

	final CommentModel owner;
}
