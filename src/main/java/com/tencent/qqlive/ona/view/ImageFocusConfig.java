/*
 * Holds image focus settings: three preset x,y points, where FOCUS_TOP lowers y to 0.3, and three
 * int fields that default to 0.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.PointF;

public class ImageFocusConfig {
    public static final PointF FOCUS_TOP = new PointF(0.5f, 0.3f);
    public static final PointF FOCUS_LEFT = new PointF(0.3f, 0.5f);
    public static final PointF FOCUS_CENTER = new PointF(0.5f, 0.5f);
    public int focusType = 0;
    public int focusIndex = 0;
    public int focusMode = 0;
}
