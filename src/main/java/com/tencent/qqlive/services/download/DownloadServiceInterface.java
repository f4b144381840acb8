/*
 * Binder interface of the download service. Clients push configuration, start, pause or cancel
 * tasks by url and package name, query one task's state through a callback, and register the
 * callback that receives state changes.
 */
package com.tencent.qqlive.services.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface DownloadServiceInterface extends IInterface {
    void cancelTask(String url, String packageName, String cbParam) throws RemoteException;

    void pauseTask(String url, String packageName, String cbParam) throws RemoteException;

    void queryTask(String url, String packageName, DownloadCallback callback) throws RemoteException;

    void registerCallback(DownloadCallback callback) throws RemoteException;

    void startTask(TaskParam param) throws RemoteException;

    void unregisterCallback(DownloadCallback downloadCallback) throws RemoteException;

    void updateConfig(Map config) throws RemoteException;
}
