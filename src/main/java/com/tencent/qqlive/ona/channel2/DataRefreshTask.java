/*
 * Replays to listeners the data the circle video model already holds, or failing that its cached
 * list, and then starts a network refresh in every case. It reads and writes the model's
 * package-visible fields directly.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.CircleGetVideoSelectListResponse;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;

import java.util.ArrayList;

class DataRefreshTask implements Runnable {
	final CircleVideoSelectModel model;

	DataRefreshTask(CircleVideoSelectModel model) {
		this.model = model;
	}

	@Override
	public void run() {

		if (model.dataList.size() > 0) {
			// Data already present is reported again as a refreshed first page, keeping the
			// model's own next-page flag.
			model.notifyLoadFinish(model, 0, true, model.hasNextPage);
		} else {
			// no data yet: show the cached list before the refresh request
			if (model.cacheEnabled) {
				CircleGetVideoSelectListResponse response = CircleVideoSelectModel.loadFromCache(model.cacheKey);
				if (response.uiData != null && !response.uiData.isEmpty()) {
					ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();
					for (TempletLine line : response.uiData) {
						if (line != null) {
							ItemHolder itemHolder = ONAViewTools.builderItemHolder(line.item.itemType,
									line.item.data);
							if (itemHolder != null)
								itemHolders.add(itemHolder);
						}
					}
					model.dataList.clear();
					model.dataList.addAll(itemHolders);
					model.coverDataMap = response.coverDataMap;
					model.attachInfo = response.pageContext;
					model.hasNextPage = response.hasNextPage;
					// Cached content is reported with no next page, so paging waits for the
					// network result.
					model.notifyLoadFinish(model, 0, true, false);
				}
			}
		}
		model.firstRequestId = model.refreshDataFromNetwork();
	}
}
