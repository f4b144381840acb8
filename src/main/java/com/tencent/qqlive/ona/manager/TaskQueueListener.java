/*
 * Listener for task-queue events: status with a count, outgoing requests, and responses keyed by
 * numeric event or by name; registered through TaskQueueManager.addListener.
 */
package com.tencent.qqlive.ona.manager;

import com.qq.taf.jce.JceStruct;

public interface TaskQueueListener {
	public void onTaskStatus(int taskId, int count, TaskResponse response);
	public void onTaskRequest(int taskId, String name, String busiParam, JceStruct data);
	public boolean onTaskResponse(int event, JceStruct request, JceStruct response, PendingTask task);
	public boolean onNamedTaskResponse(String event, JceStruct response, PendingTask task);
}
