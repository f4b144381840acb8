/*
 * Carries seven int values (position, bounds and xyScale) as JCE tags 0 to 6. All seven are
 * optional on read and all are written unconditionally.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AspectAttribute
  extends JceStruct
{
  public int maxX = 0;
  public int maxY = 0;
  public int minX = 0;
  public int minY = 0;
  public int x = 0;
  public int xyScale = 0;
  public int y = 0;
  
  public AspectAttribute() {}
  
  public AspectAttribute(int x, int y, int minX, int minY, int maxX, int maxY, int xyScale)
  {
    this.x = x;
    this.y = y;
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
    this.xyScale = xyScale;
  }
  
  /**
   * Each read passes the field's current value as the default, so any tag missing from the input
   * leaves that field unchanged, which is 0 on a newly built object. For example, input holding
   * only tags 0 and 1 sets x and y and leaves minX through xyScale untouched.
   */
  public final void readFrom(JceInputStream inputStream)
  {
    this.x = inputStream.read(this.x, 0, false);
    this.y = inputStream.read(this.y, 1, false);
    this.minX = inputStream.read(this.minX, 2, false);
    this.minY = inputStream.read(this.minY, 3, false);
    this.maxX = inputStream.read(this.maxX, 4, false);
    this.maxY = inputStream.read(this.maxY, 5, false);
    this.xyScale = inputStream.read(this.xyScale, 6, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.x, 0);
    outputStream.write(this.y, 1);
    outputStream.write(this.minX, 2);
    outputStream.write(this.minY, 3);
    outputStream.write(this.maxX, 4);
    outputStream.write(this.maxY, 5);
    outputStream.write(this.xyScale, 6);
  }
}
