/*
 * Applies a loaded bitmap to TXSimpleImageView on the handler's looper, for messages with what 0
 * posted by TXSimpleImageRequestListener.
 */
package com.tencent.qqlive.ona.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.ona.image.ImageResult;

class TXSimpleImageHandler extends Handler {

    final TXSimpleImageView imageView;

    TXSimpleImageHandler(TXSimpleImageView imageView, Looper looper) {
        super(looper);
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            ImageResult result = (ImageResult) message.obj;
            if (result != null) {
                // The bitmap is stored even when its URL is stale. It is shown only when the URL
                // matches the pending url, which is then cleared to mark the request done.
                imageView.currentBitmap = result.bitmap;
                if (result.getUrl().equals(imageView.url)) {
                    imageView.showBitmap(imageView.currentBitmap);
                    imageView.url = null;
                }
            }
        }
    }

// End of TXSimpleImageHandler
}
