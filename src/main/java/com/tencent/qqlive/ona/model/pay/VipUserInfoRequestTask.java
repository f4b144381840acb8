/*
 * Runs on the thread pool: clears in-memory VIP info that belongs to another account, then sends a
 * VipUserInfoRequest with the model as its result callback.
 */
package com.tencent.qqlive.ona.model.pay;

import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoRequest;
import com.tencent.qqlive.ona.utils.AppLog;

class VipUserInfoRequestTask implements Runnable {
	final String cus;
	/*package*/ final VipUserInfoModel outer;
	VipUserInfoRequestTask(VipUserInfoModel outer, String cus) {
		this.outer = outer;
		this.cus = cus;
	}
	
	@Override
	public void run() {
		synchronized (outer) {
			if(outer.vipUserInfo != null && !cus.equals(outer.vipUserInfo.uin)){
				outer.vipUserInfo = null;
			}
		}
		
		AppLog.info("VIPUserInfoModel","send request!");
		VipUserInfoRequest request = new VipUserInfoRequest();
		
		// The id is not stored, and the model's onResult does not check ids, so it takes whatever
		// response arrives as the latest answer.
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, outer);
	}
}
