package com.tencent.qqlive.ona.live;

import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

/**
 * Hooks the live room calls on its page fragments: the poll tick, leaving the room, and the
 * player's video changes.
 */
public interface PhotoPreviewLauncher extends TickListener {
	void pauseUpdates();

	void showVideoItem(VideoItemData itemData);

	void onVideoChanged(PlayerController playerView, VideoInfo videoInfo);
}
