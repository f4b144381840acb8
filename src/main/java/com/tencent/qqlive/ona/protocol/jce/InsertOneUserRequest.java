/*
 * Holds a request carrying a version, a user id, two short codes and up to two token structs, and
 * converts it to and from the JCE tagged binary format. readFrom and writeTo use the same tag for
 * each field, tags 1 through 6, so the peer must share this numbering. Tags 1 to 3 are required on
 * read and the rest are optional; null token structs are left out on write.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InsertOneUserRequest extends JceStruct
{
  /**
   * Shared prototypes, created on the first read of any instance, that tell the stream which
   * struct type tags 5 and 6 hold.
   */
  static STPtLoginToken cache_stPtLoginToken;
  static STWxToken cache_stWxToken;
  public short cFrom = 0;
  public short cType = 0;
  public long dwUserId = 0L;
  public int dwVersion = 0;
  public STPtLoginToken stPtLoginToken = null;
  public STWxToken stWxToken = null;

  public InsertOneUserRequest()
  {
  }

  public InsertOneUserRequest(int dwVersion, long dwUserId, short cFrom, short cType, STWxToken stWxToken, STPtLoginToken stPtLoginToken)
  {
    this.dwVersion = dwVersion;
    this.dwUserId = dwUserId;
    this.cFrom = cFrom;
    this.cType = cType;
    this.stWxToken = stWxToken;
    this.stPtLoginToken = stPtLoginToken;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.dwVersion = in.read(this.dwVersion, 1, true);
    this.dwUserId = in.read(this.dwUserId, 2, true);
    this.cFrom = in.read(this.cFrom, 3, true);
    // Tag 4 is optional and the current cType is passed as the fallback, so a fresh object keeps 0
    // when the tag is missing.
    this.cType = in.read(this.cType, 4, false);
    if (cache_stWxToken == null)
      cache_stWxToken = new STWxToken();
    this.stWxToken = ((STWxToken)in.read(cache_stWxToken, 5, false));
    if (cache_stPtLoginToken == null)
      cache_stPtLoginToken = new STPtLoginToken();
    this.stPtLoginToken = ((STPtLoginToken)in.read(cache_stPtLoginToken, 6, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.dwVersion, 1);
    out.write(this.dwUserId, 2);
    out.write(this.cFrom, 3);
    out.write(this.cType, 4);
    if (this.stWxToken != null)
      out.write(this.stWxToken, 5);
    if (this.stPtLoginToken != null)
      out.write(this.stPtLoginToken, 6);
  }
}
