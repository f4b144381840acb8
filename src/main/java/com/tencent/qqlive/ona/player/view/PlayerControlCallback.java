/*
 * Callback for toggling play, errors, showing, hiding and setting a custom view.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

public interface PlayerControlCallback {
	
	void onPlayToggle();
	void onError();
	void onHide();
	void setCustomView(View view);
	void onShow();
	
}
