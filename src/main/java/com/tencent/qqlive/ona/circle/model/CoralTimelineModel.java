package com.tencent.qqlive.ona.circle.model;

import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CircleGetCoralTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetCoralTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CoralSummaryInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Coral timeline
 */
public class CoralTimelineModel extends CircleFeedBaseModel {
	private String dataKey= "";

	private CoralSummaryInfo summary;
	private CoralSummaryInfo lastSummaryInfo;
	
	private String vid = "";
	private int lastItemCount = 0;
	
	public CoralTimelineModel(String dataKey) {	
		setCacheEnabled(false);
		this.dataKey = dataKey;
		
		summary = new CoralSummaryInfo();
		summary.actorList = new ArrayList<>();
		
		headerType = 70;
		photoType = 71;
		footerType = 72;
		videoType = 70;
		useVideoType = false;
	}
	
	@Override
	protected void onRefreshStart() {

	}
	
	@Override
	protected void handleResponse(JceStruct data) {

	}
	
	public synchronized void refreshByVid(String vid) {
		Log.d("CoralTimelineModel", String.format("refreshData(vid=%s) mVid=%s nRefreshNetWorkRequest=%d", vid, this.vid, firstRequestId));
		
		if (vid == null) {
			vid = "";
		}
		
		if (!vid.equals(this.vid)) {
			this.vid = vid;
			
			if (firstRequestId != -1) {
				ProtocolManager.getInstance().cancel(firstRequestId);
				firstRequestId = -1;
			}
		} else {
			if (firstRequestId != -1) {
				return;
			}
		}
		
		clearData();
		
		refreshDataFromNetwork();
	}
	
	@Override
	protected int sendRefreshRequest() {
		Log.d("CoralTimelineModel", String.format("sendRefreshDataRequest dataKey=%s pageContext=%s vid=%s", dataKey, attachInfo, vid));
		
		CircleGetCoralTimeLineRequest request = new CircleGetCoralTimeLineRequest();
		request.dataKey = dataKey;
		request.vid = vid;

		firstRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(firstRequestId, request, this);
		
		return firstRequestId;
	}
	
	@Override
	protected int sendNextPageRequest() {
		Log.d("CoralTimelineModel", String.format("sendRefreshDataRequest dataKey=%s pageContext=%s vid=%s", dataKey, attachInfo, vid));
		
		nextRequestId = ProtocolManager.nextRequestId();
		
		CircleGetCoralTimeLineRequest request = new CircleGetCoralTimeLineRequest();
		request.dataKey = dataKey;
		request.pageContext = attachInfo;
		request.vid = vid;
		
		ProtocolManager.getInstance().send(nextRequestId, request, this);
		
		return nextRequestId;
	}

	@Override
	protected int parseErrCode(JceStruct data) {
		int code;
		
		if (data == null) {
			code = -862;
		} else {
			code = -865;
			CircleGetCoralTimeLineResponse response = (CircleGetCoralTimeLineResponse)data;
			
			if (response.errCode != 0) {
				code = response.errCode;
			} else if (response.feedList != null) {
				code = 0;
			}
			
			Log.d("CoralTimelineModel", String.format("checkResponseIsSuccess code=%d", code));
		}
		return code;
	}
	
	@Override
	protected  String parseAttachInfo(JceStruct data) {
		return (data == null) ? "" : ((CircleGetCoralTimeLineResponse)data).pageContext;
	}
	
	@Override
	protected boolean parseHasNext(JceStruct data) {
		return (data == null) ? false : ((CircleGetCoralTimeLineResponse)data).hasNextPage ;
	}
	
	@Override
	protected ArrayList<PrimaryFeedHolder> parseDataList(JceStruct data, boolean isRefresh) {
		if (data == null) {
			return null;
		}
		
		CircleGetCoralTimeLineResponse response = (CircleGetCoralTimeLineResponse)data;
		if (response.feedList == null) {
			return null;
		}
		
		if (isRefresh) {
			lastSummaryInfo = response.coralSummaryInfo;
		}
		
		ArrayList<PrimaryFeedHolder>  dataList = convertFeeds(isRefresh, response.feedList);
		// counts the server's rows only, before the page is shown: the rows beyond them are the user's own new comments
		lastItemCount = isRefresh ? dataList.size() : isBackgroundRequest ? lastItemCount : lastItemCount + dataList.size();
		addFeedsForActor(dataList, isRefresh, feedKey);
		
		Log.d("CoralTimelineModel", String.format("getResponseResultList size=%d", dataList.size()));
		
		return dataList;
	}
	
	@Override
	public synchronized void loadNextPage() {
		// a preloaded page moved in holds server rows too
		lastItemCount += pendingDataList.size();
		super.loadNextPage();
	}
	
	public CoralSummaryInfo getSummaryInfo() {
		if (!CommonUtils.isEmpty(dataList)) {
			if (lastSummaryInfo != null) {
				summary.commentCount = lastSummaryInfo.commentCount + dataList.size() - lastItemCount;
			} else {
				summary.commentCount = dataList.size();
			}
			
			if (dataList.size() != lastItemCount) {
				summary.actorList.clear();
				summary.actorList.add(dataList.get(0).getPrimaryFeed().user);
				return summary;
			} else if (dataList.get(0) != null && dataList.get(0).getPrimaryFeed() != null && CircleUserUtils.isCurrentUser(dataList.get(0).getPrimaryFeed().user)) {
				summary.actorList.clear();
				summary.actorList.add(CircleUserUtils.getCurrentActorInfo());
				return summary;
			}
		}
		
		return lastSummaryInfo;
	}
}
