/*
 * In portrait, a click requests full screen; in any other orientation it counts as a return, but
 * only in the news app; with no adListener it does nothing.
 */
package com.tencent.ads.view;

import android.content.res.Configuration;
import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

	final AdView owner;

	FullScreenClickListener(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final int orientation = owner.getOrientation();

		if (owner.adListener != null) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				owner.adListener.onFullScreenClicked();
			} else {
				if (owner.isNewsApp) {
					owner.adListener.onReturnClicked();
				}
			}
		}
	}
}
