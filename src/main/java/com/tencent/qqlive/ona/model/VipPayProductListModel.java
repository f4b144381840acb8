/*
 * Holds the VIP purchase product list together with an auto-renew flag and image URLs. loadData
 * runs VipPayProductListLoadTask on a thread pool, which serves memory or the disk cache and then
 * calls refreshDataFromNetwork. onResult stores a successful non-empty reply, writes it to the
 * disk cache under cacheKey and notifies listeners. The load task writes the package-private
 * fields directly.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListRequest;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class VipPayProductListModel extends DelayedLoadModel implements ResultCallback {
	static final String cacheKey = CachePaths.getVipPayProductListModelPath();

	private int requestId = -1;
	ArrayList<VIPPayProduct> productList = new ArrayList<VIPPayProduct>();
	String skipAdImageUrl = "";
	String vipImageUrl = "";
	boolean autoRenew = true;

	public void loadData() {
		AppLog.info("VIPPayProductListModel", "loadData:");
		synchronized (this) {
			ThreadPoolManager.getInstance().execute(new VipPayProductListLoadTask(this));
		}
	}

	/***
	 * @return request id
	 */
	final int refreshDataFromNetwork() {
		AppLog.info("VIPPayProductListModel", "refreshDataFromNetWork:");
		int ret = 0;
		// Only one network request is in flight at a time: while one is pending, its id is
		// returned and nothing new is sent, until onResult clears requestId.
		if (requestId != -1) {
			ret = requestId;
		} else {
			VIPPayProductListRequest request = new VIPPayProductListRequest();
			requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, request, this);
			ret = requestId;
		}
		return ret;
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct req, JceStruct rsp) {
		AppLog.info("VIPPayProductListModel", "onProtocoRequestFinish:" + errCode);
		synchronized (this) {
			requestId = -1;
			if (0 == errCode && rsp != null) {
				VIPPayProductListResponse response = (VIPPayProductListResponse) rsp;
				// The server's code replaces the transport code of 0 so listeners receive it.
				errCode = response.errCode;

				if (0 == errCode) {
					autoRenew = response.isAutoRenew;
					// An empty product list keeps the previous products and skips the cache write,
					// but autoRenew is still updated and listeners still receive 0.
					if (response.productList != null && response.productList.size() > 0) {
						productList.clear();
						productList.addAll(response.productList);
						ProtocolPackage.writeToCache(response, cacheKey);
					}
				} else if (response.errCode == -11) {
					// A server code of -11 is passed to the login router, and listeners are still
					// notified with -11.
					LoginActionRouter.dispatchAction(-11);
				}
			}

			// Listeners are notified on every path; a failed call reports its transport error
			// code.
			notifyLoadFinish(this, errCode, true, false);
		}
	}

	/**
	 * Returns the live list, which later loads clear and refill in place.
	 */
	public ArrayList<VIPPayProduct> getProductList() {
		return productList;
	}

	public String getSkipAdImageUrl() {
		return skipAdImageUrl;
	}

	public String getVipImageUrl() {
		return vipImageUrl;
	}

	public boolean isAutoRenew() {
		return autoRenew;
	}
}
