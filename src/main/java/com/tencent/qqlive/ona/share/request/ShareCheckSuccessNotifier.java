/*
 * Main-thread Runnable that turns a successful check response into a boolean (isOpen equal to 1
 * means open), reports it to the manager's listener once, then clears the listener.
 */
package com.tencent.qqlive.ona.share.request;

import com.tencent.qqlive.ona.protocol.jce.ShareCheckResponse;

class ShareCheckSuccessNotifier implements Runnable {

	final ShareCheckManager manager;
	final ShareCheckResponse response;

	ShareCheckSuccessNotifier(ShareCheckManager manager, ShareCheckResponse response) {
		this.manager = manager;
		this.response = response;
	}

	@Override
	public void run() {
		boolean isOpen = false;
		if (manager.listener != null) {
			isOpen = response.isOpen == 1;
			manager.listener.onOpenStatus(isOpen);
			manager.listener = null;
		}
	}

}
