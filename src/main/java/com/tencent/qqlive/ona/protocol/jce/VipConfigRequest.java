/*
 * Wraps a single int, test, as optional JCE tag 0; writeTo always emits it, and readFrom keeps the
 * current value when the tag is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public class VipConfigRequest extends JceStruct {
	public int test = 0;

	public VipConfigRequest() {
	}
	
	public VipConfigRequest(int test) {
		this.test = test;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		this.test = in.read(this.test, 0, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(this.test, 0);
	}
}
