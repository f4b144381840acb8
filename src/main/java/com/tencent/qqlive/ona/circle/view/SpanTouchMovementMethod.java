/*
 * Makes ActorClickSpan names and UrlImageSpan icons in a TextView pressable. ACTION_DOWN finds the
 * span under the finger, then highlights and selects it. A move off that span, or a cancel, clears
 * the press. Any other action, such as ACTION_UP, fires the pressed span's click. The widget's tag
 * is reset to false on every event and set to true only after an image-span click. The method
 * always returns true, so it consumes every event it receives.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class SpanTouchMovementMethod extends LinkMovementMethod {
    private ActorClickSpan pressedUserSpan;
    private UrlImageSpan pressedUrlSpan;
    /**
     * When true, a press outside any span restores the selector background; when false, the
     * background turns transparent.
     */
    private boolean highlightBackground;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        widget.setTag(false);
        
        
        // Both spans are looked up, but name spans take priority over image spans here and again
        // on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedUserSpan = findUserSpan(widget, buffer, event);
            pressedUrlSpan = findUrlSpan(widget,buffer,event);
            if (pressedUserSpan != null) {
                pressedUserSpan.setHighlighted(true);
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedUserSpan),
                        buffer.getSpanEnd(pressedUserSpan));
            } else   if (pressedUrlSpan != null) {
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedUrlSpan),
                        buffer.getSpanEnd(pressedUrlSpan));
            } else {
                if (highlightBackground) {
                    widget.setBackgroundResource(R.drawable.circle_feed_content_bg_selector);
                } else {
                    widget.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ActorClickSpan userSpan = findUserSpan(widget, buffer, event);
            UrlImageSpan urlSpan = findUrlSpan(widget,buffer,event);
            // Leaving the pressed span only drops the press; no click fires.
            if (pressedUserSpan != null && userSpan != pressedUserSpan) {
                pressedUserSpan.setHighlighted(false);
                pressedUserSpan = null;
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.removeSelection(buffer);
            } else   if (pressedUrlSpan != null && urlSpan != pressedUrlSpan) {
                pressedUrlSpan = null;
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.removeSelection(buffer);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressedUserSpan != null) {
                pressedUserSpan.setHighlighted(false);
            }
            if (pressedUserSpan != null || pressedUrlSpan != null) {
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.removeSelection(buffer);
            }
            pressedUserSpan = null;
            pressedUrlSpan = null;
        }else {
            if (pressedUserSpan != null) {
                pressedUserSpan.setHighlighted(false);
                widget.setBackgroundColor(Color.TRANSPARENT);
                Selection.removeSelection(buffer);
                pressedUserSpan.onClick(widget);
                pressedUserSpan = null;

            } else   if (pressedUrlSpan != null) {
                pressedUrlSpan.onUrlClick(widget);
                pressedUrlSpan = null;
                widget.setBackgroundColor(Color.TRANSPARENT);
                // Set only on this path, so after an event the tag tells whether an image span was
                // just clicked.
                widget.setTag(true);
                Selection.removeSelection(buffer);
            }

        }
        return true;

    }

    private  ActorClickSpan findUserSpan(TextView txtView,Spannable span, MotionEvent touchevent) {
        int txtLineHeight =  txtView.getLineHeight();
        int x = (int) touchevent.getX();
        int y = (int) touchevent.getY();
        x  -= txtView.getTotalPaddingLeft();
        y  -= txtView.getTotalPaddingTop();
        x += txtView.getScrollX();
        y += txtView.getScrollY();

        Layout layout = txtView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ActorClickSpan[] link = span.getSpans(off, off, ActorClickSpan.class);

        if(link.length>0) {
            if( y < txtLineHeight*(line+1)&& y > txtLineHeight*line )
                return link[0];
        }else {
            return null;
        }
        return null;
    }
    /**
     * The same hit test as findUserSpan, applied to UrlImageSpan.
     */
    private  UrlImageSpan findUrlSpan(TextView txtView,Spannable span, MotionEvent touchevent) {
        int txtLineHeight =  txtView.getLineHeight();
        int x = (int) touchevent.getX();
        int y = (int) touchevent.getY();
        x  -= txtView.getTotalPaddingLeft();
        y  -= txtView.getTotalPaddingTop();
        x += txtView.getScrollX();
        y += txtView.getScrollY();

        Layout layout = txtView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        UrlImageSpan[] link = span.getSpans(off, off, UrlImageSpan.class);

        if(link.length>0) {
            if( y < txtLineHeight*(line+1)&& y > txtLineHeight*line )
                return link[0];
        }else {
            return null;
        }
        return null;
    }

    public  SpanTouchMovementMethod(boolean highlightBackground) {
        this.highlightBackground = highlightBackground;
    }
}
