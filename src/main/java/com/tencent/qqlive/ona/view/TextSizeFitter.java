/*
 * Fits a string into a DTextSizeView. It steps the paint's text size down from mainSize to subSize
 * until the measured text fits the view width minus padding, then sets the text.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextPaint;

class TextSizeFitter implements Runnable {
    final String text;
    final DTextSizeView textView;

    TextSizeFitter(DTextSizeView view, String str) {
        textView = view;
        text = str;
    }

    @Override
    public void run() {
        int viewWidth = (textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight();
        TextPaint paint = textView.getPaint();
        // With no positive width or no paint, the text size is left unchanged. If no size fits,
        // the paint ends at subSize.
        if (viewWidth > 0 && paint != null) {
            // shrink the text size until the text fits the available width
            for (int size = textView.mainSize; size >= textView.subSize; size--) {
                paint.setTextSize((float) size);
                if (paint.measureText(text) <= viewWidth) {
                    break;
                }
            }
            textView.setText(text);
            return;
        }
        textView.setText(text);
    }
}
