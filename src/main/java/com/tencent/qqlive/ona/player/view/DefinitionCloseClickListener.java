/*
 * Click listener that closes the portrait definition panel by setting its rootView to GONE,
 * whichever view was clicked.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

class DefinitionCloseClickListener implements View.OnClickListener {

	final LWPlayerDefinitionPortraitView view;
	
	DefinitionCloseClickListener(LWPlayerDefinitionPortraitView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.rootView.setVisibility(View.GONE);
	}
}
