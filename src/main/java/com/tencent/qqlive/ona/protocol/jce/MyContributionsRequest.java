/*
 * Requests a page of contributions identified by dataKey, with an optional paging cursor. dataKey
 * is tag 0 and is required on read, so it is always written, while a null pageContext is left out
 * of tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MyContributionsRequest extends JceStruct {
	public String dataKey = "";
	public String pageContext = "";
	
	public MyContributionsRequest() {
	}

	public MyContributionsRequest(String dataKey, String pageContext) {
		this.dataKey = dataKey;
		this.pageContext = pageContext;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(dataKey, 0);
		if (null != pageContext) {
			_os.write(pageContext, 1);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.dataKey = _is.readString(0, true);
		this.pageContext = _is.readString(1, false);
	}
	
	
}
