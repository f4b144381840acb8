/*
 * Client half of a Binder interface: each DownloadServiceInterface call is packed into a Parcel
 * and sent through the wrapped IBinder under a numeric transaction code. Every method follows the
 * same order. It obtains two Parcels, writes the interface token and then the arguments, and
 * transacts synchronously with flags 0. It then calls readException so a remote failure is thrown
 * here, and both Parcels are recycled in finally. The codes and argument order must match the
 * switch in DownloadServiceStub.onTransact, which reads the same fields in the same order.
 */
package com.tencent.qqlive.services.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

class DownloadServiceProxy
  implements DownloadServiceInterface
{
  /**
   * Binder that DownloadServiceStub.asInterface wraps when it finds no local implementation; every
   * call goes through it.
   */
  private IBinder remote;
  
  DownloadServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void cancelTask(String url, String packageName, String cbParam)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The stub's enforceInterface checks this token before reading anything, so it must come
      // before the arguments.
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      data.writeString(url);
      data.writeString(packageName);
      data.writeString(cbParam);
      // The stub maps code 4 to cancelTask and reads the three strings back in this same order.
      this.remote.transact(4, data, reply, 0);
      // Throws any exception the remote side recorded in the reply; after writeNoException on the
      // stub side it returns quietly.
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void pauseTask(String url, String packageName, String cbParam)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      data.writeString(url);
      data.writeString(packageName);
      data.writeString(cbParam);
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void queryTask(String url, String packageName, DownloadCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      data.writeString(url);
      data.writeString(packageName);
      // A null callback is written as a null binder instead of failing here.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void registerCallback(DownloadCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void startTask(TaskParam param)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      // The leading int says whether a TaskParam follows: 1 and then its fields, or 0 alone for
      // null; the stub's case 6 reads the same flag.
      if (param != null)
      {
        data.writeInt(1);
        param.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void unregisterCallback(DownloadCallback downloadCallback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      data.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void updateConfig(Map config)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      // The stub reads this back with readHashMap using the stub class's loader, so value types
      // must be loadable from there.
      data.writeMap(config);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
