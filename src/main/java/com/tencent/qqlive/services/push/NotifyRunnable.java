/*
 * Carries one PushItem into PushNotifier.dispatchNotification so startNotification can run that
 * step on its own thread.
 */
package com.tencent.qqlive.services.push;

class NotifyRunnable implements Runnable {

	final PushNotifier notifier;
	final PushItem item;

	NotifyRunnable(PushNotifier notifier, PushItem item) {
		this.notifier = notifier;
		this.item = item;
	}

	@Override
	public void run() {
		notifier.dispatchNotification((item));

	}
}
