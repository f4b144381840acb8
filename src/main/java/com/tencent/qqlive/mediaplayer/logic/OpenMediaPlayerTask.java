/*
 * Runs when the player is opened. If the manager is still in STATE_CGIING, it handles the video
 * request and then the pre-roll ad request; otherwise it only logs the state.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 *    唤起Media时候的检测任务
 */
class OpenMediaPlayerTask implements Runnable
{
	final MediaPlayerManager manager;
	OpenMediaPlayerTask(MediaPlayerManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() 
	{
		if(manager.mMgrState != MediaPlayerManager.PlayerMgrState.STATE_CGIING)
		{
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayer Error, state: " + String.valueOf(manager.mMgrState));
			return;
		}
		
		// The video request is handled before the ad request.
		manager.dealVideoRequest();
		manager.dealPreAdRequest();
	}
	
}
