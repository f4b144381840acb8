/*
 * Posted after a selector ad is received. If a pre-ad listener exists, it gets the ad duration
 * through onPreAdPrepared; otherwise the ad state becomes PLAYING and the ad starts at once.
 */
package com.tencent.qqlive.mediaplayer.logic;

/**
 * 前贴广告为选择器时，收到广告后的任务
 */
class PreAdSelectorTask implements Runnable
{

	final PreAdListener listener;
	
	PreAdSelectorTask(PreAdListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() 
	{
		if(listener.manager.mLisMgr != null && listener.manager.mLisMgr.isHavaOnPreAdListener())
		{
			if(listener.manager.mLisMgr != null)
			{
				// mVideoPreAdBase is read without a null check, so it must still be set when this
				// runs.
				listener.manager.mLisMgr.onPreAdPrepared(listener.manager, listener.manager.mVideoPreAdBase.getAdDuration());
			}
		}
		else
		{
			// 如果没有设置监听，直接播放广告
			listener.manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_PLAYING;
			listener.manager.mVideoPreAdBase.startAd();
		}
	}
	
}
