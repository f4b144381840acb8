/*
 * A ProgressListener whose three callbacks all do nothing; MoreViewController installs it as its
 * panel's share listener.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.view.ProgressListener;

class EmptyVolumeListener implements ProgressListener {

	final MoreViewController owner;
	EmptyVolumeListener(MoreViewController owning) {
		this.owner = owning;
	}
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onProgress(int progress) {
	}

}
