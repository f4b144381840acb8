/*
 * Draws a filled downward-pointing triangle spanning the view's full width and height, in the
 * color set by setColor.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PersonalizedFriendArrowView extends View {

    private int color;

    public PersonalizedFriendArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Points are top-left, top-right, then bottom center, closed back to top-left; a 20 by 10
        // px view puts the tip at (10, 10).
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2, getHeight());
        path.lineTo(0, 0);
        canvas.drawPath(path, p);
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate, so the new color shows on the next draw; the default 0 is fully
     * transparent.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
