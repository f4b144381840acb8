/*
 * Encodes a token-refresh request with optional device info under JCE tag 1 and an optional
 * CurLoginToken list under tag 2. writeTo omits each one when null, so an instance with neither
 * set encodes to no fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STWxRefreshTokenRequest extends JceStruct
{
  static STDevInfo cache_stDevInfo;
  static ArrayList<CurLoginToken> cache_vecLoginToken;
  public STDevInfo stDevInfo = null;
  public ArrayList<CurLoginToken> vecLoginToken = null;

  public STWxRefreshTokenRequest()
  {
  }

  public STWxRefreshTokenRequest(STDevInfo stDevInfo, ArrayList<CurLoginToken> vecLoginToken)
  {
    this.stDevInfo = stDevInfo;
    this.vecLoginToken = vecLoginToken;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    // Both cache fields are static templates created on the first decode and shared by every
    // instance; the list template holds one element so the decoder can tell its type.
    if (cache_stDevInfo == null)
      cache_stDevInfo = new STDevInfo();
    this.stDevInfo = ((STDevInfo)jceInputStream.read(cache_stDevInfo, 1, false));
    if (cache_vecLoginToken == null)
    {
      cache_vecLoginToken = new ArrayList();
      CurLoginToken token = new CurLoginToken();
      cache_vecLoginToken.add(token);
    }
    this.vecLoginToken = ((ArrayList)jceInputStream.read(cache_vecLoginToken, 2, false));
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    if (this.stDevInfo != null)
      jceOutputStream.write(this.stDevInfo, 1);
    if (this.vecLoginToken != null)
      jceOutputStream.write(this.vecLoginToken, 2);
  }
}
