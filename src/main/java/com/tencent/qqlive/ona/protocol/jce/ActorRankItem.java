/*
 * Decodes and encodes one ranking entry in the tagged JCE format. readFrom pulls tags 0 to 4 into
 * the public fields and writeTo emits the same tags, so both methods must keep the same tag
 * numbers and types for an entry to round-trip. Tags 0 to 3 are read as required, and only
 * actorFlag at tag 4 is optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActorRankItem
  extends JceStruct
{
  /**
   * Type template for decoding tag 1. It is created on the first readFrom and then shared by all
   * instances.
   */
  static ActorInfo cache_actorinfo;
  public byte actorFlag = 0;
  public ActorInfo actorinfo = null;
  public String giftImageUrl = "";
  public long giftNumber = 0L;
  public int rankIndex = 0;
  
  public ActorRankItem() {}
  
  public ActorRankItem(int rankIndex, ActorInfo actorinfo, long giftNumber, String giftImageUrl, byte actorFlag)
  {
    this.rankIndex = rankIndex;
    this.actorinfo = actorinfo;
    this.giftNumber = giftNumber;
    this.giftImageUrl = giftImageUrl;
    this.actorFlag = actorFlag;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.rankIndex = inputStream.read(this.rankIndex, 0, true);
    if (cache_actorinfo == null) {
      cache_actorinfo = new ActorInfo();
    }
    this.actorinfo = ((ActorInfo)inputStream.read(cache_actorinfo, 1, true));
    this.giftNumber = inputStream.read(this.giftNumber, 2, true);
    this.giftImageUrl = inputStream.readString(3, true);
    this.actorFlag = inputStream.read(this.actorFlag, 4, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.rankIndex, 0);
    outputStream.write(this.actorinfo, 1);
    outputStream.write(this.giftNumber, 2);
    outputStream.write(this.giftImageUrl, 3);
    outputStream.write(this.actorFlag, 4);
  }
}
