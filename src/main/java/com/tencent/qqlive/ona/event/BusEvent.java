/*
 * Event value carrying an integer type, an optional payload and the id of the thread that created
 * it. Instances come only from the two factories, since the constructor is private.
 */
package com.tencent.qqlive.ona.event;

/**
 * 事件对象
 * 
 */

public class BusEvent {

	private int type;	// 事件类型

	private Object payload;	// 有效载荷(事件对象)

	private long threadId;	// 事件产生的thread

	private BusEvent() {
		
	}

	/**
	 * 创建一个带事件类型的事件，该事件不含载荷
	 */
	public static BusEvent of(int type) {
		return create(type, null);
	}

	/**
	 * 创建一个自定义的事件
	 */
	public static BusEvent create(int type, Object payload) {
		BusEvent event = new BusEvent();
		event.type = type;
		event.payload = payload;
		// Captured at creation, so this names the creating thread, not the one that handles the
		// event.
		event.threadId = Thread.currentThread().getId();
		return event;
	}

	public int getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}
}
