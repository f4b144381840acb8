/*
 * Starts a MyCommentListModel load off the caller's thread: held items are reported at once;
 * otherwise, with caching on, a non-empty cached list fills the model, restores its paging state
 * and is reported. A network refresh follows in every case.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListResponse;

import java.util.ArrayList;

class MyCommentCacheTask implements Runnable {
	final MyCommentListModel model;
	MyCommentCacheTask(MyCommentListModel model) {
		this.model = model;
	}
	@Override
	public void run() {
		if (model.dataList.size() > 0) { // 已有数据
			model.notifyLoadFinish(model, 0, true, model.hasNextPage);
		} else {
			if (model.cacheEnabled) {
				// 从缓存文件读取
				MyCommentListResponse cacheResponse = new MyCommentListResponse();
				if (ProtocolPackage.readFromCache(cacheResponse, model.cacheKey)) {
					if (cacheResponse.itemList != null && !cacheResponse.itemList.isEmpty()) {
						ArrayList<MyCommentItem> list = model.parseDataList(cacheResponse, true);
						// Both lists are emptied before the cached page goes in, so no earlier
						// prefetch mixes with it.
						model.dataList.clear();
						model.pendingDataList.clear();
						model.dataList.addAll(list);
						model.attachInfo = cacheResponse.pageContext;
						model.hasNextPage = cacheResponse.hasNextPage;
						model.notifyLoadFinish(model, 0, true, model.hasNextPage);
					}
				}
			}
		}
		// 刷新数据
		model.firstRequestId = model.refreshDataFromNetwork();
	}
}
