/*
 * Moves login results from the worker thread to the thread whose looper it was created on, then
 * has SinaLoginManager notify listeners; a failure message must carry its error code as an Integer
 * in obj.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.os.Handler;
import android.os.Message;

class SinaLoginHandler extends Handler {

	static final int SINALOGIN_SUCCESS = 1;
	static final int SINALOGIN_FAILED = 2;

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		switch (msg.what) {
		case SINALOGIN_SUCCESS:
			SinaLoginManager.getInstance().notifySuccess();
			break;

		case SINALOGIN_FAILED:
			int errorCode = (Integer) msg.obj;
			SinaLoginManager.getInstance().notifyFailure(errorCode);
			break;

		default:
			break;
		}
	}

}
