package com.tencent.qqlive.fancircle.image.util;

/**
 * A drawable that is told whether a view shows it, so that its bitmap is recycled only when no
 * view shows it and no cache holds it any more.
 */
public interface RecycleDrawable {

    void setIsDisplayed(boolean isDisplayed);
}
