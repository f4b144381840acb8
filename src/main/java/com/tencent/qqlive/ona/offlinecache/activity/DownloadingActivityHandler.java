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
		// 1000 reloads the list. 2000 and 1001 drop queued 1000 refreshes, so a stale reload
		// cannot run after them.
		switch (msg.what) {
		case 2000:
			activity.finishDelete();
			activity.handler.removeMessages(1000);
			activity.updateDeleteInfo();
			break;
		case 1000:
			activity.downloadingItems = activity.downloadManager.getDownloadingItems();
			activity.refreshList(activity.downloadingItems);
			break;
		case 1002:
			// A non-null editButtonLayout is taken to mean editButton and cancelButton are
			// non-null too.
			if (activity.editButtonLayout != null) {
				activity.editButton.setVisibility(View.VISIBLE);
				activity.cancelButton.setVisibility(View.GONE);
				activity.editButtonLayout.setVisibility(View.GONE);
			}
			if (activity.errorView != null) {
				activity.errorView.setVisibility(View.VISIBLE);
			}
			if (activity.contentView != null) {
				activity.contentView.setVisibility(View.GONE);
			}
			// The error state still queues a list reload.
			activity.handler.sendEmptyMessage(1000);
			break;
		case 1001:
			if (activity.editButtonLayout != null) {
				activity.editButtonLayout.setVisibility(View.VISIBLE);
				activity.editButton.setVisibility(View.VISIBLE);
				activity.cancelButton.setVisibility(View.GONE);
			}
			if (activity.errorView != null) {
				activity.errorView.setVisibility(View.GONE);
			}
			if (activity.contentView != null) {
				activity.contentView.setVisibility(View.VISIBLE);
			}
			activity.handler.removeMessages(1000);
			break;
		case 2002:
			activity.refreshInMainThread();
			activity.adapter.refreshSelection();
			break;
		case 2001:
			activity.adapter.refreshSelection();
			activity.updateDeleteInfo();
			activity.adapter.notifyDataSetChanged();
			break;
		case 2005:
			activity.deselectAll();
			break;
		case 2006:
			activity.selectAll();
			break;
		case 2007:
			// Storage messages act only while the info text exists and is visible.
			if (activity.storageInfoText != null && activity.storageInfoText.getVisibility() == View.VISIBLE) {
				if (NetworkUtils.isNetworkAvailable()) {
					String path = activity.getStoragePath();
					if (path != null) {
						// Resets the check time so the next space check is not skipped.
						activity.lastSpaceCheckTime = 0;
						long availableSpace = StorageUtils.getAvailableBytes(path);
						long usedSpace = activity.getUsedSpace();
						activity.storageProgressBar.setVisibility(View.VISIBLE);
						activity.storageProgressBar.setMax(100);
						long totalSpace = availableSpace + usedSpace;
						// Percent of space used, for example 1 GB used and 3 GB free gives 25. A
						// zero total gives 0 instead of dividing by zero.
						int progreess = totalSpace == 0 ? 0 : (int) ((usedSpace * 100) / totalSpace);
						activity.storageProgressBar.setProgress(progreess);
						activity.storageInfoText.setText(activity.getString(R.string.used)
								+ StorageUtils.formatSize(usedSpace)
								+ activity.getString(R.string.left)
								+ StorageUtils.formatSize(availableSpace)
								+ activity.getString(R.string.canUse));
					} else {
						activity.storageProgressBar.setVisibility(View.GONE);
						activity.storageInfoText.setText(activity.getResources().getString(
								R.string.storage_devices_notfound));
					}
				} else {
					// With no network the bar stays visible but its progress is not updated.
					activity.storageProgressBar.setVisibility(View.VISIBLE);
					activity.storageInfoText.setText(activity.getResources().getString(
							R.string.network_not_available));
				}
			}
			break;
		case 3000:
			if (activity.storageInfoText != null && activity.storageInfoText.getVisibility() == View.VISIBLE) {
				// No storage device: the bar is hidden because there is no space to show.
				activity.storageProgressBar.setVisibility(View.GONE);
				activity.storageInfoText.setText(activity.getResources().getString(R.string.storage_devices_notfound));
			}
			break;
		case 3001:
			if (activity.storageInfoText != null && activity.storageInfoText.getVisibility() == View.VISIBLE) {
				activity.storageProgressBar.setVisibility(View.VISIBLE);
				activity.storageInfoText.setText(activity.getResources().getString(R.string.memory_full));
			}
			break;
		case 3002:
			if (activity.storageInfoText != null && activity.storageInfoText.getVisibility() == View.VISIBLE) {
				activity.storageProgressBar.setVisibility(View.VISIBLE);
				activity.storageInfoText.setText(activity.getResources().getString(R.string.not_wifi_suspend_download));
			}
			break;
		case 3003:
			if (activity.storageInfoText != null && activity.storageInfoText.getVisibility() == View.VISIBLE) {
				activity.storageProgressBar.setVisibility(View.VISIBLE);
				activity.storageInfoText.setText(activity.getResources().getString(R.string.network_anomalies));
			}
			break;
		case 4000:
			activity.refreshListState();
			break;
		default:
			break;
		}
	}
}
