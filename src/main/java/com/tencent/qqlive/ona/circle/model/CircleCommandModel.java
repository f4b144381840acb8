/*
 * Turns feed actions (comment, delete, like, report, follow) into request structs and hands each
 * to the circle CommandTaskQueue. Each request carries a random seq, the caller's text and the
 * FeedOperatorData serialized as UTF-8 bytes. For delete and like, an item whose own request is
 * still queued is cancelled by its seq or page context instead of getting a new request. No method
 * waits for a result; the queue does the sending.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.tencent.qqlive.ona.circle.CommentHolder;
import com.tencent.qqlive.ona.circle.FeedOperatorData;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgDeleteRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgFollowRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgLikeRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgReportRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentRequest;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.component.login.LoginManager;

public class CircleCommandModel {

	/**
	 * All sends and cancellations in this class go through this queue.
	 */
	private CommandTaskQueue taskQueue;
	public CircleCommandModel() {
		taskQueue = TaskQueueManager.getCircleQueue();
	}
	
	/**
	 * 对圈圈说发评论.<br>
	 * {@link FeedOperatorData#feed feed} should not be null.
	 */
	public void postComment(FeedOperatorData data, String dataKey) {
		// The comment targets feed.parentCommentId and carries feed.content; request.seq is also
		// the queue key, which a later cancel uses to find it.
		if (data != null) {
			CirclePostCommentRequest request = new CirclePostCommentRequest();
			request.feedId = data.feed.parentCommentId;
			request.content = data.feed.content;
			request.dataKey = dataKey;
			request.seq = TaskQueueManager.randomId();
			taskQueue.sendRequest("CircleCommandModel", request.seq, request, data.text, ProtocolPackage.jceStructToUTF8Byte(data));
		}
	}
	public void deleteFeed(FeedOperatorData data, PrimaryFeedHolder mPrimaryFeedHolder, CommentHolder mCommentHolder) {
		if (data == null) return;
		
		// dk stays empty unless a branch below takes the dataKey from a feed that already has a
		// server id.
		String dk = "";
		// The position-2 branch acts on the comment in mCommentHolder; any other position acts on
		// the primary feed.
		if (data.position == 2) {
				if (mPrimaryFeedHolder != null && mPrimaryFeedHolder.getPrimaryFeed() != null && mPrimaryFeedHolder.getPrimaryFeed().comments != null) {
					// A comment with a feedId is deleted by that id. One without an id but with a
					// seq is still queued, so its send is cancelled and no delete request goes
					// out.
					if (mCommentHolder != null && mCommentHolder.getFeed() != null && !TextUtils.isEmpty(mCommentHolder.getFeed().feedId)) {
						data.thumbUrl = mCommentHolder.getFeed().feedId;
						dk = mCommentHolder.getFeed().dataKey;
				} else if (mCommentHolder != null && mCommentHolder.getFeed() != null && mCommentHolder.getFeed().seq != null) {
					//cancel request if holder's feed is still in sending
					taskQueue.cancelRequest(mCommentHolder.getFeed().seq);
					return;
				}
			}
		} else {
			// Here imageUrl carries the primary feed's id and becomes thumbUrl. When it is empty,
			// videoUrl is copied into text and the feed's queued send is cancelled by seq instead.
			if (TextUtils.isEmpty(data.imageUrl)) {
				data.text=data.videoUrl;
				//cancel request if holder's feed is still in sending
				taskQueue.cancelRequest(mPrimaryFeedHolder.getPrimaryFeed().seq);
				return;
			}
			data.thumbUrl=data.imageUrl;
			dk = mPrimaryFeedHolder.getPrimaryFeed().dataKey;
		}
		// thumbUrl holds the id to delete; if no branch set it, nothing is sent.
		if(!TextUtils.isEmpty(data.thumbUrl)){
			CircleMsgDeleteRequest request = new CircleMsgDeleteRequest();
			request.feedId = data.thumbUrl;
			request.seq = TaskQueueManager.randomId();
			request.dataKey=dk;
			taskQueue.sendRequest("CircleCommandModel", request.seq, request, data.text, ProtocolPackage.jceStructToUTF8Byte(data));
		}
	}

	/**
	 * 响应点赞、取消点赞，删除点赞
	 */
	public void likeFeed(final FeedOperatorData data, final PrimaryFeedHolder mPrimaryFeedHolder) {
		// For type 2 with a page context, the like is dropped if cancelling that queued request
		// removes anything. Otherwise a like request is sent with likeFlag equal to data.type and
		// the primary feed's dataKey.
		if (data == null || mPrimaryFeedHolder == null) return;
		if (data.type==2 && mPrimaryFeedHolder.hasPageContext()) {
			//cancel request if holder's feed is still in sending
			int canceled=taskQueue.cancelRequest(mPrimaryFeedHolder.getPageContext());
			if(canceled>0){
				return;
			}
		}
		
		CircleMsgLikeRequest request = new CircleMsgLikeRequest();
		request.feedId = data.thumbUrl;
		request.likeFlag = data.type;
		request.dataKey =mPrimaryFeedHolder.getPrimaryFeed().dataKey ;
		request.seq = TaskQueueManager.randomId();
		taskQueue.sendRequest("CircleCommandModel", request.seq, request, data.text, ProtocolPackage.jceStructToUTF8Byte(data));
	}

	/**
	 * 举报接口
	 * {@link FeedOperatorData} in data should not be null<br>
	 * {@link PrimaryFeedHolder} in holder should not be null<br>
	 */
	public void reportFeed(final FeedOperatorData data, final PrimaryFeedHolder mPrimaryFeedHolder) {
		// Sends thumbUrl as the feed id, together with the primary feed's dataKey.
		if (data == null || mPrimaryFeedHolder == null || mPrimaryFeedHolder.getPrimaryFeed() == null) return;
		CircleMsgReportRequest request = new CircleMsgReportRequest();
		request.feedId = data.thumbUrl;
		request.dataKey=mPrimaryFeedHolder.getPrimaryFeed().dataKey;
		request.seq = TaskQueueManager.randomId();
		taskQueue.sendRequest("CircleCommandModel", request.seq, request, data.text, ProtocolPackage.jceStructToUTF8Byte(data));
	}

	
	/**
	 * The follow request uses numeric ids: the feedId and the logged-in vuserId are parsed as
	 * longs, and a non-numeric value is logged while its field keeps its default. Without a
	 * feedId, the feed's seq goes into the stored data's text. Null is passed as the queue text
	 * and the seq is generated locally.
	 */
	public void followUser(final PrimaryFeedHolder mPrimaryFeedHolder){
		FeedOperatorData data=new FeedOperatorData();
		data.thumbUrl=mPrimaryFeedHolder.getPrimaryFeed().feedId;
		if(TextUtils.isEmpty(data.thumbUrl)&&mPrimaryFeedHolder.getPrimaryFeed()!=null){
			data.text=mPrimaryFeedHolder.getPrimaryFeed().seq;
		}
		
		CircleMsgFollowRequest request = new CircleMsgFollowRequest();
		try{
			if(!TextUtils.isEmpty(data.thumbUrl)){
				request.ddwMsgid = Long.parseLong(data.thumbUrl);
			}
			if(!TextUtils.isEmpty(LoginManager.getInstance().getVuserId())){
				request.ddwUserid = Long.parseLong(LoginManager.getInstance().getVuserId());
			}
			
		}catch(Exception e){
			AppLog.logException("CircleCommandModel",e.fillInStackTrace());
		}
		request.cVersion = 1;
		// Epoch milliseconds.
		request.dwTime = System.currentTimeMillis();
		String seq = TaskQueueManager.randomId();
		taskQueue.sendRequest("CircleCommandModel", seq, request, null, ProtocolPackage.jceStructToUTF8Byte(data));
	}
	
	/**
	 * Passes seq to the queue's resendRequest.
	 */
	public void cancelRequest(String seq) {
		taskQueue.resendRequest(seq);
	}
}
