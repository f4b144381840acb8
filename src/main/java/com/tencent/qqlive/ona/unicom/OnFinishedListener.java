/*
 * Callback with a single no-argument method, onFinished, for completion.
 */
package com.tencent.qqlive.ona.unicom;

public interface OnFinishedListener {
	public void onFinished();
}
