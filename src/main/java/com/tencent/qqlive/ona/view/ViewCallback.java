/*
 * Single-method callback interface with no arguments and no result.
 */
package com.tencent.qqlive.ona.view;

public interface ViewCallback {
	public abstract void onCallback();
}
