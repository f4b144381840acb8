/*
 * Runs on the thread pool from loadFromCacheAsync. It reports items already in memory, or else
 * reads and filters the cached response when caching is on. Either way it ends by asking the
 * loader for fresh data.
 */
package com.tencent.qqlive.ona.discovery;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabItem;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabResponse;

import java.util.ArrayList;

/**
 * 在后台线程中进行缓存读取。
 */
class CacheLoadRunnable implements Runnable {
	final DiscoveryTabLoader loader;

	CacheLoadRunnable(DiscoveryTabLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.items.size() > 0) {
			loader.notifyLoadFinish(loader, 0, true, false);
		} else if (loader.useCache) {
			DiscoveryTabResponse response = new DiscoveryTabResponse();
			boolean ret = ProtocolPackage.readFromCache(response, loader.cacheKey);
			if (ret) {
				ArrayList<DiscoveryTabItem> dataList = loader.parseItems(response);
				// If the filtered cache list is empty, items are not cleared and no one is
				// notified, so the network reply decides what is shown.
				if (dataList.size() > 0) {
					loader.items.clear();
					loader.items.addAll(dataList);
					loader.notifyLoadFinish(loader, 0, true, false);
				}
			}
		}

		loader.requestData();
	}

}
