/*
 * Process-wide cache of vote data fetched from the server, keyed by vote key. requestUserVote
 * sends at most one request at a time and uses requestId as an in-flight marker. onResult resets
 * the marker on every path, refills the map on a successful non-empty reply and notifies
 * listeners; getVote reads the map. All three synchronize on the singleton instance.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.UserVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.UserVoteResponse;
import com.tencent.qqlive.ona.protocol.jce.VoteData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserVoteModel extends DelayedLoadModel implements ResultCallback {

	private static UserVoteModel sInstance = new UserVoteModel();
	/**
	 * Entries keep the order of the server's list; a later entry with the same key overwrites the
	 * earlier one.
	 */
	private final Map<String, VoteData> voteMap = new LinkedHashMap<String, VoteData>();
	protected int requestId = -1;
	
	public static UserVoteModel getInstance() {
		return sInstance;
	}
	
	public void requestUserVote(String dataKey)
	{
		synchronized (this) {
			// While a request is outstanding, later calls are dropped, including calls with a
			// different dataKey.
			if (requestId == -1) {
				requestId = ProtocolManager.nextRequestId();
				UserVoteRequest request = new UserVoteRequest();
				request.dataKey = dataKey;
				ProtocolManager.getInstance().send(requestId, request, this);
			}
		}
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct request, JceStruct res) {
		synchronized (this) {
			if (errCode == 0 && res != null) {
				UserVoteResponse response = (UserVoteResponse) res;
				if (response.errCode == 0) {
					ArrayList<VoteData> list = response.voteList;
					// A null or empty list keeps the previous votes rather than clearing them,
					// though listeners are still told the load finished.
					if (!CollectionUtils.isEmpty(list)) {
						voteMap.clear();
						for (VoteData voteData : list) {
							// Null entries and entries without a key are skipped.
							if (voteData != null && !TextUtils.isEmpty(voteData.voteKey)) {
								voteMap.put(voteData.voteKey, voteData);
							}
						}
					}
					// Clearing the marker on each branch lets the next requestUserVote send again.
					requestId = -1;
					notifyLoadFinish(this, response.errCode, true, false);
				} else {
					requestId = -1;
					notifyLoadFinish(this, response.errCode, true, false);
				}
			} else {
				requestId = -1;
				notifyLoadFinish(this, errCode, true, false);
			}
		}
	}
	
	public synchronized VoteData getVote(String voteKey)
	{
		// A null or empty key returns null without touching the map.
		if(!TextUtils.isEmpty(voteKey))
		{
			return voteMap.get(voteKey);
		}
		return null;
	}

}
