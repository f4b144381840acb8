/*
 * Main-thread Runnable that passes the server's non-zero errCode from a check response to the
 * manager's listener, then clears it so the listener fires at most once.
 */
package com.tencent.qqlive.ona.share.request;

import com.tencent.qqlive.ona.protocol.jce.ShareCheckResponse;

class ShareCheckFailNotifier implements Runnable {

	final ShareCheckManager manager;
	final ShareCheckResponse response;

	ShareCheckFailNotifier(ShareCheckManager manager, ShareCheckResponse response) {
		this.manager = manager;
		this.response = response;
	}

	@Override
	public void run() {
		if (manager.listener != null) {
			manager.listener.onChange(response.errCode);
			manager.listener = null;
		}
	}

}
