package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

/**
 * 保存历史
 */
class SaveLatestMsgTask implements Runnable {
	final CircleMsgUnReadModel model;

	SaveLatestMsgTask(CircleMsgUnReadModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		JceCacheUtils.writeToCache(model.cachedResponse, model.listCachePath);
	}
	
}
