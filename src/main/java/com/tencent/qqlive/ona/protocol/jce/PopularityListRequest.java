/*
 * Sends a data key and a page context as two optional JCE strings at tags 0 and 1, each written
 * only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PopularityListRequest extends JceStruct {
	public String dataKey = "";
	public String pageContext = "";

	public PopularityListRequest() {
	}

	/**
	 * The arguments replace the empty-string initializers as given.
	 */
	public PopularityListRequest(String dataKey, String pageContext) {
		this.dataKey = dataKey;
		this.pageContext = pageContext;
	}

	@Override
	public void readFrom(JceInputStream inputStream) {
		// Absent tags overwrite the empty-string initializers with null.
		this.dataKey = inputStream.readString(0, false);
		this.pageContext = inputStream.readString(1, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream) {
		if (this.dataKey != null)
			outputStream.write(this.dataKey, 0);
		if (this.pageContext != null)
			outputStream.write(this.pageContext, 1);
	}
}
