/*
 * Runnable, run on the main thread, that hands a request-level error code to the check manager's
 * pending listener once and then clears the listener.
 */
package com.tencent.qqlive.ona.share.request;

class ShareCheckErrorNotifier implements Runnable {

	final ShareCheckManager manager;
	final int errCode;

	ShareCheckErrorNotifier(ShareCheckManager manager, int errCode) {
		this.manager = manager;
		this.errCode = errCode;
	}

	@Override
	public void run() {
		if (manager.listener != null) {
			manager.listener.onChange(errCode);
			manager.listener = null;
		}
	}

}
