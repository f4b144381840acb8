package com.tencent.qqlive.services.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TaskParam from a parcel. newArray returns an array of nulls.
 */
final class TaskParamCreator
  implements Parcelable.Creator<TaskParam>
{
  public TaskParam createFromParcel(Parcel paramParcel)
  {
    return new TaskParam(paramParcel);
  }
  
  public TaskParam[] newArray(int paramInt)
  {
    return new TaskParam[paramInt];
  }
}
