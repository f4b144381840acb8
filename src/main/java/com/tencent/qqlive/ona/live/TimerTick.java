/*
 * Runnable posted by RepeatingTimer. After notifying the listeners, it reposts itself only while
 * repeat is set and stop has not cleared handler and task.
 */
package com.tencent.qqlive.ona.live;

//just run repeatly, notify listeners and reschedule itself
class TimerTick implements Runnable {
	final RepeatingTimer owner;
	
	TimerTick(RepeatingTimer o) {
		owner = o;
	}
	
	@Override
	public void run() {
		owner.listeners.forEach(new TimerTickNotifier(this));
		
		if( owner.repeat && owner.handler != null && owner.task != null ) {
			owner.handler.postDelayed(owner.task, owner.interval);
		}
	}
	
}
