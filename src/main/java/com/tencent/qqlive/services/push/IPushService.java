/*
 * Remote contract between the app and the push service process: configuration updates, callback
 * registration, login and logout notices, and push mode changes, each able to throw
 * RemoteException across the binder.
 */
package com.tencent.qqlive.services.push;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IPushService extends IInterface {
    public void updateConfig(Map config) throws RemoteException;

    public void registerCallback(PushMessageListener callback) throws RemoteException;

    public void unregisterCallback(PushMessageListener callback) throws RemoteException;

    public void onLogin(String uin) throws RemoteException;

    public void onLogout() throws RemoteException;

    public void setPushMode(int pushMode) throws RemoteException;
}
