/*
 * Main-thread Runnable that forwards the server's errCode from a share response to the share
 * listener's onFail and clears the listener so it fires once.
 */
package com.tencent.qqlive.ona.share.request;

import com.tencent.qqlive.ona.protocol.jce.ShareResponse;

class ShareFailNotifier implements Runnable {

	final ShareManager manager;
	final ShareResponse response;

	ShareFailNotifier(ShareManager manager, ShareResponse response) {
		this.manager = manager;
		this.response = response;
	}

	@Override
	public void run() {
		if (manager.listener != null) {
			manager.listener.onFail(response.errCode);
			manager.listener = null;
		}
	}

}
