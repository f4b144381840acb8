/*
 * Loads a user's circle timeline page by page, caching it only for the logged-in user's own id or
 * the fixed id "222222". onRefreshStart shows the cached page first; handleResponse writes
 * successful replies back, and onNotifyMessages patches the cached copy in place. The parse
 * methods give the base class the error code, page cursor, next-page flag and feed holders; the
 * first page also sets the actor info and friend flag.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleGetUserTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetUserTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取我的主页首页数据
 * 
 */
public class UserTimelineModel extends CircleFeedBaseModel {
	
	private boolean initialLoad = true;
	private boolean isFriend = false;
	
	private ActorInfo actorInfo = null;
	
	public UserTimelineModel(String userId) {
		feedKey = userId;
		// An empty id leaves both keys empty and caching off.
		if (TextUtils.isEmpty(userId)) {
			feedKey = "";
			cacheKey = "";
			return;
		}
		// Caching is enabled only for the logged-in user's own id or the literal "222222".
		if ((LoginManager.getInstance() != null && userId.equals(LoginManager.getInstance().getVuserId()))
				|| userId.equals("222222")) {
			cacheKey = CachePaths.getUserTimeLineModelPath(userId);
			setCacheEnabled(true);
		}
	}

	/***
	 * 用户中心都要刷新,未登录,不支持刷新
	 */
	@Override
	public void refreshFeeds(boolean needCallback) {
		// Forwarded on the first refresh, whenever someone is logged in, or for any id other than
		// "222222"; so for "222222" with no login only the first refresh goes through.
		if (this.initialLoad || LoginManager.getInstance().getLoginInfo() != null 
				|| !"222222".equals(feedKey)) {
			super.refreshFeeds(needCallback);
			this.initialLoad = false;
		}
	}

	/**
	 * 用户中心都要刷新,未登录,不支持请求更多
	 * 
	 * @param needToast
	 */
	@Override
	public void requestFeeds(boolean needToast) {
		// initialLoad is cleared only by refreshFeeds, so a page request made before any refresh
		// is still forwarded.
		if (this.initialLoad || LoginManager.getInstance().getLoginInfo() != null 
				|| !"222222".equals(feedKey)) {
			super.requestFeeds(needToast);
		}
	}


	@Override
	protected void onRefreshStart() {
		CircleGetUserTimeLineResponse response = new CircleGetUserTimeLineResponse();
		JceCacheUtils.readFromCache(response, cacheKey);
		// With nothing cached, the lists are left untouched and no load-finish is sent.
		if (response.feedList == null || response.feedList.isEmpty()) {
			return;
		}
		
		ArrayList<PrimaryFeedHolder> uiList = parseDataList(response, true);
		// The cached page replaces both lists, and its cursor and next-page flag are restored so a
		// next-page request continues from it.
		dataList.clear();
		pendingDataList.clear();
		dataList.addAll(uiList);
		attachInfo = response.pageContext;
		hasNextPage = response.hasNextPage;
		
		notifyLoadFinish(this, 0, true, hasNextPage);
	}

	@Override
	public void handleResponse(JceStruct response) {
		CircleGetUserTimeLineResponse res = null;
		if (response != null)
			res = (CircleGetUserTimeLineResponse) response;
		// Only a reply with errCode 0 and a feed list is written, so a failed reply never
		// overwrites the cache.
		if (res != null && res.errCode == 0 && res.feedList != null)
			JceCacheUtils.writeToCache(res, cacheKey);
	}

	@Override
	public void onNotifyMessages(List<CircleNotifyMessage> messages) {
		CircleGetUserTimeLineResponse response = new CircleGetUserTimeLineResponse();
		JceCacheUtils.readFromCache(response, cacheKey);
		// Messages are applied to the cached feeds and saved back through handleResponse, with no
		// network call.
		applyNotifyToFeeds(response.feedList, messages);
		
		handleResponse(response);
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		if (response == null)
			return -862;
		
		CircleGetUserTimeLineResponse res = (CircleGetUserTimeLineResponse) response;
		if (res.errCode == 0 && res.feedList != null)
			return 0;
		return res.errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct rsp) {
		if (rsp == null)
			return "";
		CircleGetUserTimeLineResponse response = (CircleGetUserTimeLineResponse) rsp;
		return response.pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct rsp) {
		if (rsp == null)
			return false;
		CircleGetUserTimeLineResponse response = (CircleGetUserTimeLineResponse) rsp;
		return response.hasNextPage;
	}

	@Override
	protected ArrayList<PrimaryFeedHolder> parseDataList(JceStruct rsp, boolean needRefresh) {
		if (rsp == null)
			return null;
		CircleGetUserTimeLineResponse response = (CircleGetUserTimeLineResponse) rsp;
		if (response.feedList == null)
			return null;
		
		// The friend flag and actor info come from refresh pages only; later pages leave them as
		// they are. isFriend is true only for the value 1.
		if (needRefresh) {
			isFriend = response.isFriend == 1 ? true : false;
			actorInfo = response.userInfo;
		}
		
		ArrayList<PrimaryFeedHolder> newList = convertFeeds(needRefresh, response.feedList);
		
		addFeedsForActor(newList, needRefresh, feedKey);
		
		return newList;
	}

	@Override
	protected int sendRefreshRequest() {
		CircleGetUserTimeLineRequest request = new CircleGetUserTimeLineRequest();
		request.userId = feedKey;
		int requestId = ProtocolManager.nextRequestId();
		// A refresh the base class marks as in progress is sent as Manual, anything else as Auto.
		AutoFlag autoFlag = this.isRefreshing ? AutoFlag.Manual : AutoFlag.Auto;
		ProtocolManager.getInstance().sendWithFlag(requestId, autoFlag, request,
				this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		CircleGetUserTimeLineRequest request = new CircleGetUserTimeLineRequest();
		request.userId = feedKey;
		// The pageContext from the last page is sent back as the cursor for the next one.
		request.pageContext = attachInfo;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}
	
	public ActorInfo getActorInfo() {
		return actorInfo;
	}
	
	public boolean isFriend() {
		return isFriend;
	}

}
