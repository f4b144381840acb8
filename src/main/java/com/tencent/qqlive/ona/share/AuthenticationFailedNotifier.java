/*
 * Tells each ShareListener that authentication failed, passing the stored error code with the
 * owner's share type, data and UI data as they are at visit time.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ItemVisitor;

class AuthenticationFailedNotifier implements ItemVisitor<ShareListener>
{
	final ShareSessionManager owner;
	final int errorCode;

	AuthenticationFailedNotifier(ShareSessionManager owner, int errorCode)
	{
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public void visit(ShareListener listener)
	{
		listener.onAuthenticationFailed(errorCode, owner.shareType, owner.shareData, owner.shareUIData);
	}
}
