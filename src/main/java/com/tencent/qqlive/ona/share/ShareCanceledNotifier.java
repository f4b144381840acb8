package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ItemVisitor;

/**
 * Reads all state from owner when visited, so it must run before reset() clears it.
 */
class ShareCanceledNotifier implements ItemVisitor<ShareListener>
{
	final ShareManager2 owner;

	ShareCanceledNotifier(ShareManager2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void visit(ShareListener listener)
	{
		listener.onShareCanceled(owner.shareType, owner.shareData, owner.shareUIData);
	}
}
