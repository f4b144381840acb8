/*
 * Asks for a page of channel data. channelItemId at tag 0 and pageContext at tag 1 are required,
 * and refreshContext at tag 2 is optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChannelDataRequest
  extends JceStruct
{
  public String channelItemId = "";
  public String pageContext = "";
  public String refreshContext = "";
  
  public ChannelDataRequest() {}
  
  public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext)
  {
    this.channelItemId = channelItemId;
    this.pageContext = pageContext;
    this.refreshContext = refreshContext;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.channelItemId = inputStream.readString(0, true);
    this.pageContext = inputStream.readString(1, true);
    this.refreshContext = inputStream.readString(2, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    // The two required strings are written without guards. Only refreshContext is skipped when
    // null, matching the one tag that readFrom marks optional.
    outputStream.write(this.channelItemId, 0);
    outputStream.write(this.pageContext, 1);
    if (this.refreshContext != null) {
      outputStream.write(this.refreshContext, 2);
    }
  }
}
