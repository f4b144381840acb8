/*
 * Background step of loadData. If products are already in memory it notifies listeners at once;
 * otherwise it tries the on-disk cache and notifies only when the cache holds products. In every
 * case it then starts a network refresh, so listeners may be notified twice, first from memory or
 * cache and then from the server reply.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListResponse;

class VipPayProductListLoadTask implements Runnable {

	final VipPayProductListModel model;

	VipPayProductListLoadTask(VipPayProductListModel model) {
		this.model = model;
	}

	@Override
	public void run() {

		if (model.productList.size() > 0) {
			model.notifyLoadFinish(model, 0, true, false);
		} else {
			VIPPayProductListResponse response = new VIPPayProductListResponse();
			if (ProtocolPackage.readFromCache(response, VipPayProductListModel.cacheKey)) {
				model.autoRenew = response.isAutoRenew;
				model.skipAdImageUrl = response.SkipAdImageUrl;
				model.vipImageUrl = response.VipImageUrl;
				if (response.productList != null && response.productList.size() > 0) {
					model.productList.clear();
					model.productList.addAll(response.productList);
					model.notifyLoadFinish(model, 0, true, false);
				}
			}
		}

		model.refreshDataFromNetwork();
	}
}
