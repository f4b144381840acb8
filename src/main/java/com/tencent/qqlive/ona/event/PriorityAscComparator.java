/*
 * Orders handlers lowest priority first. For priorities 2 and 7, compare returns -1, placing 2
 * before 7; equal priorities give 0.
 */
package com.tencent.qqlive.ona.event;

import java.util.Comparator;

/**
 * 事件处理对象优先级升序比较
 * 
 */

final class PriorityAscComparator implements Comparator<EventHandler> {

	@Override
	public int compare(EventHandler h1, EventHandler h2) {
		return comparePriority(h1, h2);
	}
	
	public int comparePriority(EventHandler h1, EventHandler h2) {
		if (h1.getPriority() > h2.getPriority()) {
			return 1;
		} else if (h1.getPriority() < h2.getPriority()){
			return -1;
		}
		return 0;
	}
}
