/*
 * Holds a logout reply: an int errCode required under JCE tag 0 and an optional message under tag
 * 1, which writeTo skips when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STLogoutResponse extends JceStruct
{
  public int errCode = 0;
  public String strErrMsg = "";

  public STLogoutResponse()
  {
  }

  public STLogoutResponse(int errCode, String strErrMsg)
  {
    this.errCode = errCode;
    this.strErrMsg = strErrMsg;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.errCode = jceInputStream.read(this.errCode, 0, true);
    // A missing tag 1 still replaces strErrMsg, since readString takes no fallback value.
    this.strErrMsg = jceInputStream.readString(1, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.errCode, 0);
    if (this.strErrMsg != null)
      jceOutputStream.write(this.strErrMsg, 1);
  }
}
