/*
 * Timer that posts a TimerTick on the main looper after interval milliseconds. The tick notifies
 * the listeners in the WeakRefList and reposts itself while repeat is true.
 */
package com.tencent.qqlive.ona.live;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.base.WeakRefList;

public class RepeatingTimer {
	int interval = 1000;
	boolean repeat = true;
	Handler handler;
	WeakRefList<TickListener> listeners = new WeakRefList<TickListener>();
	TimerTick task;
	
	public RepeatingTimer() {
	}
	
	public RepeatingTimer(int i) {
		interval = i;
	}
	
	public void setInterval(int i) {
		interval = i;
	}
	
	public void setRepeat(boolean value) {
		repeat = value;
	}
	
	public void start() {
		// A non-null handler marks the timer as running, so repeated start calls post no extra
		// ticks.
		if( handler == null ) {
			handler = new Handler(Looper.getMainLooper());
			task = new TimerTick(this);
			handler.postDelayed(task, interval);
		}
	}
	
	public void stop() {
		if( handler != null && task != null ) {
			handler.removeCallbacks(task);
			handler = null;
			task = null;
		}
		// stop also drops every listener, so they must be added again before a restart.
		listeners.clear();
	}
	
	public void addListener(TickListener l) {
		listeners.add(l);
	}

	public void removeListener(TickListener l) {
		listeners.remove(l);
	}
}
