/*
 * Timer listener that, on each tick, fetches the activity's multi-camera model from LiveModelCache
 * if it has none yet. It registers the live listener on it and asks it to load cameras.
 */
package com.tencent.qqlive.ona.live;

import com.tencent.qqlive.ona.utils.AppLog;

class LoadMultiCameraDataTask implements TickListener {
	final TencentLiveActivity activity;

	LoadMultiCameraDataTask(final TencentLiveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTick() {
		if( activity.multiCameraModel == null ) {
			activity.multiCameraModel = LiveModelCache.getMultiCameraModel(activity.pid, activity.liveModel.getMultiCameraKey());
			if( activity.multiCameraModel != null ) {
				activity.multiCameraModel.addListener(activity.liveListener);
			}
		}		
		
		if( activity.multiCameraModel != null ) {
			AppLog.verbose("TencentLiveActivity", "load data");
			activity.multiCameraModel.loadCameras();
		}
		// TimerTickNotifier ignores this return value, so returning false does not stop the timer.
		return false;
	}
}
