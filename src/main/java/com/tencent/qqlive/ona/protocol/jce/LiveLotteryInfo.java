/*
 * Serializes lottery display data: a required title at tag 0, followed by an optional icon URL,
 * background colour, Action and description at tags 1 to 4.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveLotteryInfo extends JceStruct
{
  static Action cache_action;
  public Action action = null;
  public String bgColor = "";
  public String desc = "";
  public String iconUrl = "";
  public String title = "";

  public LiveLotteryInfo()
  {
  }

  public LiveLotteryInfo(String title, String iconUrl, String bgColor, Action action, String desc)
  {
    this.title = title;
    this.iconUrl = iconUrl;
    this.bgColor = bgColor;
    this.action = action;
    this.desc = desc;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.title = in.readString(0, true);
    this.iconUrl = in.readString(1, false);
    this.bgColor = in.readString(2, false);
    // Shared prototype for tag 3, made on the first read of any instance.
    if (cache_action == null)
      cache_action = new Action();
    this.action = ((Action)in.read(cache_action, 3, false));
    this.desc = in.readString(4, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    // Only the title goes out without a null check, matching its required status; each other field
    // is omitted when null.
    out.write(this.title, 0);
    if (this.iconUrl != null)
      out.write(this.iconUrl, 1);
    if (this.bgColor != null)
      out.write(this.bgColor, 2);
    if (this.action != null)
      out.write(this.action, 3);
    if (this.desc != null)
      out.write(this.desc, 4);
  }
}
