/*
 * Handles a tap on a bound TV row. Only entries whose tvInfo has status 1 can be chosen; entries
 * with no tvInfo clear the selection and stop. For a TV it marks that row alone as selected, stops
 * playback if the device differs (fromType 0 or 1 only), and connects through TvProjectController.
 * It then records the controller's selected device as current and refreshes the list.
 */
package com.tencent.qqlive.dlna;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.views.ItemClickCallback;

import java.util.ArrayList;

class SearchResultClickListener implements ItemClickCallback {

	final DlnaDeviceListActivity activity;

	SearchResultClickListener(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position, long id) {
		boolean show_networktip_flag = false;
		if (activity.tvAdapter != null) {
			ArrayList<DeviceItem> list = activity.tvAdapter.getDevices();

			DeviceItem selectedItem = (DeviceItem) activity.tvAdapter.getItem(position);
			// An unbound TV, with a status other than 1, returns before any selection changes; an
			// item with no tvInfo gets past this check.
			if (selectedItem.tvInfo != null && selectedItem.tvInfo.tvStatus != 1)
				return;

			// The selection is cleared first, so at most one row ends up marked after a TV is
			// chosen.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					DeviceItem item = list.get(i);
					item.selected = false;
				}
			}

			if (selectedItem.tvInfo != null) {
				selectedItem.selected = true;
				activity.tvAdapter.notifyDataSetChanged();

				DlnaDevice dlnaDevice = new DlnaDevice(selectedItem.tvInfo);

				if ((activity.fromType == 0
						|| (activity.fromType == 1))) {
					if (!DlnaManager.getInstance().isSameDevice(dlnaDevice)) {
						DlnaManager.getInstance().stop();
						show_networktip_flag = true;
					}
				}
				DlnaManager.getInstance().setSession(TvProjectController.getInstance());
				DlnaManager.getInstance().connectDevice(dlnaDevice);

				// The current device is taken back from the controller after connecting, not from
				// the local dlnaDevice built above.
				DlnaUtils.setCurrentDevice(TvProjectController.getInstance().getSelectedDevice());

				activity.refreshDevices();
				activity.handleFromType(activity.fromType, show_networktip_flag);
			}
		}
	}
}
