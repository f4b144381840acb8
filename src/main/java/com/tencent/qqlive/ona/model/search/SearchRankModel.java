/*
 * Holds one channel's search rank list and group title, loading them first through
 * SearchRankLoader on a pool thread and then from the network. refresh() is the entry point.
 * sendRequest() replaces any request in flight. onResult() copies a good response into itemList,
 * writes it to the cache under cacheKey and notifies listeners. The loader and onResult() share
 * itemList, groupTitle and cacheKey.
 */
package com.tencent.qqlive.ona.model.search;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.RankItem;
import com.tencent.qqlive.ona.protocol.jce.SearchRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchRankResponse;

import java.util.ArrayList;

public class SearchRankModel extends DelayedLoadModel implements ResultCallback {
	private String channelId;
	private int requestId = -1;
	/**
	 * Filled both by SearchRankLoader on the pool thread and by onResult(); getItemList() returns
	 * this same list object rather than a copy.
	 */
	ArrayList<RankItem> itemList = new ArrayList<RankItem>();
	String groupTitle;
	protected String cacheKey = null;

	public SearchRankModel() {
		cacheKey = CachePaths.getSearchRankModelPath(null);
	}

	public SearchRankModel(String channel) {
		channelId = channel;
		cacheKey = CachePaths.getSearchRankModelPath(channelId);
	}

	public void refresh() {
		ThreadPoolManager.getInstance().execute(new SearchRankLoader(this));
	}

	final int sendRequest() {
		// A request still in flight is cancelled first, so only the newest request id is tracked
		// in requestId.
		if (requestId != -1) {
			ProtocolManager.getInstance().cancel(requestId);
			requestId = -1;
		}
		SearchRankRequest request = new SearchRankRequest();
		if (!TextUtils.isEmpty(channelId)) {
			request.channdlId = channelId;
		}
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct request,
			JceStruct response) {
		synchronized (this) {
			if (errCode != 0 || response == null) {
				requestId = -1;
				notifyLoadFinish(this, errCode, true, false);
			} else {
				SearchRankResponse rsp = (SearchRankResponse) response;
				int responseCode = rsp.errCode;
				// A non-zero errCode or an empty list leaves the previous items and cache in
				// place, but listeners are still told the response code.
				if (rsp.errCode == 0 && !CollectionUtils.isEmpty(rsp.itemList)) {
					itemList.clear();
					itemList.addAll(rsp.itemList);
					groupTitle = rsp.groupTitle;
					ProtocolPackage.writeToCache(rsp, cacheKey);
				}
				requestId = -1;
				notifyLoadFinish(this, responseCode, true, false);
			}
		}
	}

	public ArrayList<RankItem> getItemList() {
		return itemList;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

}
