/*
 * Holds one ad order's display, tracking and limit data on top of the shared TadPojo fields. The
 * no-arg constructor stamps the creation time. The copy constructor clones another order field by
 * field and gives the copy its own share info and tracking lists. isSameOrder decides identity
 * from seq, oid and cid alone, and toString builds a compact log line whose tail depends on loid.
 */
package com.tencent.qqlive.tad.data;

import com.tencent.ads.data.AdShareInfo;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;

public class TadOrder extends TadPojo
{
  private static final long serialVersionUID = -1178440929417172058L;
  public int openSchemeType;
  public int openUrlType;
  public String soid;
  public String monitorUrl;
  public String beginDate;
  public String endDate;
  public String resourceUrl0;
  public String resourceUrl1;
  public String url;
  public String title;
  public String navTitle;
  public String abstractStr;
  public String text;
  /**
   * Starts as a fixed label string; the copy constructor overwrites it with the source's value,
   * even when that value is null.
   */
  public String icon = "广告";
  public String thumbnails;
  public String splashVid;
  public String videoVid;
  public int timelife;
  public int h5TimeLife;
  public int volume;
  public int subType;
  public int videoTimeLife;
  public String pingData;
  public String clickData;
  public ArrayList<String> mmaExpApiList;
  public ArrayList<String> mmaClkApiList;
  public ArrayList<String> mmaExpSdkList;
  public ArrayList<String> mmaClkSdkList;
  public int pvLimit = -1;
  public int pvFcs = -1;
  /**
   * Milliseconds since the epoch, set only by the no-arg constructor; copies carry the source's
   * value.
   */
  public long createTime;
  public boolean useSafeInterface = true;
  public AdShareInfo shareInfo = null;

  public TadOrder()
  {
    this.createTime = System.currentTimeMillis();
  }

  /**
   * When order is null the body returns at once. Because this constructor does not chain to the
   * no-arg one, createTime then stays 0 and the other fields keep their declared defaults. Fields
   * it never reads, such as position, index, serverData, loadId, requestId and the exposure flags,
   * also keep their defaults in every copy.
   */
  public TadOrder(TadOrder order)
  {
    if (order == null)
      return;
    this.oid = order.oid;
    this.cid = order.cid;
    this.soid = order.soid;
    this.loc = order.loc;
    this.loid = order.loid;
    this.channel = order.channel;
    this.monitorUrl = order.monitorUrl;
    this.beginDate = order.beginDate;
    this.endDate = order.endDate;
    this.resourceUrl0 = order.resourceUrl0;
    this.resourceUrl1 = order.resourceUrl1;
    this.url = order.url;
    this.title = order.title;
    this.navTitle = order.navTitle;
    this.abstractStr = order.abstractStr;
    this.text = order.text;
    this.icon = order.icon;
    this.thumbnails = order.thumbnails;
    this.splashVid = order.splashVid;
    this.videoVid = order.videoVid;
    this.pingData = order.pingData;
    this.clickData = order.clickData;
    this.subType = order.subType;
    this.openSchemeType = order.openSchemeType;
    this.timelife = order.timelife;
    this.h5TimeLife = order.h5TimeLife;
    this.seq = order.seq;
    this.volume = order.volume;
    this.openUrlType = order.openUrlType;
    this.videoTimeLife = order.videoTimeLife;
    this.pvLimit = order.pvLimit;
    this.pvFcs = order.pvFcs;
    this.pvType = order.pvType;
    this.createTime = order.createTime;
    this.useSafeInterface = order.useSafeInterface;
    // A new AdShareInfo is built from the source's four getters, so the copy holds its own
    // instance rather than the source's.
    AdShareInfo shareInfo = order.shareInfo;
    if (shareInfo == null)
      this.shareInfo = null;
    else
      this.shareInfo = new AdShareInfo(shareInfo.getLogo(), shareInfo.getTitle(), shareInfo.getSubtitle(), shareInfo.getUrl());
    // Each tracking list is copied into a new ArrayList with the same strings in the same order,
    // and a null list stays null, so adding to one order's list leaves the other's untouched.
    if (order.mmaExpApiList == null)
      this.mmaExpApiList = null;
    else
    {
      this.mmaExpApiList = new ArrayList();
      this.mmaExpApiList.addAll(order.mmaExpApiList);
    }
    if (order.mmaExpSdkList == null)
      this.mmaExpSdkList = null;
    else
    {
      this.mmaExpSdkList = new ArrayList();
      this.mmaExpSdkList.addAll(order.mmaExpSdkList);
    }
    if (order.mmaClkApiList == null)
      this.mmaClkApiList = null;
    else
    {
      this.mmaClkApiList = new ArrayList();
      this.mmaClkApiList.addAll(order.mmaClkApiList);
    }
    if (order.mmaClkSdkList == null)
      this.mmaClkSdkList = null;
    else
    {
      this.mmaClkSdkList = new ArrayList();
      this.mmaClkSdkList.addAll(order.mmaClkSdkList);
    }
  }

  public static boolean isSameOrder(TadOrder order, TadOrder order1)
  {
    // True only when both are non-null, the seq values are equal, and oid and cid each match as
    // TadUtil.isSameIgnoreCase judges. For example, seq 1 with oid "A1" and seq 2 with oid "a1"
    // differ on seq alone.
    return order != null && order1 != null && order.seq == order1.seq
        && TadUtil.isSameIgnoreCase(order.oid, order1.oid) ? TadUtil.isSameIgnoreCase(order.cid, order1.cid)
        : false;
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("TadOrder[");
    builder.append(this.oid).append(",").append(this.cid).append(",").append(this.loc).append(",").append(this.channel);
    builder.append(",").append(this.loid).append(",").append(this.serverData).append(",");
    builder.append(this.pvLimit).append(",").append(this.pvFcs).append(",").append(this.seq).append(",").append(this.index);
    // Orders with loid 0 also log volume, splashVid and videoTimeLife before the load and request
    // ids.
    if (this.loid == 0)
      builder.append(",").append(this.volume).append(",").append(this.splashVid).append(",").append(this.videoTimeLife);
    builder.append(",").append(this.loadId).append(",").append(this.requestId).append("]");
    return builder.toString();
  }
}
