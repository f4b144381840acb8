/*
 * Keeps an ordered list of listeners and passes each Event down it until one returns true. While a
 * dispatch runs, dispatchDepth is above zero and list changes are queued as PendingTask objects
 * rather than applied, since changing the list inside the for-each loops would throw
 * ConcurrentModificationException. exitDispatch runs the queue once the outermost dispatch
 * returns. Blocking uses a separate list that is checked per listener, so it takes effect at once,
 * even mid-dispatch.
 */
package com.tencent.qqlive.ona.player.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Event控制器，用于管理监听及分发事件消息
 * 
 */
public class EventController implements EventDispatcher {
	/**
	 * Package-private so the queued tasks can change it; its order is the dispatch order.
	 */
	final ArrayList<EventListener> listeners = new ArrayList<EventListener>();//EventListeners
	private final ArrayList<EventListener> blockedListeners = new ArrayList<EventListener>();//禁止事件的EventListeners
	private final ArrayList<PendingTask> pendingTasks = new ArrayList<PendingTask>();//等待的任务
	/**
	 * Nesting count: a listener that dispatches again from inside onEvent raises it to 2, and
	 * queued tasks run only when it drops back to 0.
	 */
	private int dispatchDepth = 0;//分发深度

	public EventController() {

	}

	/**
	 * 添加事件监听
	 * 
	 * @param listener
	 */
	public void addListener(EventListener listener) {
		if (listener == null) {
			return;
		}
		// The add is queued with code 1 and the listener as data, so cancelPending(1, listener)
		// can withdraw it before it runs.
		if (dispatchDepth != 0) {
			this.pendingTasks.add(new AddListenerTask(EventController.this, 1,
					listener, listener));
			return;
		}

		// Duplicates are ignored, so a listener sits in the list at most once.
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * 添加一系列的事件监听集合
	 * 
	 * @param seq
	 */
	public void addListeners(List<EventListener> seq) {
		if (seq == null) {
			return;
		}
		if (dispatchDepth != 0) {
			this.pendingTasks.add(new AddListenersTask(EventController.this, 1,
					seq, seq));
			return;
		}

		for (int i = 0, len = seq.size(); i < len; i++) {
			EventListener graphNode = seq.get(i);
			if (!this.listeners.contains(graphNode)) {
				this.listeners.add(graphNode);
			}
		}
	}

	/**
	 * 移除事件监听
	 * 
	 * @param listener
	 */
	public void removeListener(EventListener listener) {
		if (listener == null) {
			return;
		}

		if (dispatchDepth != 0) {
			this.pendingTasks.add(new RemoveListenerTask(EventController.this,
					2, listener, listener));
			return;
		}

		this.listeners.remove(listener);
	}

	/**
	 * 根据类型查找事件监听
	 * 
	 * @param classType
	 * @return
	 */
	public Object findListener(Class<?> classType) {
		// Returns the first match in dispatch order, counting subclasses and interface
		// implementers, or null if there is none.
		if (classType == null) {
			return null;
		}
		for (EventListener obj : this.listeners) {
			if (classType.isInstance(obj)) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * 统计事件监听个数
	 * 
	 * @param classType
	 * @return
	 */
	public int countListeners(Class<?> classType) {
		int count = 0;
		if (classType == null) {
			return count;
		}
		for (EventListener obj : this.listeners) {
			if (classType.isInstance(obj)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 移除事件监听
	 * 
	 * @param classType
	 */
	public void removeListenersByClass(Class<?> classType) {
		if (classType == null) {
			return;
		}

		if (dispatchDepth != 0) {
			this.pendingTasks
					.add(new RemoveListenersByClassTask(EventController.this,
							2, classType, classType));
			return;
		}

		Iterator<EventListener> iter = this.listeners.iterator();
		while (iter.hasNext()) {
			EventListener obj = iter.next();
			if (classType.isInstance(obj)) {
				iter.remove();
			}
		}
	}

	/**
	 * Puts listener just ahead of whom so it sees events first. A listener already in the list
	 * keeps its place, and at depth 0 nothing is added if whom is absent.
	 */
	public void addListenerBefore(EventListener listener, EventListener whom) {
		if (listener == null || whom == null) {
			return;
		}
		if (this.listeners.contains(listener)) {
			return;
		}
		if (this.dispatchDepth == 0) {
			for (int i = 0, len = this.listeners.size(); i < len; i++) {
				if (this.listeners.get(i) == whom) {
					this.listeners.add(i, listener);
					return;
				}
			}
			return;
		}
		// The task receives the anchor as its listener argument and the new listener as whom,
		// which is the order InsertListenerTask.run reads them in.
		this.pendingTasks.add(new InsertListenerTask(EventController.this, 1,
				listener, whom, listener));
	}

	/**
	 * 取消等待的任务
	 * 
	 * @param code
	 * @param data
	 */
	public void cancelPending(int code, Object data) {
		// Drops every queued task whose code matches and whose data is the same object; tasks that
		// have already run are not undone.
		for (Iterator<PendingTask> iterator = this.pendingTasks.iterator(); iterator
				.hasNext();) {
			if (iterator.next().matches(code, data)) {
				iterator.remove();
			}
		}
	}

	/**
	 * 遍历事件监听
	 * 
	 * @param visitor
	 */
	public void visitListeners(EventVisitor visitor) {
		// Walks the live list without raising dispatchDepth. A visitor that adds or removes
		// listeners through this controller outside a dispatch therefore changes the list
		// mid-walk, and the iteration throws.
		if (visitor == null)
			return;
		for (EventListener obj : this.listeners) {
			visitor.onVisit(obj);
		}
		visitor.onVisitComplete();
	}

	@Override
	public void blockListener(EventListener listener) {
		if (listener == null) {
			return;
		}
		// A blocked listener keeps its place in listeners and is only skipped during dispatch.
		if (this.blockedListeners.contains(listener)) {
			return;
		}
		this.blockedListeners.add(listener);
	}

	@Override
	public void unblockListener(EventListener listener) {
		if (listener == null) {
			return;
		}
		this.blockedListeners.remove(listener);
	}

	/**
	 * Tasks run in the order queued, so a remove queued before an add of the same listener leaves
	 * it present. The tasks change listeners, not pendingTasks, so looping over the queue and then
	 * clearing it is valid.
	 */
	private void exitDispatch() {
		this.dispatchDepth--;
		if ((this.dispatchDepth == 0) && (!this.pendingTasks.isEmpty())) {
			for (Runnable task : this.pendingTasks) {
				task.run();
			}
			this.pendingTasks.clear();
		}
	}

	@Override
	public boolean dispatchEvent(Event event) {
		if (event == null) {
			return false;
		}
		this.dispatchDepth++;
		for (EventListener listener : this.listeners) {
			if (this.blockedListeners.contains(listener)) {
				continue;
			}
			// Returning true consumes the event: later listeners are skipped and the caller gets
			// true.
			if (listener.onEvent(event)) {
				exitDispatch();
				return true;
			}
		}
		exitDispatch();
		return false;
	}

	@Override
	public boolean dispatchEventAfter(EventListener listener, Event event) {
		if ((listener == null) || (event == null)) {
			return false;
		}
		this.dispatchDepth++;
		// Set once the given listener is passed: with list A,B,C and B given, only C is called. If
		// the listener is not in the list, nobody is called and false is returned.
		boolean afterTarget = false;
		for (EventListener obj : this.listeners) {
			if (obj == listener) {
				afterTarget = true;
				continue;
			}
			if (!afterTarget)
				continue;
			if (this.blockedListeners.contains(obj))
				continue;
			if (obj.onEvent(event)) {
				exitDispatch();
				return true;
			}
		}
		exitDispatch();
		return false;
	}

	@Override
	public String toString() {
		String text = "EventController:{";
		text += this.listeners.size();
		text += "}";
		return text;
	}

}
