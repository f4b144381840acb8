/*
 * Fetches the server address list and keeps each entry with an IP as an endpoint on port 80.
 * requestServerList cancels any request it still tracks, sends a new one and records its id;
 * onResult ignores other ids and notifies listeners for the rest, success or not.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.ServerEndpoint;
import com.tencent.qqlive.ona.protocol.jce.NACRequest;
import com.tencent.qqlive.ona.protocol.jce.NACResponse;
import com.tencent.qqlive.ona.protocol.jce.ServerInfo;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class NacServerInfoModel extends DelayedLoadModel implements ResultCallback {
	private ArrayList<ServerEndpoint> serverList = null;
	/**
	 * -1 until the first request is sent.
	 */
	private  int requestId = -1; //request id

	public NacServerInfoModel() {
		this.serverList = new ArrayList<ServerEndpoint>();
	}
	
	public ArrayList<ServerEndpoint> getServerList() {
		return serverList;
	}

	public void requestServerList() {
		if (requestId != -1) {
			ProtocolManager.getInstance().cancel(requestId);
		}
		requestId = ProtocolManager.nextRequestId();
		NACRequest req = new NACRequest();
		ProtocolManager.getInstance().send(requestId, req, this);
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request,	JceStruct response) {
		if (requestId != this.requestId) return;

		if (errCode == 0 && response != null) {
			NACResponse nacResp = (NACResponse) response;
			ArrayList<ServerInfo> serverList = nacResp.serverList;
			// A missing list keeps the previous endpoints; a present one replaces them, skipping
			// null entries and blank IPs, so it may leave the list empty.
			if(serverList != null) {
				this.serverList.clear();
				for (int i = 0, size = serverList.size(); i < size; i++) {
					ServerInfo serverInfo = serverList.get(i);
					if(serverInfo != null && !TextUtils.isEmpty(serverInfo.ip)) {
						ServerEndpoint endpoint = new ServerEndpoint(serverInfo.ip, "80", 3);
						this.serverList.add(endpoint);
					}
				}
			}
		}
		notifyLoadFinish(this, errCode, true, false);
		AppLog.verbose("NACServerInfoModel", "onProtocoRequestFinish errorCode:" + errCode);
	}
}
