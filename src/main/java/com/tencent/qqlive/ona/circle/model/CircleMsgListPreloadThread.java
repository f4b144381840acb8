package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListResponse;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

/**
 * One-shot thread that writes the model's fields while holding the model's lock.
 */
class CircleMsgListPreloadThread extends Thread{
	final CircleMsgListModel model;
	
	CircleMsgListPreloadThread(CircleMsgListModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		// serve data already in memory, else the cached response, then refresh from the network
		if (model.dataList.size()>0){
			model.notifyLoadFinish(model, 0,true,model.hasNextPage);
		}else if (model.useLocalCache) {
			CircleGetNotifyMessageListResponse rsp = new CircleGetNotifyMessageListResponse();
			JceCacheUtils.readFromCache(rsp, model.cacheKey);
			if (rsp != null && rsp.msgList != null && !rsp.msgList.isEmpty()) {
				synchronized (model) {
					model.dataList.clear();
					model.dataList.addAll(rsp.msgList);
					model.attachInfo = rsp.pageContext;
					model.hasNextPage = rsp.hasNextPage;
				}
				// Listeners are told there is no next page for cached data, even though
				// model.hasNextPage keeps the cached value.
				model.notifyLoadFinish(model, 0, true, false);
			}
		}
		// The network refresh always runs, whether or not memory or the cache supplied data.
		model.firstRequestId = model.refreshDataFromNetwork();
	}
}
