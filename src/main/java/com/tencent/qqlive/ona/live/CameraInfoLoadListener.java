/*
 * Load callback that pushes the multi-camera list into the activity when its camera model finishes
 * loading. The player gets the list, and the panel's adapter is created on the first call or
 * refreshed after that. The stream now playing is then marked selected.
 */
package com.tencent.qqlive.ona.live;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.live.adapter.CameraListAdapter;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppLog;

class CameraInfoLoadListener implements LoadFinishListener {
	final TencentLiveActivity activity;
	
	CameraInfoLoadListener(final TencentLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinish(final DelayedLoadModel dataModel,
			final int errCode, final boolean done, final boolean isCache) {
		// Callbacks from any model other than the activity's current camera model are dropped, so
		// an unrelated load cannot overwrite the list.
		if( dataModel != activity.multiCameraModel ) {
			return;
		}
		
		AppLog.verbose("TencentLiveActivity", "cameraInfo is Empty " + CollectionUtils.isEmpty(activity.multiCameraModel.getCameraList()));
		if( activity.playerView != null ) {
			activity.playerView.setCameraList(activity.multiCameraModel.getCameraList());
		}
			
		if (activity.cameraListAdapter == null ) {
			activity.cameraListAdapter = new CameraListAdapter(activity, activity.multiCameraModel.getCameraList());
			activity.multiCameraPanel.setAdapter(activity.cameraListAdapter);	
		} else {
			activity.cameraListAdapter.setCameraList(activity.multiCameraModel.getCameraList());
		}
		
		// This runs after the adapter block, so cameraListAdapter is non-null here.
		if( activity.playerView != null && activity.playerView.getCurrentVideo() != null ) {
			activity.cameraListAdapter.setSelectedStreamId(activity.playerView.getCurrentVideo().getPid());
		}
	}

}
