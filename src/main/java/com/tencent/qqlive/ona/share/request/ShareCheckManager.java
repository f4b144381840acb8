/*
 * Singleton that sends a share-check request for a platform and delivers the reply to one listener
 * on the main thread. requestShareCheck stores the listener and a fresh request id before sending.
 * onResult drops replies whose id no longer matches, resets the id, and posts the error, fail or
 * success notifier that fits the outcome. Each notifier reads and clears the shared listener
 * field, so a newer request replaces a pending listener and only the newest reply is delivered.
 */
package com.tencent.qqlive.ona.share.request;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ShareCheckRequest;
import com.tencent.qqlive.ona.protocol.jce.ShareCheckResponse;

public class ShareCheckManager implements ResultCallback {

	private volatile static ShareCheckManager instance = null;

	private ShareCheckManager() { }

	public static ShareCheckManager getInstance() {
		if (instance == null) {
			synchronized (ShareCheckManager.class) {
				if (instance == null) {
					instance = new ShareCheckManager();
				}
			}
		}
		return instance;
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int requestId = -1;
	volatile ShareCheckListener listener;

	public void requestShareCheck(int platform, ShareCheckListener listener) {
		this.listener = listener;

		// Platform 103 maps to channel 2; every other platform keeps channel 1.
		int channelId = 1;
		// 103: Tencent Weibo
		if(platform == 103) {
			channelId = 2;
		}

		ShareCheckRequest request = new ShareCheckRequest(channelId);
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager protocolManager = ProtocolManager.getInstance();
		protocolManager.send(requestId,request, this);
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		synchronized (this) {
			if (this.requestId != requestId) {
				return;
			}

			this.requestId = -1;

			if(errCode == 0 && response != null) {
				final ShareCheckResponse resp = (ShareCheckResponse) response;
				if (resp.errCode != 0) {
					mainHandler.post(new ShareCheckFailNotifier(this, resp));
				} else {
					mainHandler.post(new ShareCheckSuccessNotifier(this, resp));
				}
			} else {
				mainHandler.post(new ShareCheckErrorNotifier(this, errCode));
			}
		}
	}

}
