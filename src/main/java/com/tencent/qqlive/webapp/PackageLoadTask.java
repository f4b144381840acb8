/*
 * Checks a locally stored web app package on a background thread and reports the outcome on the
 * main thread. checkPackage installs any zip left for the package. If no package directory exists,
 * it calls copyAssetWebApp and installs that zip. It then checks the unpacked files with
 * loadDigest and returns 0, 115, 116 or 117. handleResult then either calls onRemoved or reports
 * the failure, deletes the directory and asks the server for the package again through
 * WebAppLoader.
 */
package com.tencent.qqlive.webapp;

import android.os.AsyncTask;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.WebAppH5Version;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.File;

public class PackageLoadTask extends AsyncTask {

    private final WebAppStateListener callback;
    private final String packageId;

    public PackageLoadTask(String packageId, WebAppStateListener callback) {
        this.packageId = packageId;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // WebAppLoader executes this task with a one-element String[], so the cast holds and the
        // first element is the package id.
        return checkPackage((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer re = (Integer) o;
        handleResult(re);
    }

    protected Integer checkPackage(String... strArgs) {
        String pkgId = strArgs[0];
        // 116 remains the result whenever loadDigest fails; only a successful digest check sets 0.
        int ret = 116;
        if (CommonUtils.isEmpty(pkgId)) {
            return 117;
        }
        // A zip already sitting in the base directory is installed before the package directory is
        // looked for.
        if (new File(WebAppUtils.getBaseDir() + pkgId + ".zip").exists()) {
            WebAppUtils.installPackage(pkgId + ".zip");
        }
        if (new File(WebAppUtils.getBaseDir() + pkgId).exists()) {
            if (WebAppCacheVerifier.loadDigest(
                    WebAppManager.getInstance().packageCache,
                    pkgId,
                    "public.pem")) {
                ret = 0;
            }

        } else {
            // The base directory is created when missing, ahead of copyAssetWebApp.
            File file = new File(WebAppUtils.getBaseDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!"success".equals(WebAppUtils.copyAssetWebApp(pkgId + ".zip"))) {
                ret = 115;
            } else {
                WebAppUtils.installPackage(pkgId + ".zip");
                if (WebAppCacheVerifier.loadDigest(
                        WebAppManager.getInstance().packageCache,
                        pkgId,
                        "public.pem")) {
                    ret = 0;
                }

            }
        }
        return ret;
    }

    protected void handleResult(Integer re) {
        super.onPostExecute(re);
        // checkPackage returns a number on every path, so this unboxing always has a value.
        if (re == 0) {
            if (callback != null) {
                callback.onRemoved(packageId);
            }
        } else {
            if (callback != null) {
                // The stored version goes into the report, or an empty string when none can be
                // read.
                WebAppH5Version oldVersion = WebAppUtils.readVersionInfo(packageId);
                String version = "";
                if (oldVersion != null) {
                    version = oldVersion.version;
                }
                MTAReport.reportUserEvent("webapp_zip_uncompress_verify_fail",
                        "packageId", packageId, "version", version);
                callback.onResult(packageId, false, re);
            }
            // The failed directory is removed, so a later check for this id no longer finds it.
            if (new File(WebAppUtils.getBaseDir() + packageId).exists()) {
                WebAppUtils.deleteRecursively(WebAppUtils.getBaseDir() + packageId);
            }
            // This runs even with a null callback, so a fresh server request is made for every
            // non-zero result.
            WebAppLoader.requestPackage(packageId, callback);
        }
    }
}
