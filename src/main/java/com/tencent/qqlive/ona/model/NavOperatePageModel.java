/*
 * Loads the description of a navigation operation page, identified by a data key and a type, and
 * exposes the fields of the last successful response. requestNavPage sends one request per call;
 * onResult copies the fields on success and notifies listeners with the final error code in every
 * case.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.NavOperatePageRequest;
import com.tencent.qqlive.ona.protocol.jce.NavOperatePageResponse;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class NavOperatePageModel extends DelayedLoadModel implements ResultCallback {
	private String type = null; 
	private String dataKey = null; 
	
	private int actionType = 0;
	private ShareItem shareItem = null;
	private ArrayList<LiveTabModuleInfo> moduleList = null;
	private String title = null;
	private VideoAttentItem attentItem = null;
	public GameDownloadItemData apkInfo = null;
	
	public ArrayList<LiveTabModuleInfo> getModuleList() {
		return moduleList;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getActionType() {
		return actionType;
	}
	
	public ShareItem getShareItem() {
		return shareItem;
	}
	
	public VideoAttentItem getAttentItem() {
		return attentItem;
	}

	public NavOperatePageModel(String  dataKey, String type) {
		// Null arguments become empty strings, so requests never carry a null key or type.
		this.dataKey = dataKey != null ? dataKey : "";
		this.type = type != null ? type : "";
	}
	
	public void requestNavPage() {
		NavOperatePageRequest req = new NavOperatePageRequest();
		req.dataKey = dataKey;
		req.type = type;
		// The id is not kept, so onResult handles every result, and a later response replaces data
		// from an earlier one.
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, req, this);
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		if (errCode == 0 && response != null) {
			NavOperatePageResponse navResponse = (NavOperatePageResponse) response;
			// The server's own error code replaces the transport's, so a server-side failure
			// reaches listeners as an error and keeps the earlier fields.
			errCode = navResponse.errCode;
			if (errCode == 0) {
				actionType = navResponse.actionType;
				shareItem = navResponse.shareItem;
				moduleList = navResponse.moduleList;
				title = navResponse.title;
				attentItem = navResponse.attentItem;
				apkInfo = navResponse.apkInfo;
			}
		} else if (errCode == 0 && response == null) {
			// Success without a response body is reported as an error instead.
			errCode = -841;
		}
		notifyLoadFinish(this, errCode, true, false);
		AppLog.verbose("NavOperatePageModel", "onProtocoRequestFinish errorCode:" + errCode);
	}
}
