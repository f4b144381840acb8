/*
 * Display options for a Drawee image view. The defaults are center-crop for both image and
 * placeholder, no fade, loadingEnabled off and no focus point.
 */
package com.tencent.qqlive.ona.view;

import com.facebook.drawee.drawable.ScalingUtils;

public class DraweeImageOptions {
    
    public ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;

    public int fadeDuration = 0;

    public boolean loadingEnabled = false;

    public ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_CROP;

    public ImageFocusConfig focusPoint = null;
}
