/*
 * Text view that shows a position in milliseconds as mm:ss, or as h:mm:ss once it reaches an hour,
 * optionally with a leading slash. setPositionMs stores the value and rewrites the text through
 * one reused Formatter that writes into a shared StringBuilder. Whether the slash appears is read
 * once, from a styled attribute, at construction.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;

import java.util.Formatter;
import java.util.Locale;

public class TimeTextView extends TextView {
    private final StringBuilder builder = new StringBuilder();
    /**
     * The formatter appends to builder, so builder must be cleared before each format call or the
     * earlier text would stay in front of the new text.
     */
    private final Formatter      formatter    = new Formatter(builder, Locale.getDefault());
    private boolean              hasSlashSeparator;
    private long                 positionMs;
    
    
    public TimeTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }
    
    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initAttributes(context, attrs);
    }
    
    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            hasSlashSeparator = false;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Time);
            // Index 0 of the styled array is read as the slash flag, which defaults to false.
            hasSlashSeparator = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        
        // Shows 00:00 straight away, with the slash if it is enabled.
        setPositionMs(0);
    }
    
    /**
     * @return milliseconds.
     */
    public long getPositionMs() {
    	return this.positionMs;
    }
    
    /**
     * @param positionMs milliseconds.
     */
    public void setPositionMs(long positionMs) {
        this.positionMs = positionMs;
        
        // Any part below a second is dropped; for example, 3725500 ms is 3725 s, which gives 1 h,
        // 2 min and 5 s and the text 1:02:05.
        long totalSecond = positionMs / 1000;
        long second = totalSecond % 60;
        long minute = (totalSecond / 60) % 60;
        long hour   = totalSecond / 3600;
        
        // Java's remainder keeps the sign of negative input, so each part is clamped to 0 and any
        // negative position shows 00:00.
        if(second < 0) {
        	second = 0;
        }
        
        if(minute < 0) {
        	minute = 0;
        }
        if(hour < 0) {
        	hour = 0;
        }
        builder.setLength(0);
        String separator = hasSlashSeparator ? "/" : "";
        // Hours appear only when non-zero, and minutes keep two digits either way; for example,
        // 125000 ms shows 02:05.
        if(hour > 0){
        	setText(separator + formatter.format("%d:%02d:%02d", hour,minute,second).toString());
        }
        else {
        	setText(separator + formatter.format("%02d:%02d", minute,second).toString());
        }
    }
}
