/*
 * Runs on a pool thread so a SearchRankModel can show its rank list quickly. Items already in
 * memory are reported as a finished load. Otherwise a cached response with errCode 0 and a
 * non-empty list is loaded and reported before the network request.
 */
package com.tencent.qqlive.ona.model.search;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.SearchRankResponse;

class SearchRankLoader implements Runnable {
	final SearchRankModel model;

	SearchRankLoader(SearchRankModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		if (model.itemList.size() > 0) {
			model.notifyLoadFinish(model, 0, true, false);
		} else {
			if (model.cacheKey != null) {
				SearchRankResponse rsp = new SearchRankResponse();
				if (ProtocolPackage.readFromCache(rsp, model.cacheKey)) {
					if (rsp.errCode == 0 && !CollectionUtils.isEmpty(rsp.itemList)) {
						model.itemList.clear();
						model.itemList.addAll(rsp.itemList);
						model.groupTitle = rsp.groupTitle;
						model.notifyLoadFinish(model, 0, true, false);
					}
				}
			}
		}

		// Reached on every path, so the server is asked even after a memory or cache hit.
		model.sendRequest();
	}
}
