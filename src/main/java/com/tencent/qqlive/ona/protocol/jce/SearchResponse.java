/*
 * Holds a search reply: a required errCode under JCE tag 0, an optional list of TempletLine under
 * tag 1, an optional VideoFilter under tag 2, pageContext, searchSession and isHaveNextPage under
 * tags 3 to 5, and reportParams and matchResult under tags 6 and 7. readFrom decodes the list and
 * the filter through static templates shared by all instances. writeTo omits any object or string
 * field that is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchResponse extends JceStruct
{
  static VideoFilter cache_filter;

  static ArrayList<TempletLine> cache_uiData;

  public int errCode = 0;

  public ArrayList<TempletLine> uiData = null;

  public VideoFilter filter = null;

  public String pageContext = "";

  public String searchSession = "";

  /**
   * Defaults to true, and readFrom passes the current value as the fallback, so a reply without
   * tag 5 decoded into a new instance leaves this at true.
   */
  public boolean isHaveNextPage = true;

  public String reportParams = "";
  public String matchResult = "";

  public SearchResponse()
  {
  }

  public SearchResponse(int errCode, ArrayList<TempletLine> uiData, VideoFilter filter, String pageContext, String searchSession, boolean isHaveNextPage, String reportParams, String matchResult)
  {
    this.errCode = errCode;
    this.uiData = uiData;
    this.filter = filter;
    this.pageContext = pageContext;
    this.searchSession = searchSession;
    this.isHaveNextPage = isHaveNextPage;
    this.reportParams = reportParams;
    this.matchResult = matchResult;
  }

  @Override
  public void readFrom(JceInputStream jceInputStream)
  {
    this.errCode = jceInputStream.read(this.errCode, 0, true);
    // The template list holds one TempletLine so the decoder can tell the element type; it and
    // cache_filter are created only on the first decode.
    if (cache_uiData == null)
    {
      cache_uiData = new ArrayList();
      TempletLine line = new TempletLine();
      cache_uiData.add(line);
    }
    this.uiData = ((ArrayList)jceInputStream.read(cache_uiData, 1, false));
    if (cache_filter == null)
      cache_filter = new VideoFilter();
    this.filter = ((VideoFilter)jceInputStream.read(cache_filter, 2, false));
    this.pageContext = jceInputStream.readString(3, false);
    this.searchSession = jceInputStream.readString(4, false);
    this.isHaveNextPage = jceInputStream.read(this.isHaveNextPage, 5, false);
    this.reportParams = jceInputStream.readString(6, false);
    this.matchResult = jceInputStream.readString(7, false);
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream)
  {
    jceOutputStream.write(this.errCode, 0);
    if (this.uiData != null)
      jceOutputStream.write(this.uiData, 1);
    if (this.filter != null)
      jceOutputStream.write(this.filter, 2);
    if (this.pageContext != null)
      jceOutputStream.write(this.pageContext, 3);
    if (this.searchSession != null)
      jceOutputStream.write(this.searchSession, 4);
    jceOutputStream.write(this.isHaveNextPage, 5);
    if (this.reportParams != null)
      jceOutputStream.write(this.reportParams, 6);
    if (this.matchResult != null)
      jceOutputStream.write(this.matchResult, 7);
  }
}
