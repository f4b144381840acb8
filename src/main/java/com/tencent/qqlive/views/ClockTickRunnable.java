/*
 * Each tick shows the current wall-clock time in the owning clock using its format, then reposts
 * the clock's ticker on its handler, unless the clock is marked detached.
 */
package com.tencent.qqlive.views;

import android.os.SystemClock;
import android.text.format.DateFormat;

class ClockTickRunnable implements Runnable{

	final DigitalClock clock;
	
	ClockTickRunnable(DigitalClock c){
		clock = c;
	}
	
	@Override
	public void run() {

		if (clock.detached) return;
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(DateFormat.format(clock.format, clock.calendar));
        clock.invalidate();
        // postAtTime works on the uptime clock, so the next tick is timed from uptimeMillis. For
        // example, now = 12,340 gives next = 13,000.
        long now = SystemClock.uptimeMillis();
        // schedule the next tick on the next whole second
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.ticker, next);
	}

}
