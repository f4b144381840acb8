/*
 * Requests a page of watch records; pageContext at tag 0 is skipped on write when null and read as
 * optional, so an empty stream is valid.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WatchRecordListRequest extends JceStruct {
	public String pageContext;

	public WatchRecordListRequest() {
		this.pageContext = "";
	}

	public WatchRecordListRequest(String pageContext) {
		this.pageContext = pageContext;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.pageContext) {
			_os.write(this.pageContext, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.pageContext = _is.readString(0, false);
	}
}
