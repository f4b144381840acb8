/*
 * Forwards a click to adListener.onReturnClicked, and does nothing if no listener is set.
 */
package com.tencent.ads.view;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {

	final AdView owner;

	ReturnClickListener(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.adListener != null) {
			owner.adListener.onReturnClicked();
		}
	}
}
