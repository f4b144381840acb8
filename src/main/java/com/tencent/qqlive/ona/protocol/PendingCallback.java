package com.tencent.qqlive.ona.protocol;

/**
 * The callback and task of one request in ProtocolManager.pendingCallbacks.
 */
class PendingCallback {
	ResultCallback callback;
	ProtocolTask task;
}
