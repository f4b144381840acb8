/*
 * Handles command-queue replies for watch record uploads and ignores every other request type. A
 * successful reply saves the server's records under the current user and reloads the model, which
 * also notifies listeners. A transport error is passed to listeners, while a nonzero server
 * errCode is ignored without notice.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordUploadRequest;
import com.tencent.qqlive.ona.protocol.jce.WatchRecordUploadResponse;
import com.tencent.qqlive.ona.utils.AppLog;

class WatchRecordUploadCallback extends NoOpRequestCallback {
	final WatchRecordModel model;

	WatchRecordUploadCallback(WatchRecordModel model) {
		this.model = model;
	}

	@Override
	public boolean onTaskResponse(int errCode, JceStruct req, JceStruct rsp,
			PendingTask task) {
		if (req instanceof WatchRecordUploadRequest) {
			WatchRecordUploadRequest thisReq = (WatchRecordUploadRequest) req;
			WatchRecordUploadResponse resp = (WatchRecordUploadResponse) rsp;
			AppLog.verbose("WatchRecordModel", String.format("onTaskFinish(req.upload.size=%d) errCode=%d resp.errCode=%d list.size=%d",
					thisReq.uploadList.size(),
					errCode,
					resp != null ? resp.errCode : -1,
							resp != null && resp.recordList != null ? resp.recordList.size() : -1));
			if (errCode == 0) {
				if (resp.errCode == 0) {
					// Saved records now carry server recordIds, so after the reload they leave the
					// pending set.
					model.storage.saveWatchRecords(model.userId, resp.recordList);
					model.reloadRecords();
				}
			} else {
				model.notifyListeners(errCode);
			}
		}
		return false;
	}
}
