/*
 * Handler bound to a given Looper that hides the drag-volume and drag-time layouts of
 * PlayerGestureTipsView on message 1; other message codes do nothing.
 */
package com.tencent.qqlive.ona.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Handler used to hide gesture-tips view.
 * <br>隐藏手势Tips布局的handler</br>
 */
class GestureTipsHandler extends Handler {

	final PlayerGestureTipsView view;
	
	GestureTipsHandler(PlayerGestureTipsView view, Looper looper) {
		super(looper);
		
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Visibility is checked first so a layout already GONE is not set again.
			if (view.dragVolumeLayout.getVisibility() != View.GONE) {
				view.dragVolumeLayout.setVisibility(View.GONE);
			}
			if (view.dragTimeLayout.getVisibility() != View.GONE) {
				view.dragTimeLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
