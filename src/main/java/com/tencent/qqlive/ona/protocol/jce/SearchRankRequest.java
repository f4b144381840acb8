/*
 * Wraps a single optional channel id string under JCE tag 0. writeTo omits it when null, and
 * readFrom replaces it with the decoder's result even when the tag is absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchRankRequest extends JceStruct
{
  public String channdlId = "";

  public SearchRankRequest()
  {
  }

  public SearchRankRequest(String channdlId)
  {
    this.channdlId = channdlId;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.channdlId = jceInputStream.readString(0, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    if (this.channdlId != null)
      jceOutputStream.write(this.channdlId, 0);
  }
}
