/*
 * Nine-patch drawable built from a bitmap's own chunk with the static NinePatchPadding.padding,
 * keeping the source bitmap in a field.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

class NinePatchBitmapDrawable extends NinePatchDrawable {

    Bitmap bitmap;

    NinePatchBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap, bitmap.getNinePatchChunk(), NinePatchPadding.padding, null);
        this.bitmap = bitmap;
    }

}
