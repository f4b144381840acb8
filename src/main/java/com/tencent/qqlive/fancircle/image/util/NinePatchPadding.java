package com.tencent.qqlive.fancircle.image.util;

import android.graphics.Rect;

/**
 * The padding every NinePatchBitmapDrawable shares.
 */
class NinePatchPadding {

    static final Rect padding = new Rect();
}
