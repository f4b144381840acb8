/*
 * Carries a token as a JCE struct. The app id and refresh token are optional (tags 1 and 5), and
 * the token type, open id and access token are required (tags 2 to 4). writeTo skips only the
 * optional strings when they are null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STWxLoginToken extends JceStruct
{
  public String appID = "";
  public int wTokenType = 0;
  public String openId = "";
  public String accessToken = "";
  public String refreshToken = "";

  public STWxLoginToken()
  {
  }

  public STWxLoginToken(String appID, int wTokenType, String openId, String accessToken, String refreshToken)
  {
    this.appID = appID;
    this.wTokenType = wTokenType;
    this.openId = openId;
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.appID = jceInputStream.readString(1, false);
    this.wTokenType = jceInputStream.read(this.wTokenType, 2, true);
    this.openId = jceInputStream.readString(3, true);
    this.accessToken = jceInputStream.readString(4, true);
    this.refreshToken = jceInputStream.readString(5, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    if (this.appID != null)
      jceOutputStream.write(this.appID, 1);
    jceOutputStream.write(this.wTokenType, 2);
    // openId and accessToken are written unconditionally because their tags are required on read,
    // so both must be non-null before encoding.
    jceOutputStream.write(this.openId, 3);
    jceOutputStream.write(this.accessToken, 4);
    if (this.refreshToken != null)
      jceOutputStream.write(this.refreshToken, 5);
  }
}
