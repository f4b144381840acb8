/*
 * Callback with a single no-argument hook, onAction.
 */
package com.tencent.qqlive.ona.view;

public interface ActionCallback {
	void onAction();
}
