package com.tencent.qqlive.ona.event;

/**
 * 事件处理对象抽象
 * 
 */

public interface EventHandler {
	
	/**
	 * 获取事件处理对象的优先级，值越大表示优先级越高
	 */
	int getPriority();
	
	/**
	 * 处理事件，返回值为是否中断事件链
	 */
	boolean handle(BusEvent event);

}
