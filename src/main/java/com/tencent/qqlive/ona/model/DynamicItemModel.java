/*
 * Single shared model of dynamic items and their red-dot state. reloadAsync runs a thread-pool
 * task that reads the cached response and then asks the server. Each successful source rebuilds
 * the wrapped list, recounts red dots and notifies listeners, and a network success is written
 * back to the cache. Red-dot state lives in shared preferences: a total count read by hasRedDot,
 * and a version per dot id and user that marks a dot as seen.
 */
package com.tencent.qqlive.ona.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.DynamicItemInfo;
import com.tencent.qqlive.ona.protocol.jce.DynamicItemRequest;
import com.tencent.qqlive.ona.protocol.jce.DynamicItemResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;

import java.util.ArrayList;

public class DynamicItemModel extends DelayedLoadModel implements ResultCallback{
	
	private static DynamicItemModel instance;
	
	/**
	 * Path from CachePaths. Cache loading is skipped while this is null.
	 */
	private String cacheKey = null;
	
	/**
	 * Null until the first successful cache or network load. Each load replaces the list as a
	 * whole.
	 */
	private ArrayList<DynamicItemWrapper> items;
	
	public DynamicItemModel(){
		cacheKey = CachePaths.getDynamicItemPath();
		// Starts the stored count at -1, so hasRedDot reports false until a load has counted the
		// dots.
		saveRedDotCount(-1);//重置红点数
	}
	
	/**
	 * Created lazily on the first call. The second null check inside the class lock keeps two
	 * threads from each creating an instance.
	 */
	public static DynamicItemModel getInstance(){
		if(instance == null){
			synchronized(DynamicItemModel.class){
				if(instance == null){
					instance = new DynamicItemModel();
				}
			}
		}
		return instance;
	}
	
	public ArrayList<DynamicItemWrapper> getItems(){
		return items;
	}
	
	public void requestItems(){
		
		int requestId = ProtocolManager.nextRequestId();
		DynamicItemRequest request = new DynamicItemRequest();
		request.imei = DeviceUtils.getImei();
		// The same fixed version value goes out with every request.
		request.dataVersion = 40000;
		ProtocolManager.getInstance().send(requestId, request, this);
	}
	
	public void reloadAsync(){
		ThreadPoolManager.getInstance().execute(new DynamicItemLoadTask(this));
	}
	
	/**
	 * Synchronized so that a cache read cannot interleave with onResult's list swap, which locks
	 * the same instance.
	 */
	synchronized final void loadFromCache(){
		if (cacheKey != null) {
			DynamicItemResponse response = new DynamicItemResponse();
			boolean readFinish = ProtocolPackage.readFromCache(response, cacheKey);
			if (readFinish && response != null)
			{
				// A failed read or a cached server error leaves the items alone and notifies no
				// one.
				if(response.errCode == 0){
					items = convertItems(response.itemList);
					updateRedDotCount(items);
					notifyLoadFinish(this, 0, true, false);
				}
			}
		}
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		
		int retCode = errCode;
		// With a response, a non-zero transport code passes through and a zero one is replaced by
		// the server's errCode. Without a response the result is -840, whatever the transport code
		// was.
		if (retCode == 0 && response != null)
		{
			DynamicItemResponse resData = (DynamicItemResponse)response;
			retCode = resData.errCode;
			if(retCode == 0){
				synchronized(this){
					items = convertItems(resData.itemList);
					updateRedDotCount(items);
				}
				// Only successful responses are cached, so the next cache read replays the last
				// good list.
				ProtocolPackage.writeToCache(resData, cacheKey);
			}
		}else if (response == null){//对errCode进行处理
			retCode = -840;
		}
		notifyLoadFinish(DynamicItemModel.this, retCode, true, false);
		AppLog.verbose("DynamicItemModel", "onProtocoRequestFinish retCode:" + retCode);
	}

	private ArrayList<DynamicItemWrapper> convertItems(ArrayList<DynamicItemInfo> infos) {
		ArrayList<DynamicItemWrapper> outItems = new ArrayList<DynamicItemWrapper>();
		if(infos != null){
			int length = infos.size();
			for(int i = 0 ; i < length; i++){
				DynamicItemInfo info = infos.get(i);
				DynamicItemWrapper wrapper = new DynamicItemWrapper(this, info);
				if(!TextUtils.isEmpty(info.redHotId)){//存在红点ID，这里对比本地是否已经点过这个红点
					long localRedDotVersion = getRedDotVersion(info.redHotId);
					// A dot shows only when the server marks it on and its version is positive and
					// newer than the one saved here. Example: server 5 against saved 3 shows a
					// dot; 3 against 3 does not.
					wrapper.hasRedDot = info.redHotStatus && info.redHotVersion > localRedDotVersion && info.redHotVersion > 0;
				}
				outItems.add(wrapper);
			}
		}
		return outItems;
	}
	

	/**
	 * 当从网络/cache异步拉取下来时，需要统计红点数量，然后把红点总数存到设备中
	 */
	public void updateRedDotCount(ArrayList<DynamicItemWrapper> items){
		int redCount = 0;
		if(items != null){
			int length = items.size();
			for(int i = 0; i < length; i++){
				DynamicItemWrapper item = items.get(i);
				if(item.hasRedDot){
					redCount++;
				}
			}
		}
		saveRedDotCount(-1);//先清除
		saveRedDotCount(redCount);//再保存
	}
	
	private void saveRedDotCount(int redCount){
		SharedPreferences prefs = AppUtils.getAppSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("DynamicRedDotCount", redCount).commit();
	}
	
	private int getRedDotCount(){
		return AppUtils.getAppSharedPreferences().getInt("DynamicRedDotCount", 0);
	}
	
	/**
	 * The key joins the dot id and the current user id, so each user's seen state is separate;
	 * with no user the suffix is empty. A missing key reads as 0, so any positive version counts
	 * as unseen.
	 */
	private static long getRedDotVersion(String redDotID){
		SharedPreferences prefs = AppUtils.getSharedPreferences("reddot_shared_prefrence", Context.MODE_MULTI_PROCESS);
		long redDotVersion = 0;
		if(!TextUtils.isEmpty(redDotID)){
			String vuserid = LoginManager.getInstance().getVuserId();
			redDotVersion = prefs.getLong("DynamicRedDotVersion_" + redDotID + (vuserid == null ? "" : vuserid), 0);//用户未登陆也可以获取
		}
		return redDotVersion;
	}
	
	/**
	 * Uses the same key form as getRedDotVersion, so saving the server version makes that dot
	 * count as seen on the next convertItems. An empty id writes nothing.
	 */
	public static void saveRedDotVersion(String redDotID, long redDotVersion){
		SharedPreferences prefs = AppUtils.getSharedPreferences("reddot_shared_prefrence", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		if(!TextUtils.isEmpty(redDotID)){
			String vuserid = LoginManager.getInstance().getVuserId();
			editor.putLong("DynamicRedDotVersion_" + redDotID + (vuserid == null ? "" : vuserid), redDotVersion).commit();//用户未登陆也可以存储
		}
	}
	
	/**
	 * Reads the stored total rather than the current items, so it reflects the last counted load.
	 */
	public boolean hasRedDot(){//通过检查是否大于0，快速返回结果
		if(getRedDotCount() > 0){
			return true;
		}
		return false;
	}

}
