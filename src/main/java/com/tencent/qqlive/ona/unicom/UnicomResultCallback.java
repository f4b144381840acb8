/*
 * Reports a success flag together with a callback function name and JSON text.
 */
package com.tencent.qqlive.ona.unicom;

public interface UnicomResultCallback {
	public void onResult(boolean success, String callbackFunc, String jsonText);
}
