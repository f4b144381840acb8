/*
 * Declares one callback that receives a video definition when the player changes.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.player.VideoDefinition;

public interface PlayerCallback{
	public void onPlayerChanged(VideoDefinition def);
}
