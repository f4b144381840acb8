/*
 * Sends one upgrade request at a time and turns the reply into package downloads. requestUpgrade
 * sends only while requestId is -1, and onResult resets it to -1 on every reply, so calls made in
 * between are dropped. A successful reply starts a WebAppManager download for each returned item
 * with the current callback. A failed reply posts the error code to the callback on the main
 * thread.
 */
package com.tencent.qqlive.webapp;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.WebAppH5Version;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeItem;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeRequest;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class WebAppUpgradeRequester extends DelayedLoadModel implements ResultCallback {
	
	/**
	 * A value of -1 means no request is in flight.
	 */
	private int requestId = -1;
	private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The callback is read when the reply arrives, so a setCallback between request and reply
     * decides who hears the result.
     */
    WebAppStateListener callback;
    private ArrayList<WebAppUpgradeItem> items;
	
	public WebAppUpgradeRequester() {
		
	}
	
	
	@Override
	public void onResult(int reqId, int errCode, JceStruct request, JceStruct response) {
		requestId = -1;
		// A successful reply with an empty item list starts nothing and tells the callback
		// nothing.
		if (errCode == 0 && response != null) {
			WebAppUpgradeResponse rsp = (WebAppUpgradeResponse)response;
			items = rsp.h5Item;
			if (!CommonUtils.isEmpty(items)) {
				for (WebAppUpgradeItem i : items) {
					WebAppManager.getInstance().downloadPackage(i, callback);
				}
			}
			
		}
		else {
			if (callback != null) {
				
				WebAppUpgradeRequest req = (WebAppUpgradeRequest)request;
				
				// Only the first version entry is looked at; requestPackage always sends exactly
				// one.
				if (req.version.get(0) != null) {
					
					handler.post(new UpgradeResponseNotifier(this, request, errCode));
					
				}
			}
		}
	}

    public void setCallback(WebAppStateListener cb) {
        this.callback = cb;
    }

    public void requestUpgrade(ArrayList<WebAppH5Version> versions) {

        if (requestId == -1) {
            requestId = ProtocolManager.nextRequestId();
            WebAppUpgradeRequest req = new WebAppUpgradeRequest();
            req.version = versions;
            req.isJailBreak = 0;
            // Seconds since the epoch, cast to int.
            req.unixTime = (int) (System.currentTimeMillis() / 1000);
            sendRequest(requestId, req, this);
        }

    }

	private void sendRequest(int reqId, JceStruct request,
			ResultCallback callback) {
		ProtocolManager.getInstance().send(reqId, request, callback);
	}
}
