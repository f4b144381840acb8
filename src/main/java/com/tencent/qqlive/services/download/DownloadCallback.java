/*
 * Binder callback that carries a task's url, package, state code, progress and save path.
 */
package com.tencent.qqlive.services.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface DownloadCallback extends IInterface {
    void onDownloadStateChanged(String url, String packageName, int state, int progress, String savePath) throws RemoteException;
}
