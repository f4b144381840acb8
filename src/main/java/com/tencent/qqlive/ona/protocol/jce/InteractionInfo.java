/*
 * Carries five text fields and an optional Action struct under tags 0 to 5, with every tag
 * optional on read. writeTo drops each field that is null, so an object can be sent with only some
 * of its fields set.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InteractionInfo extends JceStruct
{
  /**
   * Lazily built prototype shared by all instances; it tells the stream which struct type to
   * decode at tag 5.
   */
  static Action cache_action;
  public Action action = null;
  public String desc = "";
  public String id = "";
  public String pic = "";
  public String title = "";
  public String type = "";

  public InteractionInfo()
  {
  }

  public InteractionInfo(String type, String id, String title, String desc, String pic, Action action)
  {
    this.type = type;
    this.id = id;
    this.title = title;
    this.desc = desc;
    this.pic = pic;
    this.action = action;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.type = in.readString(0, false);
    this.id = in.readString(1, false);
    this.title = in.readString(2, false);
    this.desc = in.readString(3, false);
    this.pic = in.readString(4, false);
    if (cache_action == null)
      cache_action = new Action();
    this.action = ((Action)in.read(cache_action, 5, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    // Each guard omits its tag entirely instead of writing a null value.
    if (this.type != null)
      out.write(this.type, 0);
    if (this.id != null)
      out.write(this.id, 1);
    if (this.title != null)
      out.write(this.title, 2);
    if (this.desc != null)
      out.write(this.desc, 3);
    if (this.pic != null)
      out.write(this.pic, 4);
    if (this.action != null)
      out.write(this.action, 5);
  }
}
