/*
 * Runs keyword searches for one channel as a paged list and turns each SearchResponse into list
 * items through ONAViewTools. search() records the keyword, expansion and correction flag and then
 * calls refreshFilter(). refreshFilter() hands the filter to sendRefreshRequest() through
 * pendingFilterValue for the span of refreshDataFromNetwork(). The parse methods give
 * PagedListModel the error code, page context and next-page flag. onLoadSuccessProcessData() keeps
 * the filter and searchSession the server returns for later requests.
 */
package com.tencent.qqlive.ona.model.search;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.SearchRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果模块
 * 
 */
public class SearchResultModel extends PagedListModel<ItemHolder> {
	private String channelId;
	private String keyWord;
	private String filterValue;
	private String expansion;
	/**
	 * Starts empty and is replaced by each successful response's session, so every later request,
	 * first page or next page, carries the server's latest value.
	 */
	private String searchSession = "";
	private boolean isNeedCorrect = true;
	private String matchResult = null;
	private VideoFilter filter = null;
	private String pendingFilterValue = null;
	private HashMap<String, String> extraParams = new HashMap<String, String>();

	public SearchResultModel(String channel) {
		channelId = channel;
	}
	
	public void search(String keyWord, String filterValue, String expansion, boolean isNeedCorrect) {
		// With neither a keyword nor a filter there is nothing to search, so listeners get error
		// -802 at once and no request is sent.
		if (keyWord == null && filterValue == null) {
			this.notifyLoadFinish(this, -802, true, false);
			return;
		}
		if (keyWord == null) keyWord = "";
		synchronized (this) {
			// Matches on the same keyword, the same filter and data already loaded; a null
			// argument matches a stored "" because refreshFilter() stores null as "". Example:
			// filterValue null against a stored "" compares "" with "" and matches. The held list
			// is then reported at once, and the search still goes on to refresh it.
			if (keyWord.equals(this.keyWord) 
					&& ((this.filterValue == null && filterValue == null) || (filterValue == null ? "" : filterValue).equals(this.filterValue))
					&& !CommonUtils.isEmpty(dataList)) {
				this.notifyLoadFinish(this, 0, true, hasNextPage);
			}
			
			this.keyWord = keyWord;
			this.expansion = expansion;
			this.isNeedCorrect = isNeedCorrect;
			refreshFilter(filterValue);
		}
	}

	public void refreshFilter(String filterValue) {
		synchronized (this) {
			AppLog.info("SearchResultModel", "refreshData:" + filterValue + ",mf:" + this.filterValue);
			// sendRefreshRequest reads pendingFilterValue, so it is set only around refreshDataFromNetwork
			// and cleared afterwards. A refresh started elsewhere sends a null filter. Null is
			// stored as "".
			this.pendingFilterValue = (filterValue == null ? "" : filterValue);
			this.refreshDataFromNetwork();
			this.pendingFilterValue = null;
		}
	}

	public VideoFilter getFilter() {
		return filter;
	}

	@Override
	protected int sendRefreshRequest() {
		// Copying the pending value into the field lets sendNextPageRequest() page with the same
		// filter as the first page.
		this.filterValue = pendingFilterValue;
		SearchRequest request = new SearchRequest();
		request.keyWord = keyWord;
		request.channelId = channelId;
		request.filterValue = filterValue;
		request.searchSession = searchSession;
		request.expansion = expansion;
		request.isNeedCorrect = isNeedCorrect;
		firstRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(firstRequestId, request, this);
		return firstRequestId;
	}

	@Override
	protected int sendNextPageRequest() {
		SearchRequest request = new SearchRequest();
		request.keyWord = keyWord;
		request.channelId = channelId;
		request.filterValue = filterValue;
		request.searchSession = searchSession;
		request.pageContext = attachInfo;
		// Later pages send an empty expansion and do not set isNeedCorrect, so only the first page
		// request carries the caller's values.
		request.expansion = "";
		nextRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(nextRequestId, request, this);
		return nextRequestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		// A null response is reported as -862; otherwise the caller gets the server's errCode.
		if (response == null) {
			return -862;
		}
		SearchResponse rsp = (SearchResponse) response;
		int responseCode = rsp.errCode;
		if (rsp.errCode == 0 && rsp.uiData != null) {
			responseCode = 0;
		}
		return responseCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		String attachInfo = "";
		if (response != null) {
			SearchResponse rsp = (SearchResponse) response;
			attachInfo = rsp.pageContext;
		}
		return attachInfo;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		boolean hasNext = false;
		if (response != null) {
			SearchResponse rsp = (SearchResponse) response;
			hasNext = rsp.isHaveNextPage;
		}
		return hasNext;
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct request, JceStruct response) {
		super.onResult(seq, errCode, request, response);
	}
	
	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean isRefresh) {
		if (response == null) return null;
		SearchResponse rsp = (SearchResponse) response;
		// Stored as a side effect of parsing, so getMatchResult() reflects the last page parsed,
		// whether refresh or next page.
		matchResult = rsp.matchResult;
		return ONAViewTools.processResponse(rsp.uiData, extraParams, false);
	}
	
	public String getMatchResult() {
		return matchResult;
	}

	@Override
	protected void onLoadSuccessProcessData(JceStruct response,
			boolean isRefresh, int errCode) {
		SearchResponse rsp = (SearchResponse) response;
		if (rsp != null && rsp.errCode == 0) {
			// A null filter or session in a response keeps the earlier value instead of clearing
			// it.
			if (rsp.filter != null) {
				filter = rsp.filter;
			}
			if (rsp.searchSession != null) {
				searchSession = rsp.searchSession;
			}
			
			// record search report
			MTAReport.reportUserEvent("video_jce_search_report", "reportParams", rsp.reportParams);
		}
		
		super.onLoadSuccessProcessData(response, isRefresh, errCode);
	}

}
