package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.share.QqShareTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Forwards each callback of IUiListener to the ShareSessionManager singleton, which drops it unless a share is
 * still pending there.
 */
class QQShareListener implements IUiListener
{
	final QqShareTask owner;

	QQShareListener(QqShareTask owner)
	{
		this.owner = owner;
	}

	// cancel callback
	@Override
	public void onCancel()
	{
		AppLog.info("QQShareManager", "share qq onCancel in doShareToQQ");
		ShareSessionManager.getInstance().onShareCanceled();
	}

	// complete callback
	@Override
	public void onComplete(Object response)
	{
		AppLog.info("QQShareManager", "share qq onComplete in doShareToQQ");
		// Success listeners receive owner.data, not the copy ShareSessionManager stored in share().
		ShareSessionManager.getInstance().onShareSuccess(owner.data);
	}

	// error callback
	@Override
	public void onError(UiError e)
	{
		AppLog.error("QQShareManager", "share qq onError = " + e.errorMessage);
		// Only e.errorCode reaches onShareFailed, and e.errorMessage is only logged. The null message makes
		// onShareFailed build the default channel-named toast.
		ShareSessionManager.getInstance().onShareFailed(e.errorCode, null);
	}
}
