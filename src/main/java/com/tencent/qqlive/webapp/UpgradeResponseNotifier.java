/*
 * Reports a failed upgrade request to the requester's callback with the network error code. The
 * package is named by the first version entry of the request, which must be a
 * WebAppUpgradeRequest.
 */
package com.tencent.qqlive.webapp;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeRequest;

class UpgradeResponseNotifier implements Runnable {

	final WebAppUpgradeRequester requester;
	final JceStruct request;
	final int errorCode;
	
	UpgradeResponseNotifier(WebAppUpgradeRequester requester, JceStruct request, int errorCode){
		
		this.requester = requester;
		this.request = request;
		this.errorCode = errorCode;
	}
	
    @Override
    public void run() {
      
    	requester.callback.onResult(((WebAppUpgradeRequest)request).version.get(0).packageId, true, errorCode);
        
    }
  }
