/*
 * Visitor that gives each listener it visits the error code held by its NotifyListenersRunnable,
 * through onResult.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class NotifyListenerCallback implements ItemVisitor<IntResultListener> {
	final NotifyListenersRunnable runnable;

	 NotifyListenerCallback(NotifyListenersRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void visit(IntResultListener listener) {
		listener.onResult(runnable.errCode);
	}
}
