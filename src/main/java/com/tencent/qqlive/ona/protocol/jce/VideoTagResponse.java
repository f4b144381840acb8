/*
 * Carries an int error code under required JCE tag 0 and a tagJson string under optional tag 1,
 * which is written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoTagResponse extends JceStruct {
	public int errCode = 0;
	public String tagJson = "";

	public VideoTagResponse() {
	}
	
	public VideoTagResponse(int errCode, String tagJson) {
		this.errCode = errCode;
		this.tagJson = tagJson;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		errCode = in.read(this.errCode, 0, true);
		// Read as optional, so a response carrying only the error code still decodes.
		tagJson = in.readString(1, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(this.errCode, 0);
		if (this.tagJson != null)
			out.write(this.tagJson, 1);
	}
}
