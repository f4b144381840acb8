/*
 * Receives the outcome of an upgrade check and applies it to the shared UpgradeManager. It stores
 * the returned UpgradeInfo and discards stale download files when the offered version changes. It
 * then persists the info and forwards start, progress and result events to the manager's
 * UpgradeListener, tagged with the manager's upgradeType.
 */
package com.oppo.upgrade;

import android.text.TextUtils;

import com.oppo.upgrade.download.UpgradeCallback;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.SystemInfo;
import com.oppo.upgrade.util.UpgradePrefs;

import java.io.File;

class UpgradeCheckCallback implements UpgradeCallback {
    final UpgradeManager manager;

    UpgradeCheckCallback(UpgradeManager upgradeManager) {
        this.manager = upgradeManager;
    }

    @Override
    public void onStart() {
        if (this.manager.upgradeListener != null) {
            this.manager.upgradeListener.onStart(this.manager.upgradeType);
        }
    }

    @Override
    public void onError(int progress) {
        if (this.manager.upgradeListener != null) {
            this.manager.upgradeListener.onProgress(this.manager.upgradeType, progress);
        }
    }

    @Override
    public void onResult(boolean success, UpgradeInfo info) {
        if (success) {
            // This assignment comes before any check, so manager.upgradeInfo can become null after
            // a successful check.
            this.manager.upgradeInfo = info;
            // No info, an upgradeFlag of 1 or an empty download URL ends here without saving
            // anything or notifying the listener.
            if (info == null || info.upgradeFlag == 1 || TextUtils.isEmpty(info.downloadUrl)) {
                return;
            }
            // a different version than the one already downloaded: discard the old files
            if (UpgradePrefs.getNewVersionCode(this.manager.context) != info.versionCode) {
                File file = new File(SystemInfo.getApkFilePath(this.manager.context));
                if (file.exists()) {
                    file.delete();
                }
                File file2 = new File(SystemInfo.getPatchFilePath(this.manager.context));
                if (file2.exists()) {
                    file2.delete();
                }
                File file3 = new File(SystemInfo.getTempFilePath(this.manager.context));
                if (file3.exists()) {
                    file3.delete();
                }
                // Clearing the saved state keeps a later download from continuing onto files of
                // the previous version.
                UpgradePrefs.clearDownloadState(this.manager.context);
            }
            UpgradePrefs.saveUpgradeInfo(this.manager.context, info);
            if (this.manager.upgradeListener != null) {
                this.manager.upgradeListener.onResult(this.manager.upgradeType, true, info);
                return;
            }
            return;
        }
        // A failed check always reports false with no info.
        if (this.manager.upgradeListener != null) {
            this.manager.upgradeListener.onResult(this.manager.upgradeType, false, null);
        }
    }
}
