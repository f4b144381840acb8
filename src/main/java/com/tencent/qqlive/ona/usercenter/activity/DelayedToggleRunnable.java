/*
 * Waits 350 ms off the UI thread, then, on the UI thread, calls onDataCleared only if initialized
 * is still false. For example, with two clicks 200 ms apart, the second click sets the flag back
 * to true and calls onDataUnchanged, so this check skips onDataCleared.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.ona.utils.AppLog;

class DelayedToggleRunnable implements Runnable{

	private DelayedToggleClickListener owner;
	DelayedToggleRunnable(DelayedToggleClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run(){
		try {
			Thread.sleep(350);
			owner.activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					if(owner.activity.initialized == false){
						owner.activity.initialized = true;
						owner.activity.onDataCleared();
					}
				}
			});
		} catch (InterruptedException e) {
			// An interrupt during the sleep is logged, and the UI step is not posted at all.
			AppLog.logException("SettingAboutActivity",e);
		}
	}
}
