/*
 * Requests a page of comments and carries only the paging cursor, as optional JCE tag 0. A null
 * cursor is left out of the stream entirely, and reading tolerates its absence.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MyCommentListRequest extends JceStruct {
	public String pageContext = "";

	public MyCommentListRequest() {
	}

	public MyCommentListRequest(String pageContext) {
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
