/*
 * Main-thread Runnable that calls onSuccess on the share listener once and then clears it.
 */
package com.tencent.qqlive.ona.share.request;

class ShareSuccessNotifier implements Runnable {

	final ShareManager manager;
	
	ShareSuccessNotifier(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.listener != null) {
			manager.listener.onSuccess();
			manager.listener = null;
		}
	}

}
