/*
 * Holds the handlers for one id and passes an event through them in priority order until one
 * reports it handled. Each handler sits in two queues, one per direction. dispatch always walks
 * the descending queue, while dispatchDirected can walk either. Every method locks the proxy, so
 * handlers run while that lock is held.
 */
package com.tencent.qqlive.ona.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * # 将多个事件处理对象以一定的逻辑组织并代理为一个事件处理对象
 * # 事件队列以优先级排序，转发时事件处理对象按优先级降序排列（优先级高的事件处理对象有机会在事件链中断前处理事件）
 *
 *
 */

public class EventProxy implements IEventProxy {
	private static final Comparator<EventHandler> descendingComparator = new PriorityDescComparator();
	private static final Comparator<EventHandler> ascendingComparator = new PriorityAscComparator();

	private final PriorityQueue<EventHandler> forwardQueue;
	private final PriorityQueue<EventHandler> backwardQueue;
	private final List<EventHandler> handledHandlers;

	public EventProxy() {
	    forwardQueue = new PriorityQueue<EventHandler>(10, descendingComparator);
        backwardQueue = new PriorityQueue<EventHandler>(10, ascendingComparator);
        handledHandlers = new LinkedList<EventHandler>();
	}

	@Override
	public synchronized void addHandler(EventHandler handler) {
		if (handler != null) {
			forwardQueue.add(handler);
			// The same handler added twice appears twice in each queue and is called twice per
			// dispatch.
			backwardQueue.add(handler);
		}
	}

	@Override
	public synchronized boolean dispatch(BusEvent event) {
		return dispatchDirected(event, Direction.Forward);
	}
	
	public synchronized boolean dispatchDirected(BusEvent event, Direction direction) {
		if (event == null) {
			return false;
		}
		
		Iterator<EventHandler> iterator;
		
		// A PriorityQueue's iterator is in heap order, not priority order, so a sorted copy is
		// walked.
		if (direction == Direction.Forward) {
			// For example, priorities 1, 5 and 3 are visited as 5, 3, 1 forward and 1, 3, 5
			// backward. Equal priorities follow the queue's internal array order, not registration
			// order.
			iterator = sorted(forwardQueue, descendingComparator);
		} else {
			iterator = sorted(backwardQueue, ascendingComparator);
		}
		
		if (iterator != null) {
			while (iterator.hasNext()) {
				EventHandler handler = iterator.next();
				// Handlers present in handledHandlers are passed over. The first handler that
				// returns true ends the chain and makes the result true.
				if (!handledHandlers.contains(handler)) {
					if (handler.handle(event)) {
						return true;
					}
				}
			}
		}

		// False when no handler claimed the event, including when the proxy has no handlers.
		return false;
	}

	private static Iterator<EventHandler> sorted(PriorityQueue<EventHandler> queue, Comparator<EventHandler> comparator) {
		List<EventHandler> ordered = new ArrayList<EventHandler>(queue);
		Collections.sort(ordered, comparator);
		return ordered.iterator();
	}
}
