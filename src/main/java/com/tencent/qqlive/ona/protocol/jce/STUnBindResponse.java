/*
 * Holds an unbind reply with a required int errCode under JCE tag 0 and an optional message under
 * tag 1 that writeTo omits when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STUnBindResponse extends JceStruct
{
  public int errCode = 0;
  public String strErrMsg = "";

  public STUnBindResponse()
  {
  }

  public STUnBindResponse(int errCode, String strErrMsg)
  {
    this.errCode = errCode;
    this.strErrMsg = strErrMsg;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.errCode = jceInputStream.read(this.errCode, 0, true);
    // readString has no fallback argument, so strErrMsg is replaced even when tag 1 is absent from
    // the input.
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
