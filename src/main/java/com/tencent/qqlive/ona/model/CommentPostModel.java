/*
 * Builds comment-related requests (post, reply, like, report, vote) and hands them to the shared
 * comment task queue under the model type CommentModel. A post or reply that carries an image
 * becomes two queued tasks: an image-upload request first, then the comment request with the
 * upload's key as its dependency. The static CommentTaskListener, registered by registerQueue,
 * handles queue callbacks for these requests, including starting the upload. The class is a lazily
 * created singleton that takes the queue once in its constructor.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadSingleImageRequest;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;
import com.tencent.qqlive.ona.protocol.jce.LivePostVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class CommentPostModel {
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile CommentPostModel instance = null;
	private CommandTaskQueue taskQueue;
	private final static String TAG = "PostCommentModel";
	private final static String TYPE_MODEL = "CommentModel";
	private final static String TYPE_TASK = "CommentTaskQueue";
	/**
	 * One listener shared across the class; it is linked to the queue only when registerQueue
	 * runs.
	 */
	private static TaskQueueListener taskListener = new CommentTaskListener();

	public static void registerQueue() {
		TaskQueueManager.addListener(TYPE_TASK, TYPE_MODEL, taskListener);
	}

	public static CommentPostModel getInstance() {
		if (instance == null ) {
			synchronized (CommentPostModel.class) {
				if (instance == null ) {
					instance = new CommentPostModel();
				}
			}
		}
		return instance;
	}

	private CommentPostModel() {
		taskQueue = TaskQueueManager.getCommentQueue();
	}

	public void postComment(String commentKey, String content) {
		AppLog.info(TAG, String.format("postComment(commentKey=%s, content=%s)", commentKey, content));
		// An empty image URL means sendRequest queues no upload task.
		postCommentWithImage(commentKey, content, "", null);
	}

	public void replyComment(String commentKey, String commentId, String content) {
		AppLog.info(TAG, String.format("replyComment(commentKey=%s, commentId=%s, content=%s)", commentKey, commentId, content));
		replyCommentWithImage(commentKey, commentId, content, "", null);
	}

	public void replyCommentWithImage(String commentKey, String commentId,
			String content, String imgUrl, LBSInfo lbsInfo) {
		AppLog.info(TAG, String
				.format("replyComment(commentKey=%s, commentId=%s, content=%s, imgUrl=%s)",
						commentKey, commentId, content, imgUrl));
		PostCommentRequest request = new PostCommentRequest();
		request.commentKey = commentKey;
		// postType 1 marks a reply and carries commentId; a new post uses 0 and leaves commentId
		// unset.
		request.postType = 1;
		request.content = content;
		request.commentId = commentId;
		request.imageUrl = imgUrl;
		request.lbsInfo = lbsInfo;
		sendRequest(request);
	}

	public void postCommentWithImage(String commentKey, String content,
			String imgUrl, LBSInfo lbsInfo) {
		AppLog.info(TAG, String
				.format("postComment(commentKey=%s, content=%s, imgUrl=%s)",
						commentKey, content, imgUrl));
		PostCommentRequest request = new PostCommentRequest();
		request.commentKey = commentKey;
		request.postType = 0;
		request.content = content;
		request.imageUrl = imgUrl;
		request.lbsInfo = lbsInfo;
		sendRequest(request);
	}

	// An image is uploaded as its own task first; the comment task depends on it
	private void sendRequest(PostCommentRequest request) {
		// Stays null for text-only comments, so the comment is queued with no dependency;
		// otherwise it holds the key returned for the upload request.
		String dep = null;
		if (!TextUtils.isEmpty(request.imageUrl)) {
			CircleUploadSingleImageRequest images = new CircleUploadSingleImageRequest();
			// May be a remote URL or a local file path; the uploader decides by the scheme.
			images.url = request.imageUrl;
			dep = taskQueue.sendRequest(TYPE_MODEL, null, images, null, null);
		}
		taskQueue.sendRequest(TYPE_MODEL, null, request, dep, null);
	}

	public void likeComment(String commentKey, String commentId) {
		AppLog.info(TAG, String.format("likeComment(commentKey=%s, commentId=%s)", commentKey, commentId));
		PostCommentRequest request = new PostCommentRequest();
		request.commentKey = commentKey;
		// Likes (2) and reports (3) go straight to the queue, bypassing sendRequest, so they never
		// start an image upload.
		request.postType = 2;
		request.commentId = commentId;
		taskQueue.sendRequest(TYPE_MODEL, null, request, null, null);
	}

	public void reportComment(String commentKey, String commentId, String content) {
		AppLog.info(TAG, String.format("reportComment(commentKey=%s, commentId=%s, content=%s)", commentKey, commentId, content));
		PostCommentRequest request = new PostCommentRequest();
		request.commentKey = commentKey;
		request.postType = 3;
		request.commentId = commentId;
		request.content = content;
		taskQueue.sendRequest(TYPE_MODEL, null, request, null, null);
	}

	public void retryComment(CommentDataItem item) {
		AppLog.info(TAG, String.format("retryComment()"));
		// Resends the queued request identified by item.requestKey; no new request is built.
		taskQueue.resendRequest(item.requestKey);
	}

	public void vote(String voteId, ArrayList<LiveVoteSubject> voteSubjects) {
		AppLog.info(TAG, String.format("vote(voteId=%s)", voteId));
		// An empty vote id or a null subject list drops the vote with only the log line above; an
		// empty list is still sent.
		if (TextUtils.isEmpty(voteId) || voteSubjects == null) {
			return;
		}
		LivePostVoteRequest request = new LivePostVoteRequest();
		request.voteId = voteId;
		request.voteSubjects = voteSubjects;
		taskQueue.sendRequest(TYPE_MODEL, null, request, null, null);
	}

}
