/*
 * Converts a sports schedule card to and from JCE tagged binary: six display strings at tags 0 to
 * 5, all required, and an optional jump action at tag 6.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 赛程表
 */
public final class ONASportSchedule extends JceStruct{

	/**
	 * Type template for tag 6, created on the first read and shared by all instances.
	 */
	static Action cacheAction = null;

	/**
	 * 顶部图标
	 */
	public String topIcon = "";

	/**
	 * 顶部标题
	 */
	public String topTitle = "";

	/**
	 * 按钮图片
	 */
	public String btnIcon = "";

	/**
	 * 按钮标题
	 */
	public String btnTitle = "";

	/**
	 * 标题第一行
	 */
	public String firstLine = "";

	/**
	 * 标题第二行
	 */
	public String secondLine = "";

	/**
	 * 行为
	 */
	public Action action = null;

	public ONASportSchedule(){
	}

	public ONASportSchedule(String topIcon, String topTitle, String btnIcon, String btnTitle, String firstLine, String secondLine, Action action) {
		this.topIcon = topIcon;
		this.topTitle = topTitle;
		this.btnIcon = btnIcon;
		this.btnTitle = btnTitle;
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.action = action;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.topIcon, 0);
		_os.write(this.topTitle, 1);
		_os.write(this.btnIcon, 2);
		_os.write(this.btnTitle, 3);
		_os.write(this.firstLine, 4);
		_os.write(this.secondLine, 5);
		// Only the action may be absent, and it is skipped when null.
		if (this.action != null) {
			_os.write(this.action, 6);
		}

	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each of the six strings is read as required, so a record missing any of tags 0 to 5
		// fails to decode.
		this.topIcon = _is.readString(0, true);
		this.topTitle = _is.readString(1, true);
		this.btnIcon = _is.readString(2, true);
		this.btnTitle = _is.readString(3, true);
		this.firstLine = _is.readString(4, true);
		this.secondLine = _is.readString(5, true);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 6, false);
	}
}
