/*
 * Loads the user's comment list page by page through PagedListModel, with an optional cache file
 * for the first page. loadAsync runs MyCommentCacheTask on the thread pool; network results reach
 * onLoadSuccessProcessData, which keeps shown items in dataList and prefetches the next page into
 * pendingDataList. A non-empty reload is written to the cache when caching is enabled.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.MyCommentListResponse;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.util.ArrayList;

public class MyCommentListModel extends PagedListModel<MyCommentItem> {

	/**
	 * Off by default; set it before loadAsync for the cache to be read, and before a reload for it
	 * to be written.
	 */
	boolean cacheEnabled = false;
	String cacheKey = null;

	public MyCommentListModel() {
		cacheKey = CachePaths.getMyCommentListModelPath();
	}

	public void loadAsync() {
		ThreadPoolManager.getInstance().execute(new MyCommentCacheTask(this));
	}

	public void setCacheEnabled(boolean enable) {
		this.cacheEnabled = enable;
	}

	@Override
	protected int sendRefreshRequest() {
		MyCommentListRequest request = new MyCommentListRequest();
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		MyCommentListRequest request = new MyCommentListRequest();
		request.pageContext = this.attachInfo;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		if (response == null) return -862;
		MyCommentListResponse resp = (MyCommentListResponse) response;
		int errCode = resp.errCode;
		if (resp.errCode == 0 && resp.itemList != null) {
			errCode = 0;
		}
		return errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		return (response != null) ? ((MyCommentListResponse) response).pageContext : "";
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		return (response != null) ? ((MyCommentListResponse) response).hasNextPage : false;
	}

	@Override
	protected ArrayList<MyCommentItem> parseDataList(JceStruct response, boolean isReload) {
		return (response != null) ? ((MyCommentListResponse) response).itemList : null;
	}

	@Override
	protected void onLoadSuccessProcessData(JceStruct response, boolean isReload, int errCode) {
		if (response == null) return;
		ArrayList<MyCommentItem> newData = parseDataList(response, isReload);
		// A response without an item list is reported as a failure, with held data and paging
		// flags unchanged.
		if (newData == null) { // 数据为空，要报错
			notifyLoadFinish(this, -865, isReload, hasNextPage);
			return;
		}
		// A non-empty reload replaces all items, drops prefetched ones and asks for the next page
		// at once; an empty reload ends paging.
		if (isReload) { // 刷新
			if (newData != null && !newData.isEmpty()) {
				dataList.clear();
				pendingDataList.clear();
				dataList.addAll(newData);
				requestNextPage(); // 预取下一页
				// Set so the next response is treated as a background prefetch rather than a user
				// load.
				isBackgroundRequest = true;
			} else {
				hasNextPage = backgroundHasNextPage = false;
			}
			notifyLoadFinish(this, errCode, isReload, hasNextPage);
			
		} 
		else if (isBackgroundRequest) { // 预取的下一页数据
			// Prefetched items are held back without notifying listeners; an empty prefetch marks
			// that no later page exists.
			pendingDataList.addAll(newData);
			if (newData == null || newData.isEmpty()) {
				backgroundHasNextPage = false;
			}
			isBackgroundRequest = false;
		} 
		else { // 加载更多
			// A user-requested page is appended and the page after it prefetched; an empty page
			// ends paging.
			dataList.addAll(newData);
			if (newData != null && !newData.isEmpty()) {
				requestNextPage(); // 预取下一页
				isBackgroundRequest = true;
			} else {
				hasNextPage = false;
			}
			notifyLoadFinish(this, errCode, isReload, hasNextPage);
		}
		// 写缓存
		if (isReload && cacheEnabled) {
			MyCommentListResponse myCommentListResp = (MyCommentListResponse) response;
			if (myCommentListResp != null && myCommentListResp.itemList != null && !myCommentListResp.itemList.isEmpty()) {
				byte[] data = ProtocolPackage.jceStructToUTF8Byte(myCommentListResp);
				FileUtil.writeFile(data, cacheKey);
			}
		}
	}
	
}
