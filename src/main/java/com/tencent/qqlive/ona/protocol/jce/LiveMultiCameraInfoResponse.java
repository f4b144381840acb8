/*
 * Carries a refresh interval at optional tag 0 and a required list of LiveCameraInfo at tag 1;
 * writeTo always writes both.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveMultiCameraInfoResponse extends JceStruct
{
  static ArrayList<LiveCameraInfo> cache_cameraInfos;
  public ArrayList<LiveCameraInfo> cameraInfos = null;
  /**
   * Defaults to 5. When tag 0 is absent, readFrom keeps the current value, so a fresh object still
   * holds 5.
   */
  public int refreshInterval = 5;

  public LiveMultiCameraInfoResponse()
  {
  }

  public LiveMultiCameraInfoResponse(int refreshInterval, ArrayList<LiveCameraInfo> cameraInfos)
  {
    this.refreshInterval = refreshInterval;
    this.cameraInfos = cameraInfos;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.refreshInterval = in.read(this.refreshInterval, 0, false);
    // Shared prototype, built on the first read, holding one LiveCameraInfo to give the reader the
    // element type.
    if (cache_cameraInfos == null)
    {
      cache_cameraInfos = new ArrayList<>();
      LiveCameraInfo info = new LiveCameraInfo();
      cache_cameraInfos.add(info);
    }
    this.cameraInfos = ((ArrayList)in.read((Object)cache_cameraInfos, 1, true));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.refreshInterval, 0);
    out.write(this.cameraInfos, 1);
  }
}
