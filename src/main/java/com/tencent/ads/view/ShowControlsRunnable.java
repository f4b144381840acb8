/*
 * Shows the sound button and the loading view; it must run on the thread that owns them, for
 * example through View.post.
 */
package com.tencent.ads.view;

import android.view.View;

class ShowControlsRunnable implements Runnable {

	final AdView owner;

	ShowControlsRunnable(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.soundButton.setVisibility(View.VISIBLE);

		owner.loadingView.setVisibility(View.VISIBLE);
	}
}
