/*
 * Binder callback that PushService uses to tell a bound client a push arrived, along with its
 * dispatch type.
 */
package com.tencent.qqlive.services.push;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface PushMessageListener
  extends IInterface
{
  public abstract void onPushMessage(int dispatchType)
    throws RemoteException;
}
