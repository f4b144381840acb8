/*
 * Encodes one camera stream entry: stream id, index, picture URL and title are required at tags 0
 * to 3, while the VIP flag at tag 4 and the action text at tag 5 are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveCameraInfo extends JceStruct
{
  public String action = "";
  public int index = 0;
  /**
   * Defaults to true. Because the current value is the fallback for a missing optional tag, a
   * fresh instance read from a stream without tag 4 reports true.
   */
  public boolean isVip = true;
  public String picUrl = "";
  public String streamId = "";
  public String title = "";

  public LiveCameraInfo()
  {
  }

  public LiveCameraInfo(String streamId, int index, String picUrl, String title, boolean isVip, String action)
  {
    this.streamId = streamId;
    this.index = index;
    this.picUrl = picUrl;
    this.title = title;
    this.isVip = isVip;
    this.action = action;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.streamId = in.readString(0, true);
    this.index = in.read(this.index, 1, true);
    this.picUrl = in.readString(2, true);
    this.title = in.readString(3, true);
    this.isVip = in.read(this.isVip, 4, false);
    this.action = in.readString(5, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.streamId, 0);
    out.write(this.index, 1);
    out.write(this.picUrl, 2);
    out.write(this.title, 3);
    out.write(this.isVip, 4);
    if (this.action != null)
      out.write(this.action, 5);
  }
}
