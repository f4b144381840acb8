/*
 * Visitor that SinaLoginManager.notifySuccess runs over its listener list, calling onLoginSuccess
 * on each listener in turn.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoginSuccessCallback implements ItemVisitor<SinaLoginListener> {

	final SinaLoginManager manager;

	LoginSuccessCallback(SinaLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void visit(SinaLoginListener item) {
		item.onLoginSuccess();

	}

}
