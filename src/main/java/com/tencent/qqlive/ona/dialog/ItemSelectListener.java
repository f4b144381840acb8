/*
 * Callback receiving the StorageVolume of a clicked list row.
 */
package com.tencent.qqlive.ona.dialog;

import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;

public interface ItemSelectListener {
	void onItemSelected(StorageVolume volume);
}
