/*
 * Image span that carries a message string. onUrlClick shows the message in a short toast, and
 * updateDrawState removes the underline and background.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.View;

import com.tencent.qqlive.ona.utils.ToastUtils;

public class UrlImageSpan extends ImageSpan {
    private Context context;
    private String url;

    public UrlImageSpan(Context context, Drawable d, String url) {
        // An alignment of 0 selects ImageSpan's bottom alignment.
        super(d,0);
        this.context = context;
        this.url = url;
    }

    public void onUrlClick(View v) {
        ToastUtils.showShort(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;
    }
}
