/*
 * Visitor that calls onTick on each listener it visits and discards the boolean it returns.
 */
package com.tencent.qqlive.ona.live;

import com.tencent.qqlive.ona.base.ItemVisitor;

//visitor of listeners
class TimerTickNotifier implements ItemVisitor<TickListener> {
	final TimerTick task;
	TimerTickNotifier(TimerTick t) {
		task = t;
	}
	
	@Override
	public void visit(TickListener l) {
		l.onTick();
	}
}
