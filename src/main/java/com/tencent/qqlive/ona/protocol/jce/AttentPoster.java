/*
 * Pairs a required Poster at tag 0 with an optional VideoAttentItem at tag 1 and an optional style
 * int at tag 2, all in JCE form.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AttentPoster
  extends JceStruct
{
  /**
   * Both templates are created once when the class loads rather than on first read. readFrom uses
   * them to tell the stream which type to decode for tags 0 and 1.
   */
  static VideoAttentItem cache_attentItem = new VideoAttentItem();
  static Poster cache_poster = new Poster();
  public VideoAttentItem attentItem = null;
  public Poster poster = null;
  public int style = 0;
  
  public AttentPoster() {}
  
  public AttentPoster(Poster poster, VideoAttentItem attentItem, int style)
  {
    this.poster = poster;
    this.attentItem = attentItem;
    this.style = style;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.poster = ((Poster)inputStream.read(cache_poster, 0, true));
    this.attentItem = ((VideoAttentItem)inputStream.read(cache_attentItem, 1, false));
    this.style = inputStream.read(this.style, 2, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.poster, 0);
    if (this.attentItem != null) {
      outputStream.write(this.attentItem, 1);
    }
    outputStream.write(this.style, 2);
  }
}
