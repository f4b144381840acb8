/*
 * Receiving side of the push callback binder: a local listener subclasses it, and incoming
 * transactions are unpacked and handed to its onPushMessage. asInterface gives callers either the
 * same-process object directly or a PushCallbackProxy wrapping a remote binder.
 */
package com.tencent.qqlive.services.push;

import android.os.Binder;
import android.os.IBinder;

/**
 * AIDL stub for push callback
 *
 */
public abstract class PushCallbackStub extends Binder implements PushMessageListener {
    public PushCallbackStub() {
        // Attaching the descriptor lets queryLocalInterface in asInterface find this object when
        // caller and callee share a process, so no parcels are used.
        this.attachInterface(this, "com.tencent.qqlive.services.push.IPushCallback");
    }

    public static PushMessageListener asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface("com.tencent.qqlive.services.push.IPushCallback");
        if (((iin != null) && (iin instanceof com.tencent.qqlive.services.push.PushMessageListener))) {
            return ((com.tencent.qqlive.services.push.PushMessageListener) iin);
        }
        return new PushCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.tencent.qqlive.services.push.IPushCallback");
                return true;
            }
            case TRANSACTION_onPushMessage: {
                // Throws if the caller wrote a different interface token, so this descriptor must
                // match the token PushCallbackProxy writes.
                data.enforceInterface("com.tencent.qqlive.services.push.IPushCallback");
                onPushMessage(data.readInt());
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    // for onPushMessage

    static final int TRANSACTION_onPushMessage = 1;
}
