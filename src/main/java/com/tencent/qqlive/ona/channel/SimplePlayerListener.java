/*
 * Adds to HomeTabPlayerListener a play callback that receives a poster URL.
 */
package com.tencent.qqlive.ona.channel;

public interface SimplePlayerListener extends HomeTabPlayerListener{
	/**
	 * 播发某个视频了，回调。
	 */
	public void onSimplePlayerPlay(String posterURL);
}
