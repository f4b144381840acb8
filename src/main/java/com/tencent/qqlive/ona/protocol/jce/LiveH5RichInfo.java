/*
 * Holds icon, title and description text, an Action, an image UI type and a list of MarkLabel
 * entries, all optional on read at tags 0 to 5. writeTo skips null references but always writes
 * the int at tag 4.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveH5RichInfo extends JceStruct
{
  /**
   * Both prototypes are created on the first read and shared by all instances; they give the
   * stream the struct and element types for tags 3 and 5.
   */
  static Action cache_action;
  static ArrayList<MarkLabel> cache_markLable;
  public Action action = null;
  public String desc = "";
  public String icon = "";
  public int imageUiType = 0;
  public ArrayList<MarkLabel> markLable = null;
  public String title = "";

  public LiveH5RichInfo()
  {
  }

  public LiveH5RichInfo(String icon, String title, String desc, Action action, int imageUiType, ArrayList<MarkLabel> markLable)
  {
    this.icon = icon;
    this.title = title;
    this.desc = desc;
    this.action = action;
    this.imageUiType = imageUiType;
    this.markLable = markLable;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.icon = in.readString(0, false);
    this.title = in.readString(1, false);
    this.desc = in.readString(2, false);
    if (cache_action == null)
      cache_action = new Action();
    this.action = ((Action)in.read(cache_action, 3, false));
    this.imageUiType = in.read(this.imageUiType, 4, false);
    if (cache_markLable == null)
    {
      // One sample MarkLabel in the list lets the reader decode each element as that struct.
      cache_markLable = new ArrayList<>();
      MarkLabel label = new MarkLabel();
      cache_markLable.add(label);
    }
    this.markLable = ((ArrayList)in.read((Object)cache_markLable, 5, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    if (this.icon != null)
      out.write(this.icon, 0);
    if (this.title != null)
      out.write(this.title, 1);
    if (this.desc != null)
      out.write(this.desc, 2);
    if (this.action != null)
      out.write(this.action, 3);
    out.write(this.imageUiType, 4);
    if (this.markLable != null)
      out.write(this.markLable, 5);
  }
}
