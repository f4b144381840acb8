/*
 * Turns a loaded bitmap into a drawable for TXTextView on the handler's looper and applies it
 * using the view's bgMode.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.ona.image.ImageResult;

class TXTextImageHandler extends Handler {

    final TXTextView textView;

    TXTextImageHandler(TXTextView textView, Looper looper) {
        super(looper);
        this.textView = textView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            ImageResult result = (ImageResult) message.obj;
            // Results for any URL other than the current imageUrl are ignored. loaded is set only
            // after the bitmap passes isValidBitmap and has been applied. imageUrl itself is left
            // unchanged.
            if (result.getUrl().equals(textView.imageUrl)) {
                Bitmap bitmap = result.bitmap;
                if (textView.isValidBitmap(bitmap)) {
                    Drawable drawable = textView.toDrawable(bitmap);
                    textView.setDrawable(drawable, textView.bgMode);
                    (textView).loaded = true;
                }
            }
        }
    }

// End of TXTextImageHandler
}
