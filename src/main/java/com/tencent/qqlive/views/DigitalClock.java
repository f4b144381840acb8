/*
 * Each attach clears detached, creates a fresh Handler on the attaching thread and runs a new
 * ClockTickRunnable at once; detach only sets detached. handler, ticker, calendar and format are
 * package-visible fields.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Text view that shows the current time in "kk:mm" format.
 */
public class DigitalClock extends TextView {

    Calendar calendar;
    boolean detached = false;
    String format;
    
    Runnable ticker;
    Handler handler;

    public DigitalClock(Context context) {
        super(context);
        initFormat(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFormat(context);
    }

    
    /**
     * The calendar is created only if it is not already set, and the format is always reset to
     * "kk:mm".
     */
    private void initFormat(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        format = "kk:mm";
    }
    
    @Override
    protected void onAttachedToWindow() {
        detached = false;
    	super.onAttachedToWindow();
        handler = new Handler();

        ticker = new ClockTickRunnable(this);
        ticker.run();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
