/*
 * Queue callback for comment tasks: it rewrites the result code of failed post and reply
 * responses, and hands each image-upload request to a CommentImageUploader on the shared thread
 * pool.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadSingleImageRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentResponse;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;

final class CommentTaskListener extends NoOpRequestCallback {

	@Override
	public boolean onTaskResponse(int seqNo, JceStruct request,
			JceStruct response, PendingTask task) {

		if (request instanceof PostCommentRequest) {
			PostCommentRequest req = (PostCommentRequest) request;
			int errCode = 0;

			// Only seqNo 0 carries a PostCommentResponse to read; any other seqNo is itself used
			// as the error.
			if (seqNo == 0) {
				errCode = ((PostCommentResponse) response).errCode;
			}

            // Posts (0) and replies (1) only: seqNo 0 with errCode 7 sets resultCode 7, seqNo 5
            // sets 5, and seqNo 0 with errCode 3 leaves the task untouched.
            if (((seqNo != 0) || (errCode == 7) || (errCode == 8)) && (((req.postType == 0)) || ((req.postType == 1)))) {
                task.resultCode = ((seqNo == 0) ? errCode : seqNo);
            }
		}

		return false;
	}

	@Override
	public boolean onNamedTaskResponse(String type, JceStruct request,
			PendingTask task) {
		if (request instanceof CircleUploadSingleImageRequest) {
			CircleUploadSingleImageRequest req = (CircleUploadSingleImageRequest) request;
			ThreadPoolManager.getInstance().execute(
					new CommentImageUploader(this, req, task));
			// true only here; the uploader later sets the result code and calls task.complete().
			return true;
		}

		return false;
	}
}
