/*
 * Receives the outcome of a prepare step, each carrying an integer code.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

public interface PrepareCallback {
	void onPrepareOk(final int errCode);

	void onPrepareError(final int errCode);
}
