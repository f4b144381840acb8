/*
 * Image load callback for the header. On completion it blurs the loaded bitmap and posts a task to
 * the header's handler, which puts the blurred bitmap into the background view.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.DisplayUtils;

/**
 * Image callback in PropsHeaderView
 * 
 * @see PropsHeaderView
 */
class PropsHeaderImageCallback extends ImageLoadListenerAdapter {

    final PropsHeaderView header;
    
    PropsHeaderImageCallback(PropsHeaderView header) {
        this.header = header;
    }
    
    @Override
    public void requestCompleted(final ImageResult result) {
        Bitmap blur = DisplayUtils.blur(header.getContext(), result.bitmap);
        // Only the view update goes through the handler; the blur is computed here, before
        // posting.
        header.handler.post(new PropsHeaderBitmapTask(this, blur));
    }

}
