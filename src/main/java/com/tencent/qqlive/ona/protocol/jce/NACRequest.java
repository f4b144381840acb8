/*
 * A request carrying only an optional paging cursor at JCE tag 0; it is written only when non-null
 * and read as optional, so an empty stream decodes without error.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class NACRequest extends JceStruct {
	public String pageContext = "";

	public NACRequest() {
	}

	public NACRequest(String pageContext) {
		this.pageContext = pageContext;
	}
	
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		if (null != pageContext) {
			_os.write(pageContext, 0);
		}
	}
	
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.pageContext = _is.readString(0, false);
	}

	
}
