/*
 * Applies queued updates to a DownloadingActivity on the thread whose Looper was current at
 * construction, reading and writing the activity's fields directly. Record codes reload the
 * waiting list, change the adapter's selection, delete or reset records, and recompute the remove
 * count after each selection change. Storage codes rewrite the storage bar: either a used and
 * available summary with a percentage progress bar, or a status message for no device, full
 * memory, non-Wi-Fi suspension or network trouble.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.tvoem.R;

public class DownloadingActivityHandler extends Handler {

	final DownloadingActivity activity;

	public DownloadingActivityHandler(DownloadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The codes are DownloadingActivity's WHAT_* constants.
		switch (msg.what) {
		case 1000:
			// A null result from the model becomes an empty list, so updateRecords always receives
			// a list.
			activity.records = activity.downloadModel.getWaitingRecords();
			if (activity.records == null) {
				activity.records = new java.util.ArrayList<com.tencent.httpproxy.api.IDownloadRecord>();
			}
			activity.updateRecords(activity.records);
			break;
		case 1001:
		case 1002:
		case 2007:
			activity.updateRemoveCount();
			break;
		case 2000:
			if (activity.records != null) {
				// Select-all marks each current record's episode id, then notifyDataSetChanged
				// redraws the rows before the count is recomputed.
				for (com.tencent.httpproxy.api.IDownloadRecord record : activity.records) {
					activity.adapter.selectId(record.getEpisodeId());
				}
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateRemoveCount();
			break;
		case 2001:
			activity.deselectAllRecords();
			activity.updateRemoveCount();
			break;
		case 2002:
			activity.deleteSelectedRecords();
			break;
		case 2005:
			activity.resetWaitingRecords();
			break;
		case 2006:
			activity.resetTotalCount();
			break;
		case 4000:
			// Storage text is only touched while the label exists and is visible; otherwise the
			// message is dropped.
			if (activity.storageSizeText != null && activity.storageSizeText.getVisibility() == View.VISIBLE) {
				if (NetworkUtils.isNetworkAvailable()) {
					String path = activity.storageManager.getCurrentPath();
					if (path != null) {
						long availableSpace = StorageUtils.getAvailableBytes(path);
						long usedSpace = activity.getCurrentStorageRecordSize();
						activity.storageProgress.setVisibility(View.VISIBLE);
						activity.storageProgress.setMax(100);
						// Used space is shown as a share of used plus free. Example: 300 MB used
						// and 700 MB free give (300*100)/1000 = 30. Multiplying before dividing
						// keeps integer precision, and a zero total yields 0 instead of dividing
						// by zero.
						long totalSpace = availableSpace + usedSpace;
						int progreess = totalSpace == 0 ? 0 : (int) ((usedSpace * 100) / totalSpace);
						activity.storageProgress.setProgress(progreess);
						activity.storageSizeText.setText(activity.getString(R.string.used)
								+ StorageUtils.formatSize(usedSpace)
								+ activity.getString(R.string.left)
								+ StorageUtils.formatSize(availableSpace)
								+ activity.getString(R.string.canUse));
					} else {
						// No current storage path means no device, so the bar is hidden and only
						// the message shows.
						activity.storageProgress.setVisibility(View.GONE);
						activity.storageSizeText.setText(activity.getResources().getString(
								R.string.storage_devices_notfound));
					}
				} else {
					activity.storageProgress.setVisibility(View.VISIBLE);
					activity.storageSizeText.setText(activity.getResources().getString(
							R.string.network_not_available));
				}
			}
			break;
		case 3000:
			// Codes 3000 to 3003 only swap the message under the same visibility guard: 3000 hides
			// the bar, while the others keep it shown.
			if (activity.storageSizeText != null && activity.storageSizeText.getVisibility() == View.VISIBLE) {
				activity.storageProgress.setVisibility(View.GONE);
				activity.storageSizeText.setText(activity.getResources().getString(R.string.storage_devices_notfound));
			}
			break;
		case 3001:
			if (activity.storageSizeText != null && activity.storageSizeText.getVisibility() == View.VISIBLE) {
				activity.storageProgress.setVisibility(View.VISIBLE);
				activity.storageSizeText.setText(activity.getResources().getString(R.string.memory_full));
			}
			break;
		case 3002:
			if (activity.storageSizeText != null && activity.storageSizeText.getVisibility() == View.VISIBLE) {
				activity.storageProgress.setVisibility(View.VISIBLE);
				activity.storageSizeText.setText(activity.getResources().getString(R.string.not_wifi_suspend_download));
			}
			break;
		case 3003:
			if (activity.storageSizeText != null && activity.storageSizeText.getVisibility() == View.VISIBLE) {
				activity.storageProgress.setVisibility(View.VISIBLE);
				activity.storageSizeText.setText(activity.getResources().getString(R.string.network_anomalies));
			}
			break;
		default:
			break;
		}
	}
}
