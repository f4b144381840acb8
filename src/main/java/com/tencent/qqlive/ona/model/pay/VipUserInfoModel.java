/*
 * Singleton holding the logged-in user's VIP info in memory, backed by a per-account file cache
 * and refreshed from the server. getVipUserInfo answers from memory or the file without using the
 * network. refreshVipUserInfo seeds memory from the file when it is empty, then queues a
 * VipUserInfoRequestTask whose response arrives in onResult. onResult updates memory, notifies
 * DelayedLoadModel listeners and writes successful responses back to the file.
 */
package com.tencent.qqlive.ona.model.pay;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

public class VipUserInfoModel extends DelayedLoadModel implements ResultCallback{
	
	/**
	 * Package-visible so VipUserInfoRequestTask can clear it under this object's lock.
	 */
	VipUserInfo vipUserInfo = null;
	private static VipUserInfoModel instance;
	
	private VipUserInfoModel(){}
	public static VipUserInfoModel getInstance(){
		if(instance == null){
			synchronized (VipUserInfoModel.class) {
				if(instance == null){
					instance = new VipUserInfoModel();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null for an empty account. Otherwise returns the in-memory info if its uin equals
	 * cus. Failing that, it returns the file's info only when the file holds errCode 0 and the
	 * same uin. The in-memory field is never updated here.
	 */
	public VipUserInfo getVipUserInfo(String cus){
		if(TextUtils.isEmpty(cus)){
			return null;
		}
		if(vipUserInfo != null && cus.equals(vipUserInfo.uin)){
			return vipUserInfo;
		}
		VipUserInfo vui = null;
		String path = CachePaths.getUserInfoPath(cus);
		AppLog.info("VIPUserInfoModel","load path:" + path);
		VipUserInfoResponse cachedResponse = new VipUserInfoResponse();
		JceCacheUtils.readFromCache(cachedResponse, path);
		if(cachedResponse != null){
			AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.errCode:" + cachedResponse.errCode);
			if(cachedResponse.vipUserInfo != null){
				AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.vipUserInfo.uin:"+cachedResponse.vipUserInfo.uin + 
						",cachedResponse.vipUserInfo.isVip:" + cachedResponse.vipUserInfo.isVip);				
			}else{
				AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.vipUserInfo:null!!");
			}
		}
		if(cachedResponse != null  && cachedResponse.errCode == 0 && cachedResponse.vipUserInfo != null 
				&& cus.equals(cachedResponse.vipUserInfo.uin)){
			vui = cachedResponse.vipUserInfo; 
		}
		return vui;
	}
	
	public void refreshVipUserInfo(String cus){
		AppLog.info("VIPUserInfoModel","refreshVipUserInfo:" + cus);
		if(TextUtils.isEmpty(cus) ){
			// An empty account ends the load at once with code -802 and sends nothing.
			notifyLoadFinish(this, -802, true, false);
			return;
		}
		AppLog.info("VIPUserInfoModel","before loading cache:"+cus+"," + vipUserInfo);
		// Memory is seeded only when empty, so info for another account stays until the request
		// task clears it.
		if(!TextUtils.isEmpty(cus) && vipUserInfo == null){
			String path = CachePaths.getUserInfoPath(cus);
			AppLog.info("VIPUserInfoModel","load path:" + path);
			VipUserInfoResponse cachedResponse = new VipUserInfoResponse();
			JceCacheUtils.readFromCache(cachedResponse, path);
			if(cachedResponse != null){
				AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.errCode:" + cachedResponse.errCode);
				if(cachedResponse.vipUserInfo != null){
					AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.vipUserInfo.uin:"+cachedResponse.vipUserInfo.uin + 
							",cachedResponse.vipUserInfo.isVip:" + cachedResponse.vipUserInfo.isVip);				
				}else{
					AppLog.info("VIPUserInfoModel","loading cache:"+cus+",cachedResponse.vipUserInfo:null!!");
				}
			}
			if(cachedResponse != null  && cachedResponse.errCode == 0 && cachedResponse.vipUserInfo != null 
					&& cus.equals(cachedResponse.vipUserInfo.uin)){
				vipUserInfo = cachedResponse.vipUserInfo;
			}
		}

		synchronized (this) {
			ThreadPoolManager.getInstance().execute(new VipUserInfoRequestTask(this, cus));
		}
	}
	
	/**
	 * Drops only the in-memory copy; the file stays, so getVipUserInfo can still return it.
	 */
	public void clearCache(){
		vipUserInfo = null;
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request,
			JceStruct response) {
		AppLog.info("VIPUserInfoModel","onProtocoRequestFinish:" + errCode);
		synchronized (this) {
			if (errCode != 0 || response == null) {
				// A failed request still reports 0 when info is in memory, so listeners keep the
				// old data; the error passes on only when memory is empty.
				if(vipUserInfo != null){
					notifyLoadFinish(this, 0, true, false);
				}else{
					notifyLoadFinish(this, errCode, true, false);
				}
				return;
			}
			VipUserInfoResponse resp = (VipUserInfoResponse) response;
			errCode = resp.errCode;
			if (resp.errCode != 0) {
				// -11: login authorization failure
				if (resp.errCode == -11) {
					LoginActionRouter.dispatchAction(-11);
					// -11 is reported as an error even when info is in memory.
					notifyLoadFinish(this, resp.errCode, true, false);
				} else {
					if (vipUserInfo != null) {
						notifyLoadFinish(this, 0, true, false);
					} else {
						notifyLoadFinish(this, resp.errCode, true, false);
					}
				}
			} else {
				// Memory is replaced even with a null vipUserInfo, in which case nothing is
				// written to the file.
				vipUserInfo = resp.vipUserInfo;
				notifyLoadFinish(this, 0, true, false);
				
				// The file is keyed by the account active now, not necessarily the one the request
				// was made for.
				String cus = LoginManager.getInstance().getActiveToken();
				if(!TextUtils.isEmpty(cus) && resp.vipUserInfo != null){
					String path = CachePaths.getUserInfoPath(cus);
					// A response for a different uin is reported as a user event, and its uin is
					// overwritten with the active account before saving, so later file reads for
					// this account accept it.
					if(!cus.equals(resp.vipUserInfo.uin)){
						MTAReport.reportUserEvent("hollywood_vip_user_info_error", "requestedUin",
								cus, "responsedUin", resp.vipUserInfo.uin == null ? "" : resp.vipUserInfo.uin);
						resp.vipUserInfo.uin = cus;
					}
					JceCacheUtils.writeToCache(resp, path);
					AppLog.info("VIPUserInfoModel","save path:" + path + "qq:"+cus);
					AppLog.info("VIPUserInfoModel","save:"
									+ (resp.vipUserInfo == null ? "null" : (resp.vipUserInfo.isVip + "")));
				}
			}
		}
	}

	public VipUserInfo getCurrentVipUserInfo() {
		return vipUserInfo;
	}
}
