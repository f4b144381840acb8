package com.tencent.qqlive.ona.live;

/**
 * Under RepeatingTimer this runs on the main thread, and the result is ignored.
 */
public interface TickListener {
	/**
	 * called back on each timer tick.
	 */
	boolean onTick();
}
