/*
 * Sends QQLiveActionRequest records, each built from an original open URL, an action URL and a
 * source code, through the common unbind task queue. sendAction queues a request at once, while
 * setPendingAction holds one request until flushPendingAction queues it and clears it. The task
 * queue callbacks are implemented as no-ops that return false.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.QQLiveActionRequest;
import com.tencent.qqlive.ona.utils.AppLog;

public class QQLiveActionModel implements TaskQueueListener {

	/**
	 * At most one pending action, guarded by the instance lock; a newer setPendingAction replaces
	 * it before it is flushed.
	 */
	private QQLiveActionRequest pendingRequest;

	private static QQLiveActionModel instance = null;

	public static QQLiveActionModel getInstance() {
		// Created on first call; this check takes no lock.
		if (instance == null) {
			instance = new QQLiveActionModel();
		}

		return instance;
	}
	
	public synchronized void setPendingAction(String openOriUrl, String actionUrl,
			int actionSource) {
		// Stored when at least one URL is non-empty; if both are empty, any earlier pending action
		// stays in place.
		if (!TextUtils.isEmpty(openOriUrl)
				|| !TextUtils.isEmpty(actionUrl)) {
			AppLog.info("QQLiveActionModel", "before:" + openOriUrl +";url:"+actionUrl);
			pendingRequest = new QQLiveActionRequest();
			pendingRequest.openOriUrl = openOriUrl;
			pendingRequest.actionUrl = actionUrl;
			pendingRequest.source = actionSource;
		}
	}
	
	public synchronized void flushPendingAction() {
		if (pendingRequest != null) {
			TaskQueueManager.getCommonUnbindQueue().sendRequest("QQLiveActionModel", null,
					pendingRequest, null, null);
			// Cleared after queuing, so a second flush sends nothing.
			pendingRequest = null;
		}
	}

	public void sendAction(String openOriUrl, String actionUrl,
			int actionSource) {
		// Same rule as setPendingAction, but the request is queued at once and without the lock.
		if (!TextUtils.isEmpty(openOriUrl)
				|| !TextUtils.isEmpty(actionUrl)) {
			AppLog.info("QQLiveActionModel", "before:" + openOriUrl +";url:"+actionUrl);
			QQLiveActionRequest request = new QQLiveActionRequest();
			request.openOriUrl = openOriUrl;
			request.actionUrl = actionUrl;
			request.source = actionSource;
			TaskQueueManager.getCommonUnbindQueue().sendRequest("QQLiveActionModel", null, request,
					null, null);
		}
	}

	@Override
	public void onTaskRequest(int code, String type, String key,
			JceStruct request) {
	}

	@Override
	public void onTaskStatus(int code, int state, TaskResponse response) {
	}

	@Override
	public boolean onTaskResponse(int seqNo, JceStruct request, JceStruct response,
			PendingTask task) {
		return false;
	}

	@Override
	public boolean onNamedTaskResponse(String type, JceStruct request,
			PendingTask task) {
		return false;
	}

}
