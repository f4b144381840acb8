/*
 * Posted from onAdPrepared when no listener takes the prepared ad. It marks the ad PLAYING and
 * then starts it; mVideoPreAdBase must still be set.
 */
package com.tencent.qqlive.mediaplayer.logic;

/**
 * 开始播放前贴广告的任务
 */
class StartPreAdTask implements Runnable
{

	final PreAdListener listener;
	
	StartPreAdTask(PreAdListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() 
	{
		listener.manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_PLAYING;
		listener.manager.mVideoPreAdBase.startAd();
	}
	
}
