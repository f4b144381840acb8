/*
 * Click listener for SWPlayerCenterView that asks its centerListener to hide the controls,
 * whichever view was clicked.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

/**
 * Hides the controls when clicked.
 */
class CenterViewClickListener implements View.OnClickListener {

	final SWPlayerCenterView view;

	CenterViewClickListener(SWPlayerCenterView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.centerListener.onHideControls();
	}
}
