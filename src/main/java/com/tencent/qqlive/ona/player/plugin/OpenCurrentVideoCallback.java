/*
 * Dialog callback that, when allowed, opens the owner's video as it stands at that moment; deny
 * does nothing.
 */
package com.tencent.qqlive.ona.player.plugin;

class OpenCurrentVideoCallback implements DialogResultCallback {
	final ExternalPlayerPlugin owner;

	OpenCurrentVideoCallback(ExternalPlayerPlugin owner) {
		this.owner = owner;
	}

	@Override
	public void onAllow() {
		owner.openH5Player(owner.videoInfo);

	}

	@Override
	public void onDeny() {
	}

}
