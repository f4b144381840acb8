/*
 * Makes the AdView visible when run, so the change can be posted to the view's thread.
 */
package com.tencent.ads.view;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final AdView owner;

	ShowViewRunnable(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setVisibility(View.VISIBLE);
	}
}
