/*
 * Wraps a single string key. It is required at tag 0 when read and written at tag 0 with no null
 * check, so the struct always carries exactly that one tag.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveMultiCameraInfoRequest extends JceStruct
{
  public String dataKey = "";

  public LiveMultiCameraInfoRequest()
  {
  }

  public LiveMultiCameraInfoRequest(String dataKey)
  {
    this.dataKey = dataKey;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.dataKey = in.readString(0, true);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.dataKey, 0);
  }
}
