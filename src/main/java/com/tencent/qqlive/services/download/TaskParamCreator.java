/*
 * Parcelable factory for TaskParam: rebuilds one through TaskParam's Parcel constructor and
 * allocates typed arrays.
 */
package com.tencent.qqlive.services.download;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskParamCreator
  implements Parcelable.Creator<TaskParam>
{
  public TaskParam createFromParcel(Parcel source)
  {
    return new TaskParam(source);
  }
  
  public TaskParam[] newArray(int size)
  {
    return new TaskParam[size];
  }
}
