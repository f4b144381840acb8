/*
 * In-process listener that receives a task's url, package, state code, progress and an extra
 * string.
 */
package com.tencent.qqlive.services.download;

public interface DownloadStateListener {
    void onDownloadStateChanged(String taskUrl, String packageName, int state, int progress, String cbParam);
}
