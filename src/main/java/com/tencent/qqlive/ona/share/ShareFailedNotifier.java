/*
 * Tells a ShareListener that sharing failed, passing the saved error code with the owner's share
 * type, data and UI data at visit time.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ShareFailedNotifier implements ItemVisitor<ShareListener>
{
	final ShareSessionManager owner;
	final int errorCode;

	ShareFailedNotifier(ShareSessionManager owner, int errCode)
	{
		this.owner = owner;
		this.errorCode = errCode;
	}

	@Override
	public void visit(ShareListener listener)
	{
		listener.onShareFailed(errorCode, owner.shareType, owner.shareData, owner.shareUIData);
	}
}
