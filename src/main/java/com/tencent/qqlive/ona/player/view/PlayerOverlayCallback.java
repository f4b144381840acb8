/*
 * Callback for an overlay: refresh, dismiss, show, hide, enable, anchoring to a view and layout to
 * a Rect.
 */
package com.tencent.qqlive.ona.player.view;

import android.graphics.Rect;
import android.view.View;

public interface PlayerOverlayCallback {

	void onRefresh();
	void onDismiss();
	void setAnchor(View view);
	void onLayout(Rect rect);
	void onHide();
	void onEnable();
	void onShow();
	
}
