/*
 * Converts a no-search-hit card to and from JCE tagged binary: the title at tag 0, the details at
 * tag 1 and an optional jump action at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 搜索无命中
 */
public final class ONANoSearchHit extends JceStruct{

	static Action cacheAction = null;
	
	/**
	 * 标题
	 */
	public String title = "";
	
	/**
	 * 详细描述
	 */
	public String details = "";
	
	/**
	 * 跳转行为
	 */
	public Action action = null;
	
	public ONANoSearchHit(){
	}
	
	public ONANoSearchHit(String title, String details, Action action) {
		this.title = title;
		this.details = details;
		this.action = action;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.title, 0);
		_os.write(this.details, 1);
		if (action != null) {
			_os.write(this.action, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Both strings are required, so a stream lacking tag 0 or tag 1 fails to decode.
		this.title = _is.readString(0, true);
		this.details = _is.readString(1, true);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		// The action is optional on both sides: writeTo omits it when null, and this read does not
		// require tag 2.
		action = (Action)_is.read(cacheAction, 2, false);
	}
}
