/*
 * Handles a permission-check timeout. It stops the manager, then offers the timeout to the
 * listener manager, and falls back to reporting completion.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * 权限检查超时后的处理任务
 */
class PermissionTimeoutTask implements Runnable
{
	final MediaPlayerManager manager;
	
	PermissionTimeoutTask(MediaPlayerManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() 
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
				"checkBuffing(), vod handlePermissionTimeout execute on UI Thread");
		
		manager.stop();

		if (manager.mLisMgr != null)
		{
			// A false result from onPermissionTimeout means the listener did not take the timeout,
			// so onCompletion is sent instead.
			if (!manager.mLisMgr.onPermissionTimeout(manager))
			{
				manager.mLisMgr.onCompletion(manager);
			}
		}
	}
}
