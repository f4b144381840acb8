package com.tencent.qqlive.doodle.ui;

import java.io.Serializable;

/**
 * Summary of a saved doodle, passed to onSaved and cached with the saved path. The editor fills
 * only writeContent and the three layer flags.
 */
public class StartDoodleManager$ReportInfo
  implements Serializable
{
  /**
   * Keep this fixed while the serialized fields stay compatible.
   */
  private static final long serialVersionUID = 1L;
  public String imageUrl;
  public String waterMarkUrl;
  public String writeContent;
  public boolean hasTextLayer;
  public boolean hasFaceLayer;
  public boolean hasPaintLayer;

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("imageURL[").append(imageUrl).append("], ");
    sb.append("waterMarkURL[").append(waterMarkUrl).append("], ");
    sb.append("writeContent[").append(writeContent).append("], ");
    sb.append("hasTextLayer[").append(hasTextLayer).append("], ");
    sb.append("hasFaceLayer[").append(hasFaceLayer).append("], ");
    sb.append("hasPaintLayer[").append(hasPaintLayer).append("]");
    return sb.toString();
  }
}
