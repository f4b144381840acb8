/*
 * Plain ImageView display options: center-crop for image and placeholder, no fade, loading off.
 */
package com.tencent.qqlive.ona.view;

import android.widget.ImageView;

public class SimpleImageOptions {
    
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public int fadeDuration = 0;

    public boolean loadingEnabled = false;

    public ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_CROP;
}
