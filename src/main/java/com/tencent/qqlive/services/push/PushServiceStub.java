/*
 * Receiving side of the push service binder: a concrete service subclasses it, and onTransact
 * decodes each numbered call, checks the interface token, reads the arguments and invokes the
 * matching IPushService method before writing an empty success reply. asInterface returns the
 * local object for same-process callers and a PushServiceProxy around any other binder.
 */
package com.tencent.qqlive.services.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * AIDL stub for push service
 *
 */
public abstract class PushServiceStub extends Binder implements IPushService {
    public PushServiceStub() {
        // The attached descriptor is what queryLocalInterface in asInterface matches to skip the
        // proxy.
        this.attachInterface(this, "com.tencent.qqlive.services.push.IPushService");
    }

    public static IPushService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // Non-null only when the binder is a local object attached with this same descriptor.
        IInterface iin = (IInterface) obj.queryLocalInterface("com.tencent.qqlive.services.push.IPushService");
        if (((iin != null) && (iin instanceof IPushService))) {
            return ((IPushService) iin);
        }
        return new PushServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.tencent.qqlive.services.push.IPushService");
                return true;
            }
            case TRANSACTION_updateConfig: {
                // Fails with SecurityException when the caller's token differs from this
                // descriptor.
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                // Reads the map with the loader of the concrete subclass, which Parcel needs for
                // any value whose class it must load.
                Map configMap = data.readHashMap(getClass().getClassLoader());
                updateConfig(configMap);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                // The callback arrives as a binder and is wrapped by PushCallbackStub.asInterface:
                // the same object in-process, a PushCallbackProxy otherwise, so a later
                // onPushMessage call goes back across the binder.
                PushMessageListener callback = PushCallbackStub.asInterface(data.readStrongBinder());
                registerCallback(callback);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                PushMessageListener callback = PushCallbackStub.asInterface(data.readStrongBinder());
                unregisterCallback(callback);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onLogin: {
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                // Arguments are read in the order the caller wrote them; a mismatch misreads the
                // parcel.
                String uin = data.readString();
                onLogin(uin);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onLogout: {
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                onLogout();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setPushMode: {
                data.enforceInterface("com.tencent.qqlive.services.push.IPushService");
                int pushMode = data.readInt();
                setPushMode(pushMode);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder, which handles the framework's own codes and
        // returns false for the rest.
        return super.onTransact(code, data, reply, flags);
    }

    // for updateConfig

    static final int TRANSACTION_updateConfig = 1;

    // for registerCallback

    static final int TRANSACTION_registerCallback = 2;

    // for unregisterCallback

    static final int TRANSACTION_unregisterCallback = 3;

    // for onLogin

    static final int TRANSACTION_onLogin = 4;

    // for onLogout

    static final int TRANSACTION_onLogout = 5;

    // for setPushMode

    static final int TRANSACTION_setPushMode = 6;
}
