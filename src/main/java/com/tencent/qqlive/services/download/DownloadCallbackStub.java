/*
 * Receiving side of DownloadCallback: subclasses implement onDownloadStateChanged, and onTransact
 * decodes transaction 1 into that call. It uses the same descriptor and argument order as
 * DownloadCallbackProxy.
 */
package com.tencent.qqlive.services.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadCallbackStub extends Binder implements DownloadCallback {
    public DownloadCallbackStub() {
        attachInterface(this, "com.tencent.qqlive.services.download.IDownloadCallback");
    }

    /**
     * Returns the local object itself when the binder lives in this process and implements
     * DownloadCallback. Otherwise it wraps the binder in a proxy that sends each call across it. A
     * null binder gives null.
     */
    public static DownloadCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.tencent.qqlive.services.download.IDownloadCallback");
        if (localInterface == null || !(localInterface instanceof DownloadCallback)) {
            return new DownloadCallbackProxy(binder);
        }
        return (DownloadCallback) localInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface rejects a parcel whose token differs from the one the proxy
                // writes. The reads below must keep the proxy's write order of string, string,
                // int, int, string.
                data.enforceInterface("com.tencent.qqlive.services.download.IDownloadCallback");
                onDownloadStateChanged(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.tencent.qqlive.services.download.IDownloadCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
