/*
 * Tells a ShareListener that the share was canceled, with the owner's share type, data and UI data
 * read when visited.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ShareCanceledNotifier implements ItemVisitor<ShareListener>
{
	final ShareSessionManager owner;

	ShareCanceledNotifier(ShareSessionManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void visit(ShareListener listener)
	{
		listener.onShareCanceled(owner.shareType, owner.shareData, owner.shareUIData);
	}
}
