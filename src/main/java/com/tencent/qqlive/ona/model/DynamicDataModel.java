/*
 * Loads one dynamic UI block named by a type and data key, turns its uiData into item holders, and
 * notifies listeners. requestId doubles as the in-flight flag: it is -1 when idle, set when a
 * request goes out, and reset to -1 on every result path. Both loadIfNeeded and onResult lock this
 * instance around that flag.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DynamicDataRequest;
import com.tencent.qqlive.ona.protocol.jce.DynamicDataResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicDataModel extends DelayedLoadModel implements ResultCallback{

	private String type;//动态数据请求类型
	private String dataKey;//动态数据请求Id
	
	private ArrayList<ONAViewTools.ItemHolder> itemHolders = new ArrayList<ONAViewTools.ItemHolder>();
	
	
	public DynamicDataModel(String type, String dataKey){
		// Null inputs become empty strings, so neither the cache key nor the request ever holds
		// null.
		this.type = type = (type == null)? "" : type;
		this.dataKey = dataKey = (dataKey == null)? "" : dataKey;
	}
	
	/**
	 * Changes only the keys. The held items and any request already in flight stay as they are.
	 */
	public void updateKey(String type, String dataKey){
		this.type = type = (type == null)? "" : type;
		this.dataKey = dataKey = (dataKey == null)? "" : dataKey;
	}
	
	/**
	 * Example: type "a" with a null data key gives "a_".
	 */
	public String getCacheKey(){
		return type + "_" + dataKey;
	}
	
	public String getType(){
		return type;
	}
	
	protected int requestId = -1;
	
	public void loadIfNeeded(){
		synchronized(this){
			if(requestId == -1){
				requestData();
			}
		}
	}
	
	public ArrayList<ONAViewTools.ItemHolder> getItemHolders(){
		return itemHolders;
	}
	
	/**
	 * While a request is in flight this returns its id instead of sending a second one.
	 */
	protected int requestData(){
		if(requestId != -1){
			return requestId;
		}
		requestId = ProtocolManager.nextRequestId();
		JceStruct request = buildRequest();
		ProtocolManager.getInstance().send(requestId, request, this);
		
		return requestId;
	}

	private JceStruct buildRequest() {
		DynamicDataRequest request = new DynamicDataRequest();
		request.type = type;
		request.dataKey = dataKey;
		return request;
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		synchronized(this){
			// A transport error or a missing response clears the flag and reports the transport
			// code as is.
			if (errCode == 0 && response != null) {
				handleResponse(requestId, request, response , true);
			}else{
				this.requestId = -1;
				notifyLoadFinish(this, errCode, true, false);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void handleResponse(int requestId2, JceStruct request,JceStruct response, boolean isFromNet){

		DynamicDataResponse resData = (DynamicDataResponse)response;
		int retCode = resData.errCode;

		if (resData.errCode == 0)
		{
			// The items are replaced only when the response yields a non-empty list. Empty uiData
			// keeps the previous items but still reports success.
			if(!CollectionUtils.isEmpty(resData.uiData)){
				ArrayList<ItemHolder> newItems = ONAViewTools.processResponse(resData.uiData, new HashMap<String, String>(), false);
				if(!CollectionUtils.isEmpty(newItems)){
					itemHolders.clear();
					itemHolders.addAll(newItems);
				}
			}
			
			this.requestId = -1;
			notifyLoadFinish(DynamicDataModel.this, retCode, true, false);
		}else{
			this.requestId = -1;
			notifyLoadFinish(DynamicDataModel.this, retCode, isFromNet, false);
		}
	}

}
