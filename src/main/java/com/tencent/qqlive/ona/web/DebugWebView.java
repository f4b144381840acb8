/*
 * X5 WebView subclass that, while file logging is on, paints a half-transparent red label in the
 * top-left corner naming which engine renders the page.
 */
package com.tencent.qqlive.ona.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.smtt.sdk.WebView;

public class DebugWebView extends WebView {

    public DebugWebView(Context context) {
        super(context);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // With file logging off, drawing is left entirely to the parent.
        if (!AppLog.isFileLogEnabled()) return super.drawChild(canvas, child, drawingTime);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0x7fff0000);
        paint.setTextSize(24.f);
        paint.setAntiAlias(true);
        // A non-null X5 extension labels the X5 core and SDK versions, otherwise "Sys Core"; the
        // text is drawn after the child, so it sits on top.
        if (getX5WebViewExtension() != null) {
            canvas.drawText("X5 Core:" + WebView.getTbsCoreVersion(this.getContext()) + " SDK:" + WebView.getTbsSDKVersion(this.getContext()), 10, 50, paint);
        } else {
            canvas.drawText("Sys Core", 10, 50, paint);
        }
        canvas.restore();
        return result;
    }
}
