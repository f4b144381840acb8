/*
 * Main-thread Runnable that reports a request-level error code to the share listener's onFail,
 * then clears the listener.
 */
package com.tencent.qqlive.ona.share.request;

class ShareErrorNotifier implements Runnable {

	final ShareManager manager;
	final int errCode;

	ShareErrorNotifier(ShareManager manager, int errCode) {
		this.manager = manager;
		this.errCode = errCode;
	}

	@Override
	public void run() {
		if (manager.listener != null) {
			manager.listener.onFail(errCode);
			manager.listener = null;
		}
	}

}
