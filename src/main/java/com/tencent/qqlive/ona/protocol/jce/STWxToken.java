/*
 * Pairs an open id and an access token as a JCE struct; both are required strings under tags 1 and
 * 2, so readFrom fails if either is absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STWxToken extends JceStruct
{
  public String strOpenId = "";
  public String strAccessToken = "";

  public STWxToken()
  {
  }

  public STWxToken(String strOpenId, String strAccessToken)
  {
    this.strOpenId = strOpenId;
    this.strAccessToken = strAccessToken;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.strOpenId = jceInputStream.readString(1, true);
    this.strAccessToken = jceInputStream.readString(2, true);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    // Neither string is null-checked before writing, so both must be set.
    jceOutputStream.write(this.strOpenId, 1);
    jceOutputStream.write(this.strAccessToken, 2);
  }
}
