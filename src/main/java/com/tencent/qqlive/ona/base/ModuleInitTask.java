/*
 * Ensures the task queue manager exists, then creates the watch-record, attention and subscription
 * model singletons, which initLate later starts or refreshes.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;

final class ModuleInitTask
	implements Runnable {
	@Override
	public void run() {
		TaskQueueManager.ensureInitialized();
		WatchRecordModel.getInstance();
		VideoAttentModel.getInstance();
		VPlusSubscribeModel.getInstance();
	}
}
