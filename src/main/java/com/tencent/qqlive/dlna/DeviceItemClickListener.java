/*
 * Handles a tap on a LAN DLNA device row in the list activity. For a row backed by a UPnP device,
 * it stops playback if the device differs (fromType 0 or 1 only) and drops a TV projection
 * session. It then switches the session to DlnaPlayController, connects and records the device,
 * and hands off to the activity's fromType handling. A row without a UPnP device instead triggers
 * the refresh button.
 */
package com.tencent.qqlive.dlna;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.views.ItemClickCallback;

class DeviceItemClickListener implements ItemClickCallback {

	final DlnaDeviceListActivity activity;

	DeviceItemClickListener(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position, long id) {
		boolean show_networktip_flag = false;
		// Positions past the end of dlnaDevices are ignored, so a stale tap after the list shrinks
		// does nothing.
		if (activity.dlnaDevices != null && position < activity.dlnaDevices.size()) {
			MTAReport.reportUserEvent("dlna_list_select","fromType", activity.fromTypeName,"devCount",String.valueOf(DlnaDeviceSearchModel.getInstance().getDeviceCount()));
			DlnaDevice dlnaDevice = activity.dlnaDevices.get(position);
			int fromType = activity.fromType;
			if (dlnaDevice.getUpnpDevice() != null) {

				// The network tip flag is set only when playback was stopped because a different
				// device was picked.
				if ((fromType == 0
						|| (fromType == 1))) {
					if (!DlnaManager.getInstance().isSameDevice(dlnaDevice)) {
						DlnaManager.getInstance().stop();
						show_networktip_flag = true;
					}
				}
				// Session type 2 is the case in which the TV controller is disconnected before the
				// DLNA session takes over.
				if (DlnaManager.getInstance().getSessionType() == 2) {
					// 从TV设备切换到DLNA设备时，先断开TV设备
					TvProjectController.getInstance().disconnect();
				}
				DlnaManager.getInstance().setSession(DlnaPlayController.getInstance());
				DlnaManager.getInstance().connectDevice(dlnaDevice);
				DlnaUtils.setCurrentDevice(dlnaDevice);
				activity.showTvDevices();
				activity.handleFromType(fromType, show_networktip_flag);
			} else {
				activity.refreshButton.performClick();
			}
		}
	}
}
