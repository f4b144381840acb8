/*
 * Service half of the Binder interface: a concrete subclass implements DownloadServiceInterface,
 * and onTransact unpacks each incoming Parcel, checks the interface token, calls the matching
 * method and writes an empty no-exception reply. Clients use asInterface to turn an IBinder into
 * the interface. It returns the local object when it is in the same process and a
 * DownloadServiceProxy otherwise.
 */
package com.tencent.qqlive.services.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub
  extends Binder
  implements DownloadServiceInterface
{
  public DownloadServiceStub()
  {
    // Registering this object under the descriptor is what lets queryLocalInterface in asInterface
    // find it when caller and service share a process.
    attachInterface(this, "com.tencent.qqlive.services.download.IDownloadService");
  }
  
  public static DownloadServiceInterface asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.tencent.qqlive.services.download.IDownloadService");
    // A local object is used directly only if it implements this interface; otherwise calls go
    // through a proxy.
    if ((localInterface != null) && ((localInterface instanceof DownloadServiceInterface))) {
      return (DownloadServiceInterface)localInterface;
    }
    return new DownloadServiceProxy(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      // Unknown codes fall back to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case INTERFACE_TRANSACTION: 
      reply.writeString("com.tencent.qqlive.services.download.IDownloadService");
      return true;
    case 1: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      // Mirrors the proxy's writeMap; the map is rebuilt with this class's loader.
      updateConfig(data.readHashMap(getClass().getClassLoader()));
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      registerCallback(DownloadCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      unregisterCallback(DownloadCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      cancelTask(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 5: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      pauseTask(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      return true;
    case 6: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      TaskParam taskParam;
      // Mirrors the proxy's presence flag: nonzero means a TaskParam follows, zero means the
      // caller passed null.
      if (data.readInt() != 0) {
        taskParam = TaskParam.CREATOR.createFromParcel(data);
      } else {
        taskParam = null;
      }
      startTask(taskParam);
      reply.writeNoException();
      return true;
    case 7: 
      data.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      // Arguments are read in write order: url, packageName, then the callback binder.
      queryTask(data.readString(), data.readString(), DownloadCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
  }
}
