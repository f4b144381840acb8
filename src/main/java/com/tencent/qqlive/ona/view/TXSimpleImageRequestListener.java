/*
 * Receives image load results for TXSimpleImageView. A usable bitmap is posted to the view's
 * handler as what 0. A cancelled or failed load clears the pending url if it matches.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;

class TXSimpleImageRequestListener implements ImageLoadListener {

    final TXSimpleImageView imageView;

    TXSimpleImageRequestListener(TXSimpleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void requestCompleted(ImageResult result) {
        // Null results and recycled bitmaps are dropped and leave url set.
        if (result != null && result.getBitmap() != null) {
            if (!result.getBitmap().isRecycled()) {
                //success
                imageView.handler.obtainMessage(0, result).sendToTarget();
            }
        }
    }

    @Override
    public void requestCancelled(String s) {
        if (s.equals(imageView.url)) {
            imageView.url = null;
        }
    }

    @Override
    public void requestFailed(String s) {
        if (s.equals(imageView.url)) {
            imageView.url = null;
        }
    }

// End of TXSimpleImageRequestListener
}
