/*
 * Visitor that SinaLoginManager.notifyFailure runs over its listeners, passing the same error code
 * to each onLoginFailure call.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoginFailureCallback implements ItemVisitor<SinaLoginListener> {

	final SinaLoginManager manager;
	final int errorCode;

	LoginFailureCallback(SinaLoginManager manager, int errorCode) {
		this.manager = manager;
		this.errorCode = errorCode;
	}

	@Override
	public void visit(SinaLoginListener item) {
		item.onLoginFailure(errorCode);

	}

}
