/*
 * Callback with one method to show controls and one to hide them.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerVisibilityCallback {
	
	void onShowControls();
	void onHideControls();
	
}
