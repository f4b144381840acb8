/*
 * Carries a search query as a JCE struct: a required keyWord under tag 0, five optional strings
 * under tags 1 to 5 and a boolean isNeedCorrect under tag 6 that defaults to true. writeTo skips
 * each optional string that is null but writes keyWord unconditionally, so keyWord must be set
 * before encoding.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchRequest extends JceStruct
{
  public String keyWord = "";

  public String channelId = "";

  public String filterValue = "";

  public String pageContext = "";

  public String searchSession = "";

  public String expansion = "";

  public boolean isNeedCorrect = true;

  public SearchRequest()
  {
  }

  public SearchRequest(String keyWord, String channelId, String filterValue, String pageContext, String searchSession, String expansion, boolean isNeedCorrect)
  {
    this.keyWord = keyWord;
    this.channelId = channelId;
    this.filterValue = filterValue;
    this.pageContext = pageContext;
    this.searchSession = searchSession;
    this.expansion = expansion;
    this.isNeedCorrect = isNeedCorrect;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.keyWord = jceInputStream.readString(0, true);
    this.channelId = jceInputStream.readString(1, false);
    this.filterValue = jceInputStream.readString(2, false);
    this.pageContext = jceInputStream.readString(3, false);
    this.searchSession = jceInputStream.readString(4, false);
    this.expansion = jceInputStream.readString(5, false);
    // The current value is passed as the fallback, so a message without tag 6 leaves isNeedCorrect
    // at true in a new instance; the optional strings, by contrast, are replaced by readString's
    // result even when absent.
    this.isNeedCorrect = jceInputStream.read(this.isNeedCorrect, 6, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.keyWord, 0);
    if (this.channelId != null)
      jceOutputStream.write(this.channelId, 1);
    if (this.filterValue != null)
      jceOutputStream.write(this.filterValue, 2);
    if (this.pageContext != null)
      jceOutputStream.write(this.pageContext, 3);
    if (this.searchSession != null)
      jceOutputStream.write(this.searchSession, 4);
    if (this.expansion != null)
      jceOutputStream.write(this.expansion, 5);
    jceOutputStream.write(this.isNeedCorrect, 6);
  }
}
