/*
 * Type-0 bullet with no geometry: it never reports as shown, has no coordinates, keeps all bounds
 * at 0 and does nothing in layout. Its text is set up by BulletMonitor.initText.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.model;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMonitor;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

public class TextBullet extends BaseBullet
{
  public TextBullet(String text)
  {
    BulletMonitor.initText(this, text);
  }

  public float[] computeCoords(BulletLayoutParams layoutParams, long time)
  {
    return null;
  }

  /**
   * With every bound at 0, containsPoint matches only the point (0, 0).
   */
  public float getBottom()
  {
    return 0.0F;
  }

  public float getLeft()
  {
    return 0.0F;
  }

  public float getRight()
  {
    return 0.0F;
  }

  public float getTop()
  {
    return 0.0F;
  }

  public int getType()
  {
    return 0;
  }

  public boolean isShown()
  {
    return false;
  }

  public void layout(BulletLayoutParams layoutParams, float x, float y)
  {
  }
}
