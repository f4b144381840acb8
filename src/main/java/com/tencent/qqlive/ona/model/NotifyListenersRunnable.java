/*
 * Posted to the main looper by notifyListeners, so every listener in the model's weak list gets
 * errCode on the main thread.
 */
package com.tencent.qqlive.ona.model;

class NotifyListenersRunnable implements Runnable {
	final WatchRecordModel model;
	final int errCode;

	NotifyListenersRunnable(WatchRecordModel model, int errCode) {
		this.model = model;
		this.errCode = errCode;
	}

	@Override
	public void run() {
		model.listeners.forEach(new NotifyListenerCallback(this));
	}
}
