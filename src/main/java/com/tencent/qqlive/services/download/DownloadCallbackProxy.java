/*
 * Client-side binder proxy for DownloadCallback. onDownloadStateChanged writes its five arguments
 * into a parcel and sends them to the remote object as transaction code 1.
 * DownloadCallbackStub.onTransact reads them back in the same order.
 */
package com.tencent.qqlive.services.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DownloadCallbackProxy implements DownloadCallback {
    private IBinder remote;

    DownloadCallbackProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onDownloadStateChanged(String url, String packageName, int state, int progress, String savePath) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadCallback");
            data.writeString(url);
            data.writeString(packageName);
            data.writeInt(state);
            data.writeInt(progress);
            data.writeString(savePath);
            // Flags 0 makes the call wait for the reply, and readException rethrows any exception
            // the remote side wrote into it.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
