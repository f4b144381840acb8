/*
 * A Runnable that asks TaskLauncher to load the object stored under cacheKey and hands this task,
 * which carries the manager and key, to a DataDeliverCallback.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.fancircle.helper.TaskLauncher;

class CacheLoadTask implements Runnable {

	final CircleDataManager manager;
	final String cacheKey;
	CacheLoadTask(CircleDataManager manager, String cacheKey) {
		this.manager = manager;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public void run() {
		TaskLauncher.loadObject(cacheKey, new DataDeliverCallback(this));
	}

}
