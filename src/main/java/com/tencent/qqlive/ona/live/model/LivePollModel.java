/*
 * Polls the changing state of a live program by pollDataKey: online, follow and gift counts, live
 * status, stream id, start time, and per-key refresh timeouts and flags. requestPoll keeps at most
 * one request outstanding and passes back the pollContext from the previous response. onResult
 * clears the in-flight id, copies the response fields and notifies listeners. The server's poll
 * timeout is exposed through getPollTimeOut with a default of 5.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.LivePollRequest;
import com.tencent.qqlive.ona.protocol.jce.LivePollResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class LivePollModel extends DelayedLoadModel implements
		ResultCallback {

	private String pollDataKey = null;
	/**
	 * An opaque value copied from the last successful response into the next request; it is left
	 * out of the request while empty.
	 */
	private String pollContext = "";
	private Map<String, Integer> refreshTimeOutMap = new HashMap<String, Integer>();
	private Map<String, Integer> refreshFlagMap = new HashMap<String, Integer>();

	private long onlineNumber = 0;
	// 关注数量
	private long attentNumber = 0;
	// 所有礼物的总个数
	private long giftCount = 0;
	// 我送出的礼物的总个数
	private long myGiftCount = 0;
	private String streamId;
	private long liveStartTime;

	private int liveStatus = 0;
	private int pollTimeOut = 5;
	private Action liveEndAction = null;
	/**
	 * -1 when idle, otherwise the id of the pending poll.
	 */
	private int requestId = -1;

	private boolean refreshRequested = false;

	public LivePollModel(String pollDataKey) {
		this.pollDataKey = pollDataKey;
	}

	/**
	 * Returns the id of the request sent, the pending request's id when a poll is already in
	 * flight, or -1 for an empty key. userRequest true marks the request as type 1, which also
	 * lets the response update myGiftCount.
	 */
	public int requestPoll(boolean userRequest) {
		if (!TextUtils.isEmpty(pollDataKey)) {
			int sentId;
			synchronized (this) {
				if (requestId != -1) {
					return requestId;
				}

				LivePollRequest request = new LivePollRequest();
				request.pollDataKey = pollDataKey;
				request.requestType = userRequest ? 1
						: 0;
				if (!TextUtils.isEmpty(pollContext)) {
					request.pollContext = pollContext;
				}
				sentId = requestId = ProtocolManager.nextRequestId();
				ProtocolManager.getInstance().send(sentId, request, this);
			}

			return sentId;
		} else {
			return -1;
		}
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		synchronized (this) {
			this.requestId = -1;
			if (errCode == 0 && response != null) {
				LivePollResponse responseData = (LivePollResponse) response;
				errCode = responseData.errCode;
				if (errCode == 0) {
					// Each map is replaced only when the response carries it; a null map keeps the
					// previous values.
					if (responseData.refreshTimeOut != null) {
						refreshTimeOutMap.clear();
						refreshTimeOutMap.putAll(responseData.refreshTimeOut);
					}
					if (responseData.refreshFlag != null) {
						refreshFlagMap.clear();
						refreshFlagMap.putAll(responseData.refreshFlag);
					}
					onlineNumber = responseData.onlineNumber;
					attentNumber = responseData.attentNumber;
					giftCount = responseData.giftCount;
					// The user's own gift total is taken only from responses to user-initiated
					// polls (type 1); other polls leave it unchanged.
					if (request != null && request instanceof LivePollRequest
							&& ((LivePollRequest) request).requestType == 1) {
						myGiftCount = responseData.myGiftCount;	
					}
					liveStatus = responseData.liveStatus;
					liveEndAction = responseData.liveEndAction;
					pollTimeOut = responseData.pollTimeOut;
					streamId = responseData.streamId;
					pollContext = responseData.pollContext;
					liveStartTime = responseData.liveStartTime;
					AppLog.info("LivePollModel", "PollDataKey["+ pollDataKey
							+ "]:LiveStatus=" + liveStatus + ";LiveStartTime=" + liveStartTime);
				}
			}
			// Listeners are notified on every outcome, with the response's error code when the
			// transport succeeded.
			notifyLoadFinish(this, errCode, true, false);
		}
	}

	public boolean isRefreshRequested() {
		return refreshRequested;
	}

	public void setRefreshRequested(boolean refreshRequested) {
		this.refreshRequested = refreshRequested;
	}

	public String getStreamId() {
		return streamId;
	}

	public long getOnlineNumber() {
		return onlineNumber;
	}
	
	public long getAttentNumber() {
		return attentNumber;
	}

	public long getGiftCount() {
		return giftCount;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public Action getLiveEndAction() {
		return liveEndAction;
	}
	
	public int getPollTimeOut() {
		// A missing or non-positive server value falls back to 5; e.g. 0 gives 5 and 8 gives 8.
		return pollTimeOut <= 0 ? 5 : pollTimeOut;
	}

	/**
	 * Returns -1 when the key is empty or absent. Because the result is a boxed Integer, a key
	 * present with a null value yields null.
	 */
	public Integer getRefreshTimeOut(String key) {
		Integer value = -1;
		if (!CommonUtils.isEmpty(refreshTimeOutMap)
				&& !TextUtils.isEmpty(key) && refreshTimeOutMap.containsKey(key)) {
			value = refreshTimeOutMap.get(key);
		}
		return value;
	}

	public long getMyGiftCount() {
		return myGiftCount;
	}

	public long getLiveStartTime() {
		return liveStartTime;
	}
}
