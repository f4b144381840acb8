/*
 * Request made of an int tab type at tag 0 and a string data key at tag 1. Both are required when
 * read and written unconditionally.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveGetRankListRequest extends JceStruct
{
  public String tabDataKey = "";
  public int tabType = 0;

  public LiveGetRankListRequest()
  {
  }

  public LiveGetRankListRequest(int tabType, String tabDataKey)
  {
    this.tabType = tabType;
    this.tabDataKey = tabDataKey;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.tabType = in.read(this.tabType, 0, true);
    this.tabDataKey = in.readString(1, true);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.tabType, 0);
    out.write(this.tabDataKey, 1);
  }
}
