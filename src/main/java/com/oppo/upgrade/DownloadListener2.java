/*
 * Callbacks for an upgrade download; UpgradeManager reports error code 21 through onError.
 */
package com.oppo.upgrade;

import java.io.File;

public interface DownloadListener2 {
    void onCancel();

    void onDownloadComplete(File file);

    void onDownloadProgress(int progress, long size);

    void onDownloadStart();

    void onError(int errorCode);
}
