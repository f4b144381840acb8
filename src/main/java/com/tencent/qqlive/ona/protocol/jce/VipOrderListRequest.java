/*
 * Sends one optional string, pageContext, as JCE tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipOrderListRequest extends JceStruct {
	public String pageContext = "";

	public VipOrderListRequest() {
	}
	
	public VipOrderListRequest(String pageContext) {
		this.pageContext = pageContext;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		pageContext = in.readString(0, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		// When pageContext is null nothing is written, so the encoded struct is empty.
		if (this.pageContext != null)
			out.write(this.pageContext, 0);
	}
}
