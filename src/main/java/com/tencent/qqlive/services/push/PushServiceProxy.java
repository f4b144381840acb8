package com.tencent.qqlive.services.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * AIDL proxy for push service
 *
 */
class PushServiceProxy implements IPushService {
    private IBinder mRemote;

    PushServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mRemote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel obtain() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.tencent.qqlive.services.push.IPushService");
        return data;
    }

    @Override
    public void updateConfig(Map config) throws RemoteException {
        Parcel data = obtain();
        data.writeMap(config);
        call(PushServiceStub.TRANSACTION_updateConfig, data);
    }

    @Override
    public void registerCallback(PushMessageListener callback) throws RemoteException {
        Parcel data = obtain();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(PushServiceStub.TRANSACTION_registerCallback, data);
    }

    @Override
    public void unregisterCallback(PushMessageListener callback) throws RemoteException {
        Parcel data = obtain();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(PushServiceStub.TRANSACTION_unregisterCallback, data);
    }

    @Override
    public void onLogin(String uin) throws RemoteException {
        Parcel data = obtain();
        data.writeString(uin);
        call(PushServiceStub.TRANSACTION_onLogin, data);
    }

    @Override
    public void onLogout() throws RemoteException {
        call(PushServiceStub.TRANSACTION_onLogout, obtain());
    }

    @Override
    public void setPushMode(int pushMode) throws RemoteException {
        Parcel data = obtain();
        data.writeInt(pushMode);
        call(PushServiceStub.TRANSACTION_setPushMode, data);
    }
}
