/*
 * Image-load listener for a CircularImageView that wraps each completed result in an
 * ImageTagMatchRunnable and posts it onto the view's mainHandler, so the result is handled there
 * rather than on the thread that reported it.
 */
package com.tencent.qqlive.views;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class ImageRequestCallback extends ImageLoadListenerAdapter {

    final CircularImageView imageView;
    
    ImageRequestCallback(CircularImageView view) {
        this.imageView = view;
    }

    @Override
    public void requestCompleted(ImageResult result) {
        imageView.mainHandler.post(new ImageTagMatchRunnable(this, result));
    }
}
