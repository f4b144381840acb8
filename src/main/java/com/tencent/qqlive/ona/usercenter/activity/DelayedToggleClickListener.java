/*
 * Toggles the about screen's initialized flag on each click. A click that finds it true clears it
 * and schedules a DelayedToggleRunnable on the thread pool. A click that finds it already false
 * restores it and calls onDataUnchanged.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

import com.tencent.qqlive.ona.thread.ThreadPoolManager;

class DelayedToggleClickListener implements View.OnClickListener{
	SettingAboutActivity activity;
	
	DelayedToggleClickListener(SettingAboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.initialized == true){
			activity.initialized = false;
			ThreadPoolManager.getInstance().execute(new DelayedToggleRunnable(this));
		}else{
			activity.initialized = true;
			activity.onDataUnchanged();
		}
	}

}
