/*
 * Tells a ShareListener that sharing succeeded, passing the data given at construction instead of
 * the owner's stored shareData, plus the owner's type and UI data.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ShareSuccessNotifier implements ItemVisitor<ShareListener>
{
	final ShareSessionManager owner;
	final ShareData shareData;

	ShareSuccessNotifier(ShareSessionManager owner, ShareData shareData)
	{
		this.owner = owner;
		this.shareData = shareData;
	}

	@Override
	public void visit(ShareListener listener)
	{
		listener.onShareSuccess(owner.shareType, shareData, owner.shareUIData);
	}
}
