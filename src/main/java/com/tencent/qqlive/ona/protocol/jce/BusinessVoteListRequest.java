/*
 * Wraps one optional string, pageContext, as JCE tag 0. readFrom treats it as optional and writeTo
 * omits it when it is null, so a request whose pageContext is null encodes no fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BusinessVoteListRequest
  extends JceStruct
{
  public String pageContext = "";
  
  public BusinessVoteListRequest() {}
  
  public BusinessVoteListRequest(String pageContext)
  {
    this.pageContext = pageContext;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.pageContext = inputStream.readString(0, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    if (this.pageContext != null) {
      outputStream.write(this.pageContext, 0);
    }
  }
}
