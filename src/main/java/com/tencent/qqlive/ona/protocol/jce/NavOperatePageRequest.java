/*
 * Requests an operation page by a type and a dataKey, sent as optional JCE tags 0 and 1. Each
 * string is written only when non-null and both are read as optional, so either may be absent on
 * the wire.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class NavOperatePageRequest extends JceStruct {
	public String type = "";
	public String dataKey = "";
	public NavOperatePageRequest() {
	}
	public NavOperatePageRequest(String type, String dataKey) {
		this.type = type;
		this.dataKey = dataKey;
	}
	public void writeTo(JceOutputStream _os) {
		if (null != type) {
			_os.write(type, 0);
		}
		if (null != dataKey) {
			_os.write(dataKey, 1);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.type = _is.readString(0, false);
		this.dataKey = _is.readString(1, false);
	}
	
	
}
