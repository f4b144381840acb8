/*
 * Fetches the comment list for one content key, and reads or sets the user's on/off status for it,
 * through ProtocolManager with itself as the ResultCallback. Each kind of request keeps its id in
 * a field. onResult matches a reply by that id, clears the id, stores the data and posts
 * CommentListNotifier or UserStatusNotifier to the main looper, so the listener runs on the UI
 * thread. refreshData is throttled by the interval the server last returned, and only one list
 * request can be in flight. Request ids and results change under the object's monitor.
 */
package com.tencent.qqlive.ona.model;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DMComment;
import com.tencent.qqlive.ona.protocol.jce.DMCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.DMCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.DMGetUserCfgRequest;
import com.tencent.qqlive.ona.protocol.jce.DMGetUserCfgResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class DMCommentModel implements ResultCallback {
	public DMCommentModel(String contentKey , Boolean isLive) {
		this.contentKey = contentKey;
		this.isLive = isLive;
	}

	public void refreshData(long startTime) {
		long requestTime = 0;
		synchronized (this) {
			// listRequestId returns to -1 only when its reply reaches onResult, so calls made
			// while a list request is pending are skipped.
			if (contentKey == null || listRequestId != -1) {
				AppLog.info("DMCommentModel", "refreshData(null):startTime:" + startTime + ",mCommentListRequest:"
						+ listRequestId + ",mDMContentKey:" + contentKey);
				return;
			}
			if(isLive){
				// 直播情况下，以客户端当前时间作为请求时间
				requestTime = System.currentTimeMillis()/1000;
			}else{
				//非直播情况下，以传入的时间作为请求时间
				requestTime = startTime;
			}
			
			AppLog.verbose("DMCommentModel", "refreshData:" + "requestTime:"+ requestTime +"mLastRefreshDataTime:" + lastRefreshTime
					+ ",mNextTimerDur:" + loopInterval);
			// Sends when more than loopInterval has passed since lastRefreshTime, when requestTime
			// is earlier than the last one, or when no interval is known yet. Example: last 100,
			// interval 30: 125 is skipped, while 131 or 90 sends. In live mode requestTime is
			// clock seconds.
			if ((requestTime - lastRefreshTime) > loopInterval
					|| (requestTime - lastRefreshTime) < 0
					|| loopInterval == 0) {
				DMCommentListRequest request = new DMCommentListRequest();
				request.DMContentKey = contentKey;
				// The request carries the caller's startTime even in live mode, where throttling
				// uses the clock.
				request.dwStartTime = startTime;
				listRequestId = ProtocolManager.nextRequestId();
				// Live and on-demand lists use different command codes. lastRefreshTime is kept in
				// the same unit as requestTime.
				if (isLive) {
					ProtocolManager.getInstance().sendWithSeq(listRequestId
							, 59645, request, this);
					//记录下最后一次请求的时间
					lastRefreshTime = System.currentTimeMillis()/1000;
				} else {
					ProtocolManager.getInstance().sendWithSeq(listRequestId
							, 59560, request, this);
					//记录下最后一次请求的时间
					lastRefreshTime = startTime;
				}
				AppLog.info("DMCommentModel", "sendRequest:" + contentKey + ",startTime:" + startTime);
			}
		}
	}

	/**
	 * Fetching uses optionType 0 with status 0. setUserStatus uses optionType 1 with the new
	 * status.
	 */
	public void fetchUserConfig() {
		synchronized (this) {
			requestUserConfig(0, 0);
		}
	}

	public void setUserStatus(int status) {
		synchronized (this) {
			requestUserConfig(1, status);
		}
	}

	/**
	 * Returns the field itself, which onResult clears and refills in place under this lock.
	 */
	public ArrayList<DMComment> getCommentList() {
		synchronized (this) {
			return commentList;
		}
	}

	public int getUserStatus() {
		return userStatus;
	}
	
	public long getLastStamp(){
		return lastStamp;
	}
	public int getContinued() {
		return continued;
	}

	public void setListener(DMCommentListener listener) {
		this.listener = listener;
	}

	/**
	 * Callers hold the lock. A new id overwrites userCfgRequestId, so a reply to an earlier config
	 * request no longer matches and is dropped. Nothing is sent when contentKey is null.
	 */
	private void requestUserConfig(int optionType, int userStatus) {
		if (contentKey != null) {
			DMGetUserCfgRequest request = new DMGetUserCfgRequest();
			request.DMContentKey = contentKey;
			request.optionType = optionType;
			request.userStaus = userStatus;
			userCfgRequestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(userCfgRequestId, request, this);
		}
	}

	@Override
	public void onResult(final int requestCode, int errorCode, JceStruct req, JceStruct rsp) {
		synchronized (this) {
			// A reply whose code matches neither pending id is ignored.
			if (userCfgRequestId == requestCode) {
				userCfgRequestId = -1;
				if (errorCode == 0 && rsp != null) {
					final DMGetUserCfgResponse cfgRsp = (DMGetUserCfgResponse)rsp;
					if (cfgRsp.errCode != 0) {
						AppLog.info("DMCommentModel", "requestId:" + requestCode + ",errorCode:" + cfgRsp.errCode);
					} else {
						userStatus = cfgRsp.wUserStaus;
						AppLog.info("DMCommentModel", "status:" + userStatus);
						mainHandler.post(new UserStatusNotifier(this));
					}
				} else {
					AppLog.info("DMCommentModel", "requestId:" + requestCode + ",errorCode:" + errorCode);
				}
			} else if (listRequestId == requestCode) {
				// Reset before any error check, so a failed reply still lets the next refreshData
				// send.
				listRequestId = -1;
				if (errorCode == 0 && rsp != null) {
					final DMCommentListResponse listResponse = (DMCommentListResponse)rsp;
					errorCode = listResponse.errCode;
					if (listResponse.errCode == 0) {
						continued = listResponse.bContinued;
						//保存数据刷新的时间
						if(isLive){
							loopInterval = listResponse.dwLoopInterval;
							lastStamp = listResponse.ddwLastStamp;
						}else{
							loopInterval = listResponse.dwNextTimeDur;
						}
						
						// Each successful reply replaces the whole list rather than appending to
						// it.
						commentList.clear();
						commentList.addAll(listResponse.commentList);
						mainHandler.post(new CommentListNotifier(this));
					} else {
						AppLog.info("DMCommentModel", "listResponse.errCode:" + listResponse.errCode);
					}
				}
			}
		}
	}

	private final String contentKey;
	private final boolean isLive;// 标记当前是点播还是直播
	private long lastStamp = 1;
	
	private int continued;//服务器返回的bContinued
	/**
	 * 0 means no interval is known yet, so the first refreshData always sends.
	 */
	private int loopInterval = 0; //评论的刷新间隔
	int userStatus = 0;

	private long lastRefreshTime = 0;//最后一次请求的时间
	private ArrayList<DMComment> commentList = new ArrayList<DMComment>();
	DMCommentListener listener = null;

	/**
	 * -1 means no request of that kind is pending.
	 */
	private int listRequestId = -1;
	private int userCfgRequestId = -1;

	/**
	 * Bound to the main looper, so the notifiers run on the UI thread whichever thread calls
	 * onResult.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
}
