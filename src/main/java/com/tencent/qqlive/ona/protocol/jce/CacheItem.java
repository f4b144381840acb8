/*
 * Describes one cached video as eight optional JCE fields tagged 0 to 7: three id strings, a
 * Poster, a download right, a file size, a name and a charge flag. readFrom accepts input that
 * lacks any of them. writeTo omits null strings and a null poster, while always writing the three
 * numeric fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CacheItem
  extends JceStruct
{
  /**
   * Built on the first readFrom and then reused by every instance as the type template for tag 3.
   */
  static Poster cache_poster;
  public String cid = "";
  public int downloadRight = 0;
  public long fileSize = 0L;
  public int isCharge = 0;
  public String lid = "";
  public Poster poster = null;
  public String vid = "";
  public String videoName = "";
  
  public CacheItem() {}
  
  public CacheItem(String lid, String cid, String vid, Poster poster, int downloadRight, long fileSize, String videoName, int isCharge)
  {
    this.lid = lid;
    this.cid = cid;
    this.vid = vid;
    this.poster = poster;
    this.downloadRight = downloadRight;
    this.fileSize = fileSize;
    this.videoName = videoName;
    this.isCharge = isCharge;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.lid = inputStream.readString(0, false);
    this.cid = inputStream.readString(1, false);
    this.vid = inputStream.readString(2, false);
    if (cache_poster == null) {
      cache_poster = new Poster();
    }
    this.poster = ((Poster)inputStream.read(cache_poster, 3, false));
    this.downloadRight = inputStream.read(this.downloadRight, 4, false);
    // fileSize is a long at tag 5. When the tag is absent, the current value is kept, which is 0L
    // on a new object.
    this.fileSize = inputStream.read(this.fileSize, 5, false);
    this.videoName = inputStream.readString(6, false);
    this.isCharge = inputStream.read(this.isCharge, 7, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    if (this.lid != null) {
      outputStream.write(this.lid, 0);
    }
    if (this.cid != null) {
      outputStream.write(this.cid, 1);
    }
    if (this.vid != null) {
      outputStream.write(this.vid, 2);
    }
    if (this.poster != null) {
      outputStream.write(this.poster, 3);
    }
    // downloadRight and isCharge have no null state, so they are emitted even when they are 0.
    outputStream.write(this.downloadRight, 4);
    outputStream.write(this.fileSize, 5);
    if (this.videoName != null) {
      outputStream.write(this.videoName, 6);
    }
    outputStream.write(this.isCharge, 7);
  }
}
