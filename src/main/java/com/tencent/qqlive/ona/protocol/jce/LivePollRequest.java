/*
 * Encodes a poll request: a required data key at tag 0, an optional context string at tag 1 and an
 * optional int request type at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LivePollRequest extends JceStruct
{
  public String pollContext = "";
  public String pollDataKey = "";
  public int requestType = 0;

  public LivePollRequest()
  {
  }

  public LivePollRequest(String pollDataKey, String pollContext, int requestType)
  {
    this.pollDataKey = pollDataKey;
    this.pollContext = pollContext;
    this.requestType = requestType;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.pollDataKey = in.readString(0, true);
    this.pollContext = in.readString(1, false);
    this.requestType = in.read(this.requestType, 2, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.pollDataKey, 0);
    // A null context is left out, while the request type is always written, as 0 if it was never
    // set.
    if (this.pollContext != null)
      out.write(this.pollContext, 1);
    out.write(this.requestType, 2);
  }
}
