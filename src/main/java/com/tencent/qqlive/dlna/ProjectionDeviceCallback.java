/*
 * Listens for TV list updates from the projection SDK and redraws the TV section of the list
 * activity on each update.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.util.TvListListener;

import java.util.ArrayList;

class ProjectionDeviceCallback implements TvListListener {

	final DlnaDeviceListActivity activity;

	ProjectionDeviceCallback(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int error) {
	}

	@Override
	public void onTvListUpdated(ArrayList<TVInfo> tvList) {
		activity.showTvDevices();
	}
}
