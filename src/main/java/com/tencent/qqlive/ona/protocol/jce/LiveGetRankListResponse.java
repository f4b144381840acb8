/*
 * Decodes and encodes a rank list reply made of a required error code at tag 0 and an optional
 * list of template lines at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveGetRankListResponse extends JceStruct
{
  static ArrayList<TempletLine> cache_uiData;
  public int errCode = 0;
  public ArrayList<TempletLine> uiData = null;

  public LiveGetRankListResponse()
  {
  }

  public LiveGetRankListResponse(int errCode, ArrayList<TempletLine> uiData)
  {
    this.errCode = errCode;
    this.uiData = uiData;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.errCode = in.read(this.errCode, 0, true);
    // The shared prototype is created on the first read and holds one TempletLine, so the reader
    // knows the list's element type.
    if (cache_uiData == null)
    {
      cache_uiData = new ArrayList<>();
      TempletLine line = new TempletLine();
      cache_uiData.add(line);
    }
    this.uiData = ((ArrayList)in.read((Object)cache_uiData, 1, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.errCode, 0);
    if (this.uiData != null)
      out.write(this.uiData, 1);
  }
}
