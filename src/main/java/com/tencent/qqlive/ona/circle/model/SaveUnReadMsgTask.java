package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

/**
 * 保存未读
 */
class SaveUnReadMsgTask implements Runnable {
	final CircleMsgUnReadModel model;

	SaveUnReadMsgTask(CircleMsgUnReadModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		JceCacheUtils.writeToCache(model.cachedResponse, model.listCachePath);
	}
	
}
