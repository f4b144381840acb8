/*
 * Movement method that clicks the first SpanClickableSpan under a finger lift and consumes all
 * other touch and arrow-key navigation. getInstance creates one shared instance on its first call
 * and returns it afterwards.
 */
package com.tencent.qqlive.ona.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView的自定义Link事件响应方法
 *
 */
public class TextLinkMovementMethod extends LinkMovementMethod {
    private static TextLinkMovementMethod instance;

    public static TextLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new TextLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buf, MotionEvent event) {
        int action = event.getAction();

        // Only ACTION_UP is acted on. Every other action still returns true, so the widget treats
        // it as consumed.
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The touch point is turned into layout coordinates by subtracting padding and adding
            // scroll. For example, x 120 with padding 20 and scrollX 0 gives 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // A point past the end of a line maps to the nearest character offset on that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans that cover that one offset are looked up, and only the first is clicked.
            SpanClickableSpan[] link = buf.getSpans(off, off, SpanClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    // Color 0 is fully transparent, which clears any background on the widget.
                    widget.setBackgroundColor(0);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buf,
                            buf.getSpanStart(link[0]),
                            buf.getSpanEnd(link[0]));
                    
                }
            } else {
                // Lifting the finger outside any span clears the text selection.
                Selection.removeSelection(buf);
            }
        }
        return true;
    }

    /**
     * The arrow-key handlers return true without moving anything, so key navigation through links
     * has no effect.
     */
    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        return true;
    }
}
