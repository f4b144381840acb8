/*
 * Relays an image controller's result to TXImageView. A set image reports success and then fits
 * the view's layout to the image's aspect. A failure or a null image info reports failure instead.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ImageLoadListener extends BaseControllerListener {

    final TXImageView imageView;

    ImageLoadListener(TXImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The image info arrives untyped and is cast to ImageInfo before use.
        setImageInfo(id, (ImageInfo) imageInfo, animatable);
    }

    public void setImageInfo(String id, ImageInfo imageInfo, Animatable anim) {
        if (imageInfo == null) {
            imageView.dispatchCallback(false);
            return;
        }

        imageView.dispatchCallback(true);
        imageView.adjustLayoutToAspect(imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        imageView.dispatchCallback(false);
    }
// End of ImageLoadListener
}
