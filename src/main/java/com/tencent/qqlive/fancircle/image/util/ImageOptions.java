/*
 * Mutable per-request image settings with defaults: both caches on, unbounded maximum size, a
 * default placeholder drawable, center-crop display, fit-xy on failure, three retries and fade-in.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.widget.ImageView.ScaleType;

import com.tencent.tvoem.R;

public class ImageOptions {
	
	public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public int defaultImageResId = R.drawable.pic_bkd_default;
    public int width;
    public int height;
    public boolean asyncTextureView = true;
    public ScaleType scaleType;
    public ScaleType failScaleType = ScaleType.FIT_XY;
    public int retryCount = 3; 
    public ImageLoadCallback listener = null;
    public String url; 
    public boolean fadeIn = true;
    public ImageOptions() {
        scaleType = ScaleType.CENTER_CROP;
    }
}
