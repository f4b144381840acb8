/*
 * Receives a finished package download and moves its outcome onto the main thread through the
 * manager's handler. A missing file, an MD5 that differs from the item's hash, or an exception
 * while hashing leads to code 115. Only the mismatching zip is deleted. A matching zip is
 * installed on the download thread and then checked by UncompressVerifier. A download failure code
 * is forwarded unchanged through ErrorCodeNotifier.
 */
package com.tencent.qqlive.webapp;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeItem;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.File;

class ZipDownloadListener implements WebAppDownloadCallback {

    final WebAppStateListener callback;
    final WebAppUpgradeItem item;
    final String packageDir;
    final WebAppManager manager;

    ZipDownloadListener(WebAppManager manager, WebAppStateListener listener, WebAppUpgradeItem item, String dir) {
        this.manager = manager;
        callback = listener;
        this.item = item;
        packageDir = dir;
    }

    @Override
    public void onSuccess(File file) {

        if (file != null && file.exists()) {

            try {

                String md5 = FileDigestUtil.md5File(file);
                if (!FileDigestUtil.equalsNullSafe(md5, item.packageHash)) {
                    MTAReport.reportUserEvent("webapp_zip_verify_fail",
                            "packageId", item.packageId, "version", item.packageVersion);

                    // The zip with the wrong hash is deleted before the failure is posted.
                    file.delete();
                    manager.mainHandler.post(new DownloadFailureNotifier(this));
                } else {
                    // With a null callback a matching zip is neither installed nor verified,
                    // because UncompressVerifier calls the callback without checking it.
                    if (callback != null) {
                        WebAppUtils.installPackage(file.getName());
                        manager.mainHandler.post(new UncompressVerifier(this));
                    }
                }
            } catch (Exception e) {
                AppLog.logException("FileDownLoadManager", e);
                manager.mainHandler.post(new DownloadFailureNotifier(this));
            }
        } else {
            manager.mainHandler.post(new DownloadFailureNotifier(this));
        }

    }

    @Override
    public void onFailure(int code) {
        manager.mainHandler.post(new ErrorCodeNotifier(this, code));
    }
}
