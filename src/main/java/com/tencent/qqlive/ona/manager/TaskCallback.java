/*
 * Callback that receives a PendingTask when its result is reported.
 */
package com.tencent.qqlive.ona.manager;

interface TaskCallback {
	public void onTaskResult(PendingTask task);
}
