package com.tencent.qqlive.services.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Client side of IDownloadService. Each method writes the interface token and its arguments, sends
 * the matching transaction code and waits for the reply.
 */
class DownloadServiceProxy
  implements DownloadServiceInterface
{
  private IBinder remote;
  
  DownloadServiceProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }
  
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public void cancelTask(String paramString1, String paramString2, String paramString3)
    throws RemoteException
  {
    // Both parcels come from the shared pool and are recycled in finally, even when transact or
    // readException throws.
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      localParcel1.writeString(paramString1);
      localParcel1.writeString(paramString2);
      localParcel1.writeString(paramString3);
      // Code 4 must match the cancelTask case in DownloadServiceStub, which reads the three
      // strings back in this order.
      this.remote.transact(4, localParcel1, localParcel2, 0);
      // Rethrows here any exception the service wrote into the reply.
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void pauseTask(String paramString1, String paramString2, String paramString3)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      localParcel1.writeString(paramString1);
      localParcel1.writeString(paramString2);
      localParcel1.writeString(paramString3);
      this.remote.transact(5, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void queryTask(String paramString1, String paramString2, DownloadCallback paramDownloadCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      localParcel1.writeString(paramString1);
      localParcel1.writeString(paramString2);
      // A null callback is sent as a null binder instead of failing on the caller's side.
      localParcel1.writeStrongBinder(paramDownloadCallback != null ? paramDownloadCallback.asBinder() : null);
      this.remote.transact(7, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void registerCallback(DownloadCallback paramDownloadCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      localParcel1.writeStrongBinder(paramDownloadCallback != null ? paramDownloadCallback.asBinder() : null);
      this.remote.transact(2, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void startTask(TaskParam paramTaskParam)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      // The 1/0 marker tells the stub whether a TaskParam follows. Without it, the stub's readInt
      // would consume the object's first field.
      if (paramTaskParam != null)
      {
        localParcel1.writeInt(1);
        paramTaskParam.writeToParcel(localParcel1, 0);
      }
      else
      {
        localParcel1.writeInt(0);
      }
      this.remote.transact(6, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void unregisterCallback(DownloadCallback paramDownloadCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      localParcel1.writeStrongBinder(paramDownloadCallback != null ? paramDownloadCallback.asBinder() : null);
      this.remote.transact(3, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
  
  public void updateConfig(Map paramMap)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.tencent.qqlive.services.download.IDownloadService");
      // Keys and values must be types Parcel.writeMap can write. The stub reads them back as a
      // HashMap.
      localParcel1.writeMap(paramMap);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
