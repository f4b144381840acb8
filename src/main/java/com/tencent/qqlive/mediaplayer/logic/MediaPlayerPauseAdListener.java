/*
 * Handles pause-ad callbacks for the shared MediaPlayerManager. It says a pause ad is wanted only
 * when the manager has a player and that player reports isPauseing. On receiving a pause ad, it
 * closes any mIvbAdBase ad that is still active.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager.VideoAdState;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPauseAdBase.VideoPauseAdListener;

class MediaPlayerPauseAdListener implements VideoPauseAdListener {
	MediaPlayerManager manager;
	
	MediaPlayerPauseAdListener(MediaPlayerManager manager){
		this.manager = manager;
	}

	@Override
	public boolean isNeedPlayAd() {
		// With no player, the answer is false and isPauseing is never called.
		return manager.mMediaPlayer == null ? false : manager.mMediaPlayer.isPauseing();
	}

	@Override
	public void onReceivedPauseAd() {
		// Only a state between NONE and DONE counts as active; the state is set to DONE before
		// closeAd runs.
		if (manager.mIvbAdState != VideoAdState.AD_STATE_NONE && manager.mIvbAdState != VideoAdState.AD_STATE_DONE) {
			if (manager.mIvbAdBase != null) {
				manager.mIvbAdState = VideoAdState.AD_STATE_DONE;
				manager.mIvbAdBase.closeAd();
				manager.mIvbAdBase = null;
			}
		}
	}
}
