package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

/** 加载未读 */
class LoadUnReadTask implements Runnable {
	final CircleMsgUnReadModel model;

	LoadUnReadTask(CircleMsgUnReadModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		JceCacheUtils.readFromCache(this.model.cachedResponse, model.listCachePath);
		this.model.copyMsgListToUnRead();
		//发送请求
		this.model.loadHistoryMessages();
	}
	
}
