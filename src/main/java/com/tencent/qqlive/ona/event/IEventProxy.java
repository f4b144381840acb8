/*
 * Contract for grouping event handlers behind one entry point: add handlers, then dispatch an
 * event highest priority first.
 */
package com.tencent.qqlive.ona.event;

/**
 * 转发事件对象归类处理
 * 
 */

public interface IEventProxy {
	
	/**
	 * 事件分发的方向
	 * 
	 */
	public enum Direction {
		Forward,	// 正向：优先级高的优先处理
		Backward	// 反向：优先级低的优先处理
	}
	
	/**
	 * 将一个事件处理对象加入事件队列
	 */
	public void addHandler(EventHandler handler);
	
	/**
	 * 转发方式分发一个事件，优先级高的优先处理
	 */
	public boolean dispatch(BusEvent event);
}
