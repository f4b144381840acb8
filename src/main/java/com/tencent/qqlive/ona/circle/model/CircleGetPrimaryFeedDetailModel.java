/*
 * Loads one primary feed and pages through its comments. The first page's feed becomes
 * primaryItem, the only entry in dataList, and comments from later pages are appended onto that
 * same holder. While autoLoadNext is on and more pages exist, each page shown to the caller
 * triggers a background request for the next one. That response is parked in pendingItem and
 * merged only when loadNextPage is called. refreshDataFromNetwork cancels both in-flight requests
 * and drops pendingItem before sending a new first-page request.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetPrimaryFeedDetailResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;

public class CircleGetPrimaryFeedDetailModel extends CircleFeedBaseModel{
	private String feedId;
	private String dataKey = "";
	private String commentId = "";
	/**
	 * -1 is also what reloadFromStart restores when it drops the comment anchor given to the
	 * constructor.
	 */
	private long commentTime = -1;
	private PrimaryFeedHolder primaryItem;
	/**
	 * Holds a page fetched by a background request, waiting for loadNextPage to merge it into
	 * primaryItem.
	 */
	private PrimaryFeedHolder pendingItem;
	/**
	 * Only ever set to true in this class: at construction for types 2 and 0, or by buildItem when
	 * a first page reports no previous page.
	 */
	private boolean headReached = false;
	private int requestType = 2;
	private boolean autoLoadNext = true;

	public CircleGetPrimaryFeedDetailModel(String feedId, String dataKey, String commentId, long commentTime, int type) {
		this.feedId = feedId;
		this.dataKey = dataKey;
		this.commentId = commentId;
		this.commentTime = commentTime;
		requestType = type;
		// Because types 2 and 0 start as head-reached, the hasPreviousPage check in buildItem
		// matters only for other request types.
		if (requestType == 2 || requestType == 0)
			headReached = true;
		// A null or empty dataKey is normalized to "", so requests never carry null there.
		if ( TextUtils.isEmpty(this.dataKey) ) {
			this.dataKey = "";
		}
		useVideoType = false;
	}

	public void setAutoLoadNext(boolean autoLoadNext) {
		this.autoLoadNext = autoLoadNext;
	}

	/**
	 * With firstPage set, requests then send commentId "" and commentTime -1 instead of the values
	 * passed to the constructor.
	 */
	public void reloadFromStart(boolean clear, boolean firstPage) {
		if (firstPage) {
			commentId = "";
			commentTime = -1;
		}
		refreshFeeds(clear);
	}

	@Override
	protected void onRefreshStart() {

	}

	@Override
	public void handleResponse(JceStruct data) {

	}

	@Override
	protected int parseErrCode(JceStruct data) {
		if (data == null)
			return -862;
		CircleGetPrimaryFeedDetailResponse dataResponse = (CircleGetPrimaryFeedDetailResponse) data;
		// A response with errCode 0 but no primaryFeed still yields 0 here; buildItem then returns
		// null and onLoadSuccessProcessData reports -865.
		if (dataResponse.errCode != 0 || dataResponse.primaryFeed == null){
			return dataResponse.errCode;
		}
		return 0;
	}

	@Override
	protected String parseAttachInfo(JceStruct data) {
		if (data == null)
			return "";
		CircleGetPrimaryFeedDetailResponse dataResponse = (CircleGetPrimaryFeedDetailResponse) data;
		return dataResponse.pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct data) {
		if (data == null)
			return false;
		CircleGetPrimaryFeedDetailResponse dataResponse = (CircleGetPrimaryFeedDetailResponse) data;
		return dataResponse.hasNextPage;
	}

	/**
	 * The list is built from the response by buildItem in onLoadSuccessProcessData rather than
	 * here.
	 */
	@Override
	protected ArrayList<PrimaryFeedHolder> parseDataList(JceStruct data,
			boolean isFirstPage) {
		return null;
	}
	
	@Override
	public synchronized int refreshDataFromNetwork() {
		AppLog.info("BasePreGetNextPageModel","refreshDataFromNetWrok,"+this);
		if (firstRequestId != -1) {
			ProtocolManager.getInstance().cancel(firstRequestId);
			firstRequestId = -1;
		}

		if (nextRequestId != -1) {
			ProtocolManager.getInstance().cancel(nextRequestId);
			nextRequestId = -1;
			isBackgroundRequest = false;
		}
		// Clearing pendingItem stops loadNextPage from merging a page left over from the previous
		// load into the new primaryItem.
		pendingItem=null;
		firstRequestId = sendRefreshRequest();
		return firstRequestId;
	}
	
	@Override
	protected void onLoadSuccessProcessData(JceStruct resp, boolean isFirstPage, int errCode) {
		if (resp == null)
			return ;
		
		if (isFirstPage && resp != null && cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
			handleResponse(resp);
		}

		if (isFirstPage) {
			clearDedupSets();
		}
		
		PrimaryFeedHolder item = buildItem(resp, isFirstPage);
		// buildItem returns null when the response has no primaryFeed.
		if (item == null){
			notifyLoadFinish(this, -865, isFirstPage, hasNextPage);
			return;
		}
		 
		CirclePrimaryFeed dataFeed = item.getPrimaryFeed();
		ArrayList<PrimaryFeedHolder> newList = new ArrayList<PrimaryFeedHolder>();
		newList.add(item);
		if (dataFeed == null) {
			notifyLoadFinish(this, -865, isFirstPage, hasNextPage);
		}else if (isFirstPage) {
			pendingItem=null;
			primaryItem = item;
			dataList.clear();
			dataList.add(primaryItem);
			applyCommands(newList);
			notifyLoadFinish(this, errCode, isFirstPage, hasNextPage);
			if (hasNextPage&&autoLoadNext){
				requestNextPage();
				isBackgroundRequest = true;
			}
		}else {
			// A page that arrives for a background request is kept out of view until loadNextPage
			// asks for it.
			if (isBackgroundRequest) {
				pendingItem=item;
				isBackgroundRequest = false;
				
			} else {
				appendComments(primaryItem, dataFeed);
				// An empty comment page ends paging even if the server reported hasNextPage.
				if (CollectionUtils.isEmpty(dataFeed.comments)){
					hasNextPage = false;
				}
				notifyLoadFinish(this, errCode, isFirstPage, hasNextPage);
				if (hasNextPage && autoLoadNext){
					requestNextPage();
					isBackgroundRequest = true;
				}
			}
		}	
	}
	
	/**
	 * Does nothing when the page has no comments or when no first page has set primaryItem yet.
	 */
	private void appendComments(PrimaryFeedHolder totalItem, CirclePrimaryFeed dataFeed) {
		if (dataFeed.comments == null||totalItem==null)
			return;
		for (CircleCommentFeed comment : dataFeed.comments)
			totalItem.addComment(comment);
	}

	@Override
	public void loadNextPage(){
		AppLog.info("BasePreGetNextPageModel","getNextPageData,"+this);
		synchronized(this){
		 // Case one: a parked page exists. It is merged and reported with errCode 0 without a
		 // network round trip, and another prefetch starts if more pages remain.
		 if (pendingItem!=null){
			appendComments(primaryItem, pendingItem.getPrimaryFeed());
			pendingItem=null;
			hasNextPage=backgroundHasNextPage;
			// attachInfo becomes request.pageContext in sendNextPageRequest, so this copy decides
			// which page the next request asks for.
			attachInfo=backgroundAttachInfo;
			notifyLoadFinish(this, 0, false, hasNextPage);
			AppLog.info("BasePreGetNextPageModel","getNextPageData return mem data,"+this);
			if (backgroundHasNextPage&&backgroundPreload) {
				requestNextPage();
				isBackgroundRequest = true;
				AppLog.info("BasePreGetNextPageModel","getNextPageData bg request,"+this);
			}
		  }else if (hasNextPage) {
			// 请求
			isBackgroundRequest = false;
			requestNextPage();
			AppLog.info("BasePreGetNextPageModel","getNextPageData request,"+this);
		  }else{
			  //末尾没数据
			  notifyLoadFinish(this, 0, false, hasNextPage);
			  AppLog.info("BasePreGetNextPageModel","getNextPageData end,"+this);
		  }	
		}
	}
	
	/**
	 * Returns a new holder wrapping the response's primaryFeed, or null if the response or its
	 * primaryFeed is null. For example, with type 1, a first page whose hasPreviousPage is false
	 * sets headReached; later pages never change it.
	 */
	private PrimaryFeedHolder buildItem(JceStruct data, boolean isFirstPageRequest) {
		PrimaryFeedHolder item = null;
		AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("1 isFirstPageRequest = %s", isFirstPageRequest));
		if (data != null) {
			AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("2 isFirstPageRequest = %s", isFirstPageRequest));
			CircleGetPrimaryFeedDetailResponse dataResponse = (CircleGetPrimaryFeedDetailResponse) data;
			AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("3 isFirstPageRequest = %s, dataResponse.hasPreviousPage = %s", isFirstPageRequest, dataResponse.hasPreviousPage));
			if (dataResponse.primaryFeed != null){
				AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("4 isFirstPageRequest = %s, dataResponse.hasPreviousPage = %s", isFirstPageRequest, dataResponse.hasPreviousPage));
				if (!headReached) {
					AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("5 isFirstPageRequest = %s, dataResponse.hasPreviousPage = %s", isFirstPageRequest, dataResponse.hasPreviousPage));
					if (isFirstPageRequest && !dataResponse.hasPreviousPage) {
						AppLog.info("CircleGetPrimaryFeedDetailModel", String.format("6 isFirstPageRequest = %s, dataResponse.hasPreviousPage = %s", isFirstPageRequest, dataResponse.hasPreviousPage));
						headReached = true;
					}
				}
				handleResponse(dataResponse.primaryFeed);
				item = new PrimaryFeedHolder();
				item.setPrimaryFeed(dataResponse.primaryFeed);
			}
		}
		return item;
	}

	@Override
	protected int sendRefreshRequest() {
		CircleGetPrimaryFeedDetailRequest request = new CircleGetPrimaryFeedDetailRequest();
		request.feedId = feedId;
		request.dataKey = dataKey;
		request.commentId = commentId;
		request.commentTime = commentTime;
		request.type = requestType;
		int reqId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().sendWithFlag(reqId,
				isRefreshing ? AutoFlag.Manual : AutoFlag.Auto, request, this);
		return reqId;
	}
	
	@Override
	protected int sendNextPageRequest() {
		CircleGetPrimaryFeedDetailRequest request = new CircleGetPrimaryFeedDetailRequest();
		request.feedId = feedId;
		request.dataKey= dataKey;
		request.commentId= commentId;
		request.commentTime = commentTime;
		request.type = requestType;
		request.pageContext = attachInfo;
		int reqId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().sendWithFlag(reqId,
				isRefreshing ? AutoFlag.Manual : AutoFlag.Auto, request, this);
		return reqId;
	}

	@Override
	protected boolean removeFeedById(String feedId, ArrayList<PrimaryFeedHolder> data) {
		if ( !TextUtils.isEmpty(feedId) && data != null && data.size() > 0 ) {
			PrimaryFeedHolder holder = data.get(0);
			holder.getPrimaryFeed().status = 3;
		}
		return false;
	}

	public PrimaryFeedHolder getPrimaryItem() {
		return primaryItem;
	}

	public boolean isHeadReached() {
		return headReached;
	}
}
