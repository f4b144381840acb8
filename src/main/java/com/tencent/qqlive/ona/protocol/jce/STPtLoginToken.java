/*
 * Carries a token made of a long uin, a key string, a key type and an app id as a JCE struct. All
 * four fields are required under tags 1 to 4, so readFrom fails if any is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STPtLoginToken extends JceStruct
{
  public long ddwUin = 0L;
  public String strSkey = "";
  public long dwKeyType = 0L;
  public long dwAppid = 0L;

  public STPtLoginToken()
  {
  }

  public STPtLoginToken(long ddwUin, String strSkey, long dwKeyType, long dwAppid)
  {
    this.ddwUin = ddwUin;
    this.strSkey = strSkey;
    this.dwKeyType = dwKeyType;
    this.dwAppid = dwAppid;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.ddwUin = jceInputStream.read(this.ddwUin, 1, true);
    this.strSkey = jceInputStream.readString(2, true);
    this.dwKeyType = jceInputStream.read(this.dwKeyType, 3, true);
    this.dwAppid = jceInputStream.read(this.dwAppid, 4, true);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.ddwUin, 1);
    // strSkey is written without a null check; with tag 2 required on read, it must be set before
    // encoding.
    jceOutputStream.write(this.strSkey, 2);
    jceOutputStream.write(this.dwKeyType, 3);
    jceOutputStream.write(this.dwAppid, 4);
  }
}
