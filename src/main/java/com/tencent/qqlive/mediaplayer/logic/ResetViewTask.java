/*
 * Runnable that asks the manager's video view to reset itself when posted.
 */
package com.tencent.qqlive.mediaplayer.logic;

class ResetViewTask implements Runnable
{

	final MediaPlayerManager manager;
	
	ResetViewTask(MediaPlayerManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run() 
	{
		manager.mVideoView.resetView();
	}

}
