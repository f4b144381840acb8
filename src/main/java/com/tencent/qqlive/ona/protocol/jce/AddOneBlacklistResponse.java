/*
 * Holds a blacklist reply as JCE tags. iVerson at tag 0, ddwUin at tag 1 and iRetCode at tag 2 are
 * required ints, and strErrMsg at tag 3 is optional. readFrom and writeTo use the same tags.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddOneBlacklistResponse
  extends JceStruct
{
  public int ddwUin = 0;
  public int iRetCode = 0;
  public int iVerson = 0;
  public String strErrMsg = "";
  
  public AddOneBlacklistResponse() {}
  
  public AddOneBlacklistResponse(int iVerson, int ddwUin, int iRetCode, String strErrMsg)
  {
    this.iVerson = iVerson;
    this.ddwUin = ddwUin;
    this.iRetCode = iRetCode;
    this.strErrMsg = strErrMsg;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.iVerson = inputStream.read(this.iVerson, 0, true);
    this.ddwUin = inputStream.read(this.ddwUin, 1, true);
    this.iRetCode = inputStream.read(this.iRetCode, 2, true);
    this.strErrMsg = inputStream.readString(3, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.iVerson, 0);
    outputStream.write(this.ddwUin, 1);
    outputStream.write(this.iRetCode, 2);
    // A null message is left out of the output, matching tag 3 being read as optional.
    if (this.strErrMsg != null) {
      outputStream.write(this.strErrMsg, 3);
    }
  }
}
