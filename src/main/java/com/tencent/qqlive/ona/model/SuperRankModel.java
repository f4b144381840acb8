/*
 * Loads super rank data for dataKey in a single request and keeps the modules, share item, option
 * flags and unit from the last successful response. requestId is -1 while idle, so load() sends
 * only when no request is pending; onResult resets it before reading the result. Both methods run
 * under the instance lock.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.SuperRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SuperRankResponse;

import java.util.ArrayList;

public class SuperRankModel extends DelayedLoadModel implements ResultCallback {
	/**
	 * Read at each load(), so it has to be set first.
	 */
	public String dataKey = "";
	private int requestId = -1;
	public ArrayList<LiveTabModuleInfo> moduleList = new ArrayList<LiveTabModuleInfo>();
	public ShareItem shareItem = null;
	public ArrayList<String> optFlags = new ArrayList<String>();
	public String unit = null;
	
	public void load() {
		synchronized (this) {
			if (requestId == -1) {
				SuperRankRequest request = new SuperRankRequest();
				request.dataKey = dataKey;
				requestId = ProtocolManager.nextRequestId();
				ProtocolManager.getInstance().send(requestId, request, this);
			}
		}
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct oRequest,
			JceStruct oResponse) {
		synchronized (this) {
			
			this.requestId = -1;
			
			// Fields change only when both the transport code and the response errCode are 0; a
			// null response with code 0 is reported as 0 with nothing changed.
			if (errCode == 0 && oResponse != null) {
				SuperRankResponse response = (SuperRankResponse) oResponse;
				errCode = response.errCode;
				if (errCode == 0) {
					shareItem = response.shareItem;
					// Lists are refilled in place and kept when the response list is null, while
					// shareItem and unit are replaced even by null.
					if (response.moduleList != null) {
						moduleList.clear();
						moduleList.addAll(response.moduleList);
					}
					if (response.optFlags != null) {
						optFlags.clear();
						optFlags.addAll(response.optFlags);
					}
					unit = response.unit;
					
					notifyLoadFinish(this, errCode, true, false);
					return;
				}
			}
			
			notifyLoadFinish(this, errCode, true, false);
		}
	}

}
