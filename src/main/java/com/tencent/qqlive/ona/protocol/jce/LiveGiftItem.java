/*
 * Describes a gift item and serializes it under tags 0 to 12. Tags 0 to 5 (product id, icon, pay
 * status, title, description and price) are required on read. The animation struct, the counts,
 * the pay fields and the activity id are optional. On write, the int fields are always emitted,
 * while the animation and the optional strings are skipped when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveGiftItem extends JceStruct
{
  /**
   * Shared prototype, created on the first read, that tells the stream which struct type tag 6
   * holds.
   */
  static GiftAnimation cache_animation;
  public GiftAnimation animation = null;
  public String activityId = "";
  public int addupStepCount = 0;
  public int canUsedCount = 0;
  public String des = "";
  public String iconUrl = "";
  public String payDes = "";
  public int payFlag = 0;
  public int payPrice = 0;
  public int payStatus = 0;
  public String price = "";
  public String productId = "";
  public String title = "";

  public LiveGiftItem()
  {
  }

  public LiveGiftItem(String productId, String iconUrl, int payStatus, String title, String des, String price, GiftAnimation animation, int canUsedCount, int addupStepCount, int payFlag, String payDes, int payPrice, String activityId)
  {
    this.productId = productId;
    this.iconUrl = iconUrl;
    this.payStatus = payStatus;
    this.title = title;
    this.des = des;
    this.price = price;
    this.animation = animation;
    this.canUsedCount = canUsedCount;
    this.addupStepCount = addupStepCount;
    this.payFlag = payFlag;
    this.payDes = payDes;
    this.payPrice = payPrice;
    this.activityId = activityId;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.productId = in.readString(0, true);
    this.iconUrl = in.readString(1, true);
    this.payStatus = in.read(this.payStatus, 2, true);
    this.title = in.readString(3, true);
    this.des = in.readString(4, true);
    this.price = in.readString(5, true);
    if (cache_animation == null)
      cache_animation = new GiftAnimation();
    this.animation = ((GiftAnimation)in.read(cache_animation, 6, false));
    // For these optional ints the current field value is the fallback, so a fresh object keeps 0
    // for any absent tag.
    this.canUsedCount = in.read(this.canUsedCount, 7, false);
    this.addupStepCount = in.read(this.addupStepCount, 8, false);
    this.payFlag = in.read(this.payFlag, 9, false);
    this.payDes = in.readString(10, false);
    this.payPrice = in.read(this.payPrice, 11, false);
    this.activityId = in.readString(12, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.productId, 0);
    out.write(this.iconUrl, 1);
    out.write(this.payStatus, 2);
    out.write(this.title, 3);
    out.write(this.des, 4);
    out.write(this.price, 5);
    if (this.animation != null)
      out.write(this.animation, 6);
    // Written even when zero, so the peer always receives tags 7, 8, 9 and 11.
    out.write(this.canUsedCount, 7);
    out.write(this.addupStepCount, 8);
    out.write(this.payFlag, 9);
    if (this.payDes != null)
      out.write(this.payDes, 10);
    out.write(this.payPrice, 11);
    if (this.activityId != null)
      out.write(this.activityId, 12);
  }
}
