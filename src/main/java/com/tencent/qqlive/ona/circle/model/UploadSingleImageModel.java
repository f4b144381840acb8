/*
 * Uploads a single circle image through the circle task queue. uploadImage enqueues a
 * CircleUploadSingleImageRequest under the name "UploadSingleImageTaskModel", the same name the
 * constructor registers for. When the queue hands that named task back, onNamedTaskResponse moves
 * the upload onto the thread pool through UploadSingleImageRunnable.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadSingleImageRequest;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;

public class UploadSingleImageModel implements TaskQueueListener {
	
	private static UploadSingleImageModel instance = null;
	
	/**
	 * Returns null until createInstance has run.
	 */
	public static UploadSingleImageModel getInstance() {
		return instance;
	}
	
	public static void createInstance() {
		if (instance == null)
			instance = new UploadSingleImageModel();
	}
	
	public UploadSingleImageModel() {
		// This registration is what routes "UploadSingleImageTaskModel" tasks from the circle
		// queue back to this object.
		TaskQueueManager.addListener("CircleTaskQueue", "UploadSingleImageTaskModel", this);
	}
	
	public String uploadImage(String url, Boolean hasDoodle, String taskId) {
		CircleUploadSingleImageRequest uploadRequest = new CircleUploadSingleImageRequest();
		uploadRequest.url = url;
		uploadRequest.hasDoodle = hasDoodle;
		// Returns the key the circle queue gives this task.
		String dataKey = TaskQueueManager.getCircleQueue().sendRequest("UploadSingleImageTaskModel", null, uploadRequest, taskId, null);
		return dataKey;
	}

	@Override
	public boolean onTaskResponse(int seq, JceStruct request, JceStruct response, PendingTask task) {
		return false;
	}

	@Override
	public void onTaskRequest(int seq, String dataKey, String parentKey, JceStruct request) {
		
	}

	@Override
	public void onTaskStatus(int seq, int status, TaskResponse response) {
	}

	@Override
	public boolean onNamedTaskResponse(String taskName, JceStruct request, PendingTask task) {
		AppLog.info("UploadSingleImageTaskModel", "start onHandleTask");
		
		// The runnable completes the task later by calling task.complete(); this method returns
		// true without waiting for it.
		ThreadPoolManager.getInstance().execute(new UploadSingleImageRunnable(this, request, task) );
		return true;
	}



}
