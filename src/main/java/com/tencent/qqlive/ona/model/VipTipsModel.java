/*
 * Asks the server for a VIP tip for a lid, cid or vid, keeps the latest accepted response, and
 * exposes it through getters. queryTips drops the previous response and records the new request
 * id. onResult ignores replies carrying any other id, so only the newest query can be stored, then
 * notifies listeners with the error code or 0. Before a response is stored, the getters return an
 * empty string or null.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VipTipsInfoViewRequest;
import com.tencent.qqlive.ona.protocol.jce.VipTipsInfoViewResponse;
import com.tencent.qqlive.ona.utils.AppLog;

public class VipTipsModel extends DelayedLoadModel implements ResultCallback{
   
	private VipTipsInfoViewResponse response;
	/**
	 * Id of the newest query; -1 after a query rejected for having no ids.
	 */
	private int mRequestId = -1;
	public static String TAG ="DetailVipActionTips";
	
	public String getContent(){
		return (response == null)?"":response.content;
	}
	
	public String getBackground(){
		return (response == null)?"":response.background;
	}
	
	public Action getAction(){
		return (response == null)?null:response.action;
	}
	
	public boolean hasAction(){
		// hasTips already checks that response is non-null before action is read.
		return hasTips() && (response.action != null);
	}
	
	public boolean hasTips(){
		return isValidResponse(response);
	}
	
	/**
	 *  三个参数中必填一个
	 */
	public boolean queryTips(String lid,String cid,String vid){
		AppLog.info(TAG, "model query:" + lid + "," +cid + "," +vid);
		// Reset before validation, so even a rejected query clears the old tip and makes older
		// replies stale.
		response = null;
		mRequestId = -1;
		if(TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid))
			return false;
		
		int requestId = ProtocolManager.nextRequestId();
		mRequestId = requestId;
		final VipTipsInfoViewRequest request = new VipTipsInfoViewRequest();
		request.lid = lid;
		request.cid = cid;
		request.vid = vid;

        ProtocolManager.getInstance().send(requestId, request, this);
		return true;
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		AppLog.info(TAG, "onProtocoRequestFinish:" + errCode + "," + (response == null));
		// Replies to superseded queries are dropped without notifying listeners.
		if (requestId != mRequestId) {
			return;
		}
    	if (errCode != 0) {
            notifyLoadFinish(this, errCode, false, false);
            return;
        }
    	
    	if(!(response instanceof VipTipsInfoViewResponse)){
    		notifyLoadFinish(this, -865, false, false);
    		return;
    	}
    	
		
		AppLog.info(TAG, "onProtocoRequestFinish:" + errCode + "," + ((VipTipsInfoViewResponse)response).content);
    	VipTipsInfoViewResponse data = (VipTipsInfoViewResponse)response;
    	if(data.errCode!=0){
    		notifyLoadFinish(this, data.errCode, false, false);
    		return;
    	}
    	
    	// Stored even when content is empty, in which case hasTips still returns false.
    	this.response = data;
    	notifyLoadFinish(this, 0, false, false);
	}
		
	
	
	public static boolean isValidResponse(VipTipsInfoViewResponse response){
		return response != null && !TextUtils.isEmpty(response.content);
	}
	
}
