package com.tencent.qqlive.services.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side dispatcher that turns each transaction code into a call on the abstract
 * DownloadServiceInterface methods of the concrete service.
 */
public abstract class DownloadServiceStub
  extends Binder
  implements DownloadServiceInterface
{
  public DownloadServiceStub()
  {
    // Registering the descriptor lets queryLocalInterface in asInterface return this object to
    // callers in the same process.
    attachInterface(this, "com.tencent.qqlive.services.download.IDownloadService");
  }
  
  /**
   * A local match is returned directly and skips parceling. Any other binder is wrapped in a proxy
   * that marshals each call.
   */
  public static DownloadServiceInterface asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.tencent.qqlive.services.download.IDownloadService");
    if ((localIInterface != null) && ((localIInterface instanceof DownloadServiceInterface))) {
      return (DownloadServiceInterface)localIInterface;
    }
    return new DownloadServiceProxy(paramIBinder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  /**
   * Codes 1 to 7 and their argument order must match DownloadServiceProxy exactly. Unknown codes
   * fall through to Binder's default handling.
   */
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    default: 
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // interface descriptor query
    case 1598968902: 
      paramParcel2.writeString("com.tencent.qqlive.services.download.IDownloadService");
      return true;
    case 1: 
      // enforceInterface rejects a parcel whose leading token is not this descriptor, before any
      // argument is read.
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      // Map values are resolved with this class's loader, so they must be types it can load.
      updateConfig(paramParcel1.readHashMap(getClass().getClassLoader()));
      paramParcel2.writeNoException();
      return true;
    case 2: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      registerCallback(DownloadCallbackStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    case 3: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      unregisterCallback(DownloadCallbackStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    case 4: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      cancelTask(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString());
      paramParcel2.writeNoException();
      return true;
    case 5: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      pauseTask(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString());
      paramParcel2.writeNoException();
      return true;
    case 6: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      TaskParam localTaskParam;
      // A leading zero int means the caller passed a null TaskParam. Any other value means a
      // parcelled TaskParam follows.
      if (paramParcel1.readInt() != 0) {
        localTaskParam = (TaskParam)TaskParam.CREATOR.createFromParcel(paramParcel1);
      } else {
        localTaskParam = null;
      }
      startTask(localTaskParam);
      paramParcel2.writeNoException();
      return true;
    case 7: 
      paramParcel1.enforceInterface("com.tencent.qqlive.services.download.IDownloadService");
      // Argument order mirrors the proxy: two strings, then the callback binder.
      queryTask(paramParcel1.readString(), paramParcel1.readString(), DownloadCallbackStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    }
  }
}
