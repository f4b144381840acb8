package com.tencent.httpproxy.apiinner;

/**
 * Told how far the preparing of a download went.
 */
public interface IPrepareListener {
	void onPrepareOK(int videoFormat);
	void onPrepareError(int errorCode);
}
