/*
 * Forwards every click on its view to AdView.handleClick.
 */
package com.tencent.ads.view;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final AdView owner;

	PlayClickListener(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handleClick();
	}
}
