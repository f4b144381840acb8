/*
 * Forwards start (11001) and error (11002) messages to the listener of the UpgradeDownloadTask it
 * holds, dropping them once that task is cancelled or has no listener; other message codes are
 * ignored.
 */
package com.oppo.upgrade.download;

import android.os.Handler;
import android.os.Message;

class UpgradeHandler extends Handler {
	final UpgradeDownloadTask session;

	UpgradeHandler(final UpgradeDownloadTask session) {
		this.session = session;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 11001:
			if (session.listener != null && !session.cancelled) {
				session.listener.onDownloadStart();
			}
			break;
		case 11002:
			if (session.listener != null && !session.cancelled) {
				// The error message must carry an Integer in obj; any other type throws
				// ClassCastException.
				int errorCode = (Integer) msg.obj;
				session.listener.onError(errorCode);
			}
		default:
			break;
		}

	}
}
