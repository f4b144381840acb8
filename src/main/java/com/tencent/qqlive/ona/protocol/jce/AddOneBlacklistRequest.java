/*
 * Carries a blacklist update as three tagged JCE fields, all read as required: iVerson at tag 0,
 * ddwUin at tag 1 and the uin map at tag 2. writeTo emits them under the same tags with no null
 * checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class AddOneBlacklistRequest
  extends JceStruct
{
  /**
   * Seeded in the static block with one 0L to 0 entry, which gives the stream the Long key and
   * Integer value types it needs to decode tag 2.
   */
  static Map<Long, Integer> cache_mapBlacklistUin;
  public long ddwUin = 0L;
  public int iVerson = 0;
  public Map<Long, Integer> mapBlacklistUin = null;
  
  static
  {
    cache_mapBlacklistUin = new HashMap<>();
    cache_mapBlacklistUin.put(Long.valueOf(0L), Integer.valueOf(0));
  }
  
  public AddOneBlacklistRequest() {}
  
  public AddOneBlacklistRequest(int iVerson, long ddwUin, Map<Long, Integer> mapBlacklistUin)
  {
    this.iVerson = iVerson;
    this.ddwUin = ddwUin;
    this.mapBlacklistUin = mapBlacklistUin;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.iVerson = inputStream.read(this.iVerson, 0, true);
    this.ddwUin = inputStream.read(this.ddwUin, 1, true);
    this.mapBlacklistUin = ((Map)inputStream.read((Object)cache_mapBlacklistUin, 2, true));
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.iVerson, 0);
    outputStream.write(this.ddwUin, 1);
    outputStream.write(this.mapBlacklistUin, 2);
  }
}
