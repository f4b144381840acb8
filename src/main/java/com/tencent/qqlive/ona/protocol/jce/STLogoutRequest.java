/*
 * Encodes a logout request as a JCE struct with a required int majorLoginType under tag 0 and
 * optional device info under tag 1; writeTo omits a null stDevInfo, which matches the optional
 * read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STLogoutRequest extends JceStruct
{
  static STDevInfo cache_stDevInfo;

  public int majorLoginType = 0;

  public STDevInfo stDevInfo;

  public STLogoutRequest()
  {
    this.stDevInfo = null;
  }

  public STLogoutRequest(int majorLoginType, STDevInfo stDevInfo)
  {
    this.stDevInfo = null;
    this.majorLoginType = majorLoginType;
    this.stDevInfo = stDevInfo;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.majorLoginType = jceInputStream.read(this.majorLoginType, 0, true);
    // The shared STDevInfo template is created on the first decode and reused afterwards by every
    // instance.
    if (cache_stDevInfo == null)
      cache_stDevInfo = new STDevInfo();
    this.stDevInfo = ((STDevInfo)jceInputStream.read(cache_stDevInfo, 1, false));
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.majorLoginType, 0);
    if (this.stDevInfo != null)
      jceOutputStream.write(this.stDevInfo, 1);
  }
}
