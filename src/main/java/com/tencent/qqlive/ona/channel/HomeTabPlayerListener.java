/*
 * Callbacks for the home tab's simple player: error, playing, stop with the stopped VideoInfo, and
 * a home tab change.
 */
package com.tencent.qqlive.ona.channel;

import com.tencent.qqlive.ona.player.VideoInfo;

public interface HomeTabPlayerListener {

	public void onSimplePlayerError();
	
	public void onSimplePlayerPlaying();
	
	public void onSimplePlayerStop(VideoInfo info);

	public void onHomeTabChange();
}
