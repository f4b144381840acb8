package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

/**
 * 保存未读列表
 */
class SaveUnReadNotifyTask implements Runnable {
	final CircleMsgUnReadModel model;

	SaveUnReadNotifyTask(CircleMsgUnReadModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		JceCacheUtils.writeToCache(model.cachedResponse, model.listCachePath);
	}
	
}
