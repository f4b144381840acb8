/*
 * Decodes a channel page. errCode, hasNextPage and pageContext at tags 0 to 2 are required. They
 * are followed by an optional list of TempletLine rows, optional refresh strings and optType at
 * tags 3 to 6. writeTo emits the same tags, skipping a null list or a null refresh string.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ChannelDataResponse
  extends JceStruct
{
  /**
   * Built on the first readFrom as a one-element list. Its TempletLine tells the stream the
   * element type to decode for tag 3.
   */
  static ArrayList<TempletLine> cache_data;
  public ArrayList<TempletLine> data = null;
  public int errCode = 0;
  /**
   * Starts as true, but tag 1 is required, so after a successful readFrom it holds the decoded
   * value rather than this default.
   */
  public boolean hasNextPage = true;
  public byte optType = 0;
  public String pageContext = "";
  public String refreshContext = "";
  public String refreshWording = "";
  
  public ChannelDataResponse() {}
  
  public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext, String refreshWording, byte optType)
  {
    this.errCode = errCode;
    this.hasNextPage = hasNextPage;
    this.pageContext = pageContext;
    this.data = data;
    this.refreshContext = refreshContext;
    this.refreshWording = refreshWording;
    this.optType = optType;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.errCode = inputStream.read(this.errCode, 0, true);
    this.hasNextPage = inputStream.read(this.hasNextPage, 1, true);
    this.pageContext = inputStream.readString(2, true);
    if (cache_data == null)
    {
      cache_data = new ArrayList();
      TempletLine templetLine = new TempletLine();
      cache_data.add(templetLine);
    }
    this.data = ((ArrayList)inputStream.read((Object)cache_data, 3, false));
    this.refreshContext = inputStream.readString(4, false);
    this.refreshWording = inputStream.readString(5, false);
    this.optType = inputStream.read(this.optType, 6, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.errCode, 0);
    outputStream.write(this.hasNextPage, 1);
    outputStream.write(this.pageContext, 2);
    if (this.data != null) {
      outputStream.write(this.data, 3);
    }
    if (this.refreshContext != null) {
      outputStream.write(this.refreshContext, 4);
    }
    if (this.refreshWording != null) {
      outputStream.write(this.refreshWording, 5);
    }
    // optType is a byte at tag 6 and is written even when it is 0.
    outputStream.write(this.optType, 6);
  }
}
