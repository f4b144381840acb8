/*
 * Decodes a gift reply made of a required errCode at tag 0, an optional LiveGiftItem at tag 1 and
 * an optional rank at tag 2, and writes them back under the same tags.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ApplyGiftResponse
  extends JceStruct
{
  /**
   * Created on the first readFrom and then shared across instances as the type template for tag 1.
   */
  static LiveGiftItem cache_giftItem;
  public int errCode = 0;
  public LiveGiftItem giftItem = null;
  public long rank = 0L;
  
  public ApplyGiftResponse() {}
  
  public ApplyGiftResponse(int errCode, LiveGiftItem giftItem, long rank)
  {
    this.errCode = errCode;
    this.giftItem = giftItem;
    this.rank = rank;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.errCode = inputStream.read(this.errCode, 0, true);
    if (cache_giftItem == null) {
      cache_giftItem = new LiveGiftItem();
    }
    this.giftItem = ((LiveGiftItem)inputStream.read(cache_giftItem, 1, false));
    this.rank = inputStream.read(this.rank, 2, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.errCode, 0);
    // giftItem is optional, so a null value is skipped instead of encoded.
    if (this.giftItem != null) {
      outputStream.write(this.giftItem, 1);
    }
    outputStream.write(this.rank, 2);
  }
}
