/*
 * Posted by onContinuePrepareing; it passes the ad-preparing notice to the manager's listener if
 * one is set.
 */
package com.tencent.qqlive.mediaplayer.logic;

class PreAdPreparingTask implements Runnable
{
	final PreAdListener listener;
	
	PreAdPreparingTask(PreAdListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() 
	{
		if(listener.manager.mLisMgr != null)
		{
			listener.manager.mLisMgr.onPreAdPreparing(listener.manager);
		}
	}
	
}
