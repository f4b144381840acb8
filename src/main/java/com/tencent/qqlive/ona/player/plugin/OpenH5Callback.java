/*
 * Dialog callback that keeps the VideoInfo given at creation and opens it through the owner when
 * allowed; deny does nothing.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.VideoInfo;

class OpenH5Callback implements DialogResultCallback {
	final ExternalPlayerPlugin owner;
	final VideoInfo videoInfo;

	OpenH5Callback(ExternalPlayerPlugin owner, VideoInfo videoInfo) {
		this.owner = owner;
		this.videoInfo = videoInfo;
	}

	@Override
	public void onAllow() {
		owner.openH5Player(videoInfo);

	}

	@Override
	public void onDeny() {
	}

}
