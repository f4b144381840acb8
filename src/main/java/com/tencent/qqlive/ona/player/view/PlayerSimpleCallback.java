/*
 * Callback interface with a single no-argument method, onAction, and no return value.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerSimpleCallback {
	
	void onAction();

}
