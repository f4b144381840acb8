/*
 * Pages through the current user's notification message list and serves cached data before asking
 * the network. onRefresh reads the cache on a worker thread when the list is empty, and that
 * thread then refreshes from the network. Otherwise onRefresh sends the first-page request
 * directly. Each non-empty response records its last message's seqid, which the next-page request
 * sends along with pageContext. Non-empty first pages are written to the cache, and every first
 * page is passed to CircleManager's unread-message model.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetNotifyMessageListResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;

public class CircleMsgListModel extends PagedListModel<CircleNotifyMessage> {
	// 是否使用本地缓存
	boolean useLocalCache = true;
	protected String cacheKey = null;
	protected String userId = null;
	private boolean ascending = true;// 为了CircleGetNotifyMessageListRequest
	private int listType = 0;

	/**
	 * seqid of the last message in the most recent non-empty page.
	 */
	String latestSeqId = null;

	public CircleMsgListModel() {
		hasNextPage = false;
		userId = getUserId();
		// The cache path is fixed at construction from the user id of that moment and listType.
		cacheKey = CachePaths.getCircleMsgListModelPath(userId, listType);
	}

	public void preloadFromCache() {
		new CircleMsgListPreloadThread(this).start();
	}

	@Override
	public void onRefresh() {
		// An empty list goes through the preload thread, which still calls refreshDataFromNetwork
		// after trying the cache.
		if (dataList.isEmpty()) {
			preloadFromCache();
		} else {
			sendRefreshRequest();
		}
	}

	@Override
	protected int sendRefreshRequest() {
		firstRequestId = ProtocolManager.nextRequestId();
		// The first page sends no seqid and an empty pageContext.
		CircleGetNotifyMessageListRequest request = new CircleGetNotifyMessageListRequest(
				listType, ascending, null, "");
		ProtocolManager.getInstance().send(firstRequestId, request, this);
		return firstRequestId;
	}

	@Override
	protected int sendNextPageRequest() {
		AppLog.info("CircleMsgListModel", "sendGetNetxPageRequest : "
				+ latestSeqId);
		nextRequestId = ProtocolManager.nextRequestId();
		CircleGetNotifyMessageListRequest request = new CircleGetNotifyMessageListRequest(
				listType, ascending, latestSeqId, attachInfo);
		ProtocolManager.getInstance().send(nextRequestId, request, this);
		return nextRequestId;
	}

	@Override
	protected int parseErrCode(JceStruct data) {
		if (data == null)
			return -862;
		CircleGetNotifyMessageListResponse dataResponse = (CircleGetNotifyMessageListResponse) data;
		if (dataResponse.errCode != 0) {
			return dataResponse.errCode;
		}
		return 0;
	}

	@Override
	protected String parseAttachInfo(JceStruct data) {
		if (data == null)
			return "";
		CircleGetNotifyMessageListResponse dataResponse = (CircleGetNotifyMessageListResponse) data;
		return dataResponse.pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct data) {
		if (data == null)
			return false;
		CircleGetNotifyMessageListResponse dataResponse = (CircleGetNotifyMessageListResponse) data;
		return dataResponse.hasNextPage;
	}

	@Override
	protected ArrayList<CircleNotifyMessage> parseDataList(JceStruct data,
			boolean isFirstPage) {
		if (data == null)
			return null;
		CircleGetNotifyMessageListResponse dataResponse = (CircleGetNotifyMessageListResponse) data;
		return dataResponse.msgList;
	}

	protected String getUserId() {
		return LoginManager.getInstance().getVuserId();
	}

	@Override
	protected void onLoadSuccessProcessData(JceStruct resp,
			boolean isFirstPage, int errCode) {
		CircleGetNotifyMessageListResponse data = (CircleGetNotifyMessageListResponse) resp;
		if (data != null && data.msgList != null && !data.msgList.isEmpty()) {
			// For messages with seqids a, b, c, latestSeqId becomes c; an empty page leaves the
			// previous value.
			latestSeqId = data.msgList.get(data.msgList.size() - 1).seqid;
			AppLog.info("CircleMsgListModel", "本地最新消息id为 : " + latestSeqId);
		}
		// latestSeqId is updated before the base class processes the page.
		super.onLoadSuccessProcessData(resp, isFirstPage, errCode);
		if (isFirstPage) {
			// Empty first pages are not cached, so the earlier cached copy stays.
			if (data != null && data.msgList != null && !data.msgList.isEmpty()) {
				JceCacheUtils.writeToCache(data, cacheKey);
			}

			// Forwarded even when the response is null or has no messages.
			CircleManager.getInstance().getFeedManager().onResponseLoaded(data);
		}
	}
}
