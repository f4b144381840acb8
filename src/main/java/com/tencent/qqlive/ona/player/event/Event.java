package com.tencent.qqlive.ona.player.event;

/**
 * 事件消息体
 */
public class Event {

	private int code;
	private Object data;
	private Type type;
	private Object extra;

	/**
	 * Protected so callers go through create(), which always sets code, data and type together.
	 */
	protected Event() {
	}

	/**
	 * 创建事件
	 *
	 * @param code 事件编码
	 * @return
	 */
	public static Event create(int code) {
		return create(code, null);
	}

	/**
	 * 创建事件
	 *
	 * @param code 事件编码
	 * @param data 数据
	 * @return
	 */
	public static Event create(int code, Object data) {
		// Events made without an explicit type are tagged Player.
		return create(code, data, Type.Player);
	}

	/**
	 * 创建事件
	 *
	 * @param code 事件编码
	 * @param data 数据
	 * @param type 事件消息的类型
	 * @return
	 */
	public static Event create(int code, Object data, Type type) {
		// extra is not set here and stays null until setExtra is called.
		Event event = new Event();
		event.code = code;
		event.data = data;
		event.type = type;
		return event;
	}

	/**
	 * 获取事件编码
	 *
	 * @return
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 获取事件数据，通过和code对应的约定将data做适当的强转处理
	 *
	 * @return
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 获取事件的类型
	 *
	 * @return
	 */
	public Type getType() {
		return type;
	}

	/**
	 * 获取额外的数据
	 *
	 * @return
	 */
	public Object getExtra() {
		return this.extra;
	}

	/**
	 * 设置额外的数据
	 */
	public void setExtra(Object extra) {
		this.extra = extra;
	}

	/**
	 * 事件类型
	 */
	public enum Type {
		Player, //播放器出来的事件
		User, //业务出来的事件
		H5, //H5出来的事件
		Loop, //事件环
	}
}
