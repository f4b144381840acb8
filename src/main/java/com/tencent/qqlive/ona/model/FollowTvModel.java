/*
 * Paged list of followed shows, built on PagedListModel's overridden hooks. Refresh and next-page
 * requests carry dataKey and filterValue, and next-page requests also carry the page context from
 * the last response. parseDataList turns each poster into a FollowTvItem, adding resume text from
 * WatchRecordModel and follow state from VideoAttentModel. As a side effect it stores the
 * response's filter and page title for the getters.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;
import com.tencent.qqlive.ona.protocol.jce.FollowTVRequest;
import com.tencent.qqlive.ona.protocol.jce.FollowTVResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;

import java.util.ArrayList;

public class FollowTvModel extends PagedListModel<FollowTvItem>{

	private String dataKey = "";
	private String filterValue = "";

	private String pageTitle;// 页面标题
	private VideoFilter filter;
	
	/**
	 * Null arguments become empty strings, so requests never carry null keys.
	 */
	public FollowTvModel(String key, String value) {
		if (key == null) {
			key = "";
		}
		this.dataKey = key;
		if (value == null) {
			value = "";
		}
		this.filterValue = value;
	}

	public VideoFilter getFilter() {
		return filter;
	}

	public String getPageTitle() {
		return pageTitle;
	}
	
	/**
	 * Cached items are re-announced at once as a success with the current hasNextPage, then
	 * refreshIfNeeded decides whether to fetch.
	 */
	public void reload() {
		if (dataList.size() > 0) {
			this.notifyLoadFinish(this, 0, true, hasNextPage);
		}
		refreshIfNeeded();
	}
	
	@Override
	protected int sendRefreshRequest() {
		FollowTVRequest request = new FollowTVRequest();
		request.dataKey = dataKey;
		request.filterValue = filterValue;
		int reqId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(reqId, request, this);
		return reqId;
	}

	@Override
	protected int sendNextPageRequest() {
		FollowTVRequest request = new FollowTVRequest();
		request.dataKey = dataKey;
		request.filterValue = filterValue;
		// attachInfo is the page context that parseAttachInfo took from the previous response.
		request.pageContext = attachInfo;
		int reqId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(reqId, request, this);
		return reqId;
	}

	@Override
	protected int parseErrCode(JceStruct responseObject) {
		// Returns the server errCode. A null response maps to the local code -862.
		if (responseObject != null) {
			FollowTVResponse response = (FollowTVResponse)responseObject;
			if (response.errCode == 0 && response.uiData != null) {
				return 0;
			} else {
				return response.errCode;
			}
		} else {
			return -862;
		}
	}

	@Override
	protected String parseAttachInfo(JceStruct responseObject) {
		if (responseObject == null) {
			return "";
		} else {
			FollowTVResponse response = (FollowTVResponse)responseObject;
			return response.pageContext;
		}
	}

	@Override
	protected boolean parseHasNext(JceStruct responseObject) {
		if (responseObject == null) {
			return false;
		} else {
			FollowTVResponse response = (FollowTVResponse)responseObject;
			return response.hasNextPage;
		}
	}

	@Override
	protected ArrayList<FollowTvItem> parseDataList(
			JceStruct responseObject, boolean isRefresh) {
		if (responseObject == null) {
			return null;
		}
		
		FollowTVResponse response = (FollowTVResponse)responseObject;
		
		// Overwritten by every parsed page, next pages included.
		this.filter = response.filter;
		this.pageTitle = response.pageTitle;
		
		ArrayList<FollowTVPoster> uiData = response.uiData;
		
		ArrayList<FollowTvItem> list = new ArrayList<FollowTvItem>();
		
		if (uiData != null) {
			for (int i = 0, size = uiData.size(); i < size; i++) {
				FollowTvItem item;
				FollowTVPoster poster = uiData.get(i);
				item = new FollowTvItem(poster);
				//续播数据
				WatchRecord historyRecord = WatchRecordModel.getInstance().getRecord(poster.lid, poster.cid, poster.vid, "");
				if (historyRecord != null) {
					item.timeText = PlayTimeUtils.buildRemainingText(historyRecord.strTime,
							historyRecord.totalTime, historyRecord.seriesText, TextUtils.isEmpty(historyRecord.pid));
				}
				//关注的状态
				if (!TextUtils.isEmpty(poster.attentKey)) {
					VideoAttentItem videoAttentItem = new VideoAttentItem();
					videoAttentItem.attentKey = poster.attentKey;
					if (VideoAttentModel.getInstance().isAttention(videoAttentItem)) {
						item.attentState = 1;
					} else {
						item.attentState = 0;
					}
				} else {
					item.attentState = -1;
				}
				list.add(item);
			}
		}
		
		// Empty, not null, when uiData is null. Null is returned only for a null response.
		return list;
	}


}
