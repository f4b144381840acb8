/*
 * Holds four colour strings and moves them through the JCE format at tags 0 to 3. All four are
 * required on read and written with no null check, in the same order as the constructor takes
 * them.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveColorMatching extends JceStruct
{
  public String floatBg = "";
  public String globalBg = "";
  public String textColor = "";
  public String unDoneBg = "";

  public LiveColorMatching()
  {
  }

  public LiveColorMatching(String globalBg, String unDoneBg, String floatBg, String textColor)
  {
    this.globalBg = globalBg;
    this.unDoneBg = unDoneBg;
    this.floatBg = floatBg;
    this.textColor = textColor;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.globalBg = in.readString(0, true);
    this.unDoneBg = in.readString(1, true);
    this.floatBg = in.readString(2, true);
    this.textColor = in.readString(3, true);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.globalBg, 0);
    out.write(this.unDoneBg, 1);
    out.write(this.floatBg, 2);
    out.write(this.textColor, 3);
  }
}
