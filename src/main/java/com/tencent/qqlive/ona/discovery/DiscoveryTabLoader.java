/*
 * Loads the discovery tab's item list. A request goes out through ProtocolManager with this object
 * as callback, and onResult filters the reply into items and notifies listeners. When useCache is
 * set, a non-empty successful reply is written under cacheKey, which CacheLoadRunnable reads back.
 */
package com.tencent.qqlive.ona.discovery;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabItem;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabRequest;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabResponse;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;

import java.util.ArrayList;

/**
 * 获取发现Tab页的Item数据
 */
public class DiscoveryTabLoader extends DelayedLoadModel implements ResultCallback {
	/**
	 * -1 means no request is pending; onResult resets it to -1 on every reply.
	 */
	private int requestId = -1;
	
	/**
	 * Shared with CacheLoadRunnable and handed out by getItems. It is cleared and refilled in
	 * place, never replaced.
	 */
	ArrayList<DiscoveryTabItem> items = new ArrayList<DiscoveryTabItem>();
	boolean useCache = false;
	String cacheKey = null;
	
	public DiscoveryTabLoader(Context context) {
		cacheKey = CachePaths.getDiscoveryTabModelPath();
	}
	
	public void loadFromCacheAsync() {
		ThreadPoolManager.getInstance().execute(new CacheLoadRunnable(this));
	}

	public void setUseCache(boolean isUse) {
		useCache = isUse;
	}
	
	public void refreshSync() {
		synchronized(this) {
			requestData();
		}
	}
	
	final int requestData() {
		// While a request is pending, its id is returned and no second request is sent.
		if( requestId != -1 ) return requestId;
		DiscoveryTabRequest request = new DiscoveryTabRequest();
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}
	
	@Override
	public void onResult(int seqNo, int result, JceStruct request, JceStruct response) {
		synchronized(this) {
			requestId = -1;
			if( result == 0 && response != null) {
				DiscoveryTabResponse trespose = (DiscoveryTabResponse)response;
				// From here result holds the server's errCode, so the check below reports a server
				// error too.
				result = trespose.errCode;
				if( trespose.errCode == 0 ) {
					ArrayList<DiscoveryTabItem> tmpItems = parseItems(trespose);
					if( tmpItems != null ) {
						items.clear();
						items.addAll(tmpItems);
						notifyLoadFinish(this, trespose.errCode, true, false);
						if( useCache && tmpItems.size() > 0 ) {
							ProtocolPackage.writeToCache(trespose, cacheKey);
						}
					}
				}
			}
			// An error is reported only when there is nothing to show. Example: a network failure
			// after the cache supplied 5 items sends no error, and the cached items stay.
			if( items.size() == 0 && result != 0 ) {
				notifyLoadFinish(this, result, true, false);
			}
		}
	}

	ArrayList<DiscoveryTabItem> parseItems(DiscoveryTabResponse response) {
		ArrayList<DiscoveryTabItem> dataList = new ArrayList<DiscoveryTabItem>();
		if (response != null && response.itemList != null) {
			for (DiscoveryTabItem item : response.itemList) {
				// 去除掉不符合规定的item。
				if (item.itemType < 0 || item.itemType >= 3) continue;
				dataList.add(item);
			}
		}
		return dataList;
	}
	
	public ArrayList<DiscoveryTabItem> getItems() {
		return items;
	}

}
