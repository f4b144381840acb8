/*
 * Base fields shared by ad records. Java serialization writes only cid, position, oid and pvType;
 * the transient fields come back as 0, null or false, so seq and index read 0 after deserializing,
 * not 1.
 */
package com.tencent.qqlive.tad.data;

import com.tencent.qqlive.tad.manager.TadConfig;

import java.io.Serializable;

public abstract class TadPojo
  implements Serializable
{
  public String cid;
  public int position;
  public transient String serverData;
  public transient int loid;
  public transient String loc;
  public transient String channel;
  public transient String loadId;
  public transient String requestId;
  public String oid;
  public transient boolean isExposured;
  public transient boolean isInserted;
  public transient int seq = 1;
  public transient int index = 1;
  public int pvType = TadConfig.getInstance().getPvType();
  public transient boolean isPv;
}
