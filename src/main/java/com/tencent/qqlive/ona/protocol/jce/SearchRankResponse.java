/*
 * Holds a ranking reply: a required int errCode under JCE tag 0, an optional list of RankItem
 * under tag 1 and an optional group title under tag 2. writeTo omits a null list or title.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchRankResponse extends JceStruct
{
  static ArrayList<RankItem> cache_itemList;

  public int errCode = 0;

  public ArrayList<RankItem> itemList = null;

  public String groupTitle = "";

  public SearchRankResponse()
  {
  }

  public SearchRankResponse(int errCode, ArrayList<RankItem> itemList, String groupTitle)
  {
    this.errCode = errCode;
    this.itemList = itemList;
    this.groupTitle = groupTitle;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.errCode = jceInputStream.read(this.errCode, 0, true);
    // The shared template list gets one RankItem on the first decode so the decoder knows which
    // element type to build; later decodes reuse it.
    if (cache_itemList == null)
    {
      cache_itemList = new ArrayList();
      RankItem item = new RankItem();
      cache_itemList.add(item);
    }
    this.itemList = ((ArrayList)jceInputStream.read(cache_itemList, 1, false));
    this.groupTitle = jceInputStream.readString(2, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.errCode, 0);
    if (this.itemList != null)
      jceOutputStream.write(this.itemList, 1);
    if (this.groupTitle != null)
      jceOutputStream.write(this.groupTitle, 2);
  }
}
