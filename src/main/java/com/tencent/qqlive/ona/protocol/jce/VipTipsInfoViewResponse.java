/*
 * Returns an error code under required JCE tag 0, then optional content and background strings and
 * a nested Action under tags 1 to 3. writeTo skips each of the three optional fields when it is
 * null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipTipsInfoViewResponse extends JceStruct {
	/**
	 * Shared Action instance created at class load, which readFrom hands to the stream as the type
	 * sample for tag 3.
	 */
	static Action cache_action = new Action();
	public int errCode = 0;
	public String content = "";
	public String background = "";
	public Action action = null;

	public VipTipsInfoViewResponse() {
	}
	
	public VipTipsInfoViewResponse(int errCode, String content, String background, Action action) {
		this.errCode = errCode;
		this.content = content;
		this.background = background;
		this.action = action;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		this.errCode = in.read(this.errCode, 0, true);
	    this.content = in.readString(1, false);
	    this.background = in.readString(2, false);
	    // action starts null and is replaced by whatever the stream returns for tag 3, cast to
	    // Action.
	    this.action = ((Action) in.read(cache_action, 3, false));
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(this.errCode, 0);
		if(this.content != null)out.write(this.content, 1);
		if(this.background != null)out.write(this.background, 2);
		if(this.action != null)out.write(this.action, 3);
	}
}
