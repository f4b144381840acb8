/*
 * Client-side binder proxy that delivers a push message id to a callback living in another
 * process: it marshals the id into a parcel and blocks on transact until the remote stub replies.
 */
package com.tencent.qqlive.services.push;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * AIDL proxy for push callback
 *
 */
class PushCallbackProxy implements PushMessageListener {

    PushCallbackProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onPushMessage(int messageID) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tencent.qqlive.services.push.IPushCallback");
            _data.writeInt(messageID);
            mRemote.transact(PushCallbackStub.TRANSACTION_onPushMessage, _data, _reply, 0);
            // readException rethrows any exception the remote onPushMessage reported through the
            // reply parcel.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    private IBinder mRemote;
}
