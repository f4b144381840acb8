/*
 * Decodes and encodes the reply to a user insert: an error code at tag 0 that must be present on
 * read, plus an optional user id at tag 1 and an optional message at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InsertOneUserResponse extends JceStruct
{
  public int errCode = 0;
  public long dwUserId = 0L;
  public String strErrMsg = "";

  public InsertOneUserResponse()
  {
  }

  public InsertOneUserResponse(int errCode, long dwUserId, String strErrMsg)
  {
    this.errCode = errCode;
    this.dwUserId = dwUserId;
    this.strErrMsg = strErrMsg;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.errCode = in.read(this.errCode, 0, true);
    this.dwUserId = in.read(this.dwUserId, 1, false);

    this.strErrMsg = in.readString(2, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.errCode, 0);
    out.write(this.dwUserId, 1);

    // A null message is skipped rather than written, so tag 2 is simply absent for the peer.
    if (this.strErrMsg != null)
      out.write(this.strErrMsg, 2);
  }
}
