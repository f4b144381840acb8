/*
 * Calls onPageReady on each listener of a RedDotManager, dropping null entries from the list in
 * the same pass.
 */
package com.tencent.qqlive.ona.manager;

import java.util.Iterator;

class ListenerNotifyTask implements Runnable {
	final RedDotManager model;
	ListenerNotifyTask(RedDotManager model) {
		this.model = model;

	}

	@Override
	public void run() {
		Iterator<PageCallback> iterator = model.listeners.iterator();
		while (iterator.hasNext()) {
			PageCallback listener = iterator.next();
			if (listener == null) {
				// Removing through the iterator keeps the loop going without a
				// ConcurrentModificationException.
				iterator.remove();
			} else {
				listener.onPageReady();
			}
		}
	}
}
