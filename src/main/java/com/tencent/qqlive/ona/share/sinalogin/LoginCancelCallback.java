package com.tencent.qqlive.ona.share.sinalogin;

import com.tencent.qqlive.ona.base.ItemVisitor;

/**
 * Visitor used by logout to call onSinaLoginCancel on every listener.
 */
class LoginCancelCallback implements ItemVisitor<SinaLoginListener> {

	final SinaLoginManager manager;

	LoginCancelCallback(SinaLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void visit(SinaLoginListener item) {
		item.onSinaLoginCancel();

	}

}
