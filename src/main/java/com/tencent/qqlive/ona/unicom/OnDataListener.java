/*
 * Callback receiving a status code together with a typed data value.
 */
package com.tencent.qqlive.ona.unicom;

public interface OnDataListener <D> {
	public void onData(int status, D data);
}
