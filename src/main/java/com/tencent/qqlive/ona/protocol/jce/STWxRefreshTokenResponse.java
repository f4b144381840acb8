/*
 * Holds a refresh reply with a long errCode under JCE tag 1 and a message under tag 2, both
 * required, so decoding fails if either is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STWxRefreshTokenResponse extends JceStruct
{
  public long errCode = 0L;
  public String strErrMsg = "";

  public STWxRefreshTokenResponse()
  {
  }

  public STWxRefreshTokenResponse(long errCode, String strErrMsg)
  {
    this.errCode = errCode;
    this.strErrMsg = strErrMsg;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.errCode = jceInputStream.read(this.errCode, 1, true);
    this.strErrMsg = jceInputStream.readString(2, true);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.errCode, 1);
    // strErrMsg is written without a null check and must be non-null when encoding.
    jceOutputStream.write(this.strErrMsg, 2);
  }
}
