/*
 * Encodes a video id as required JCE tag 0 and an int pr as optional tag 1, using the same tag
 * numbers in readFrom and writeTo.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoTagRequest extends JceStruct {
	public String vid = "";
	public int pr = 0;

	public VideoTagRequest() {
	}
	
	public VideoTagRequest(String vid, int pr) {
		this.vid = vid;
		this.pr = pr;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		vid = in.readString(0, true);
		// If tag 1 is absent, pr keeps its current value, which is 0 on a fresh instance.
		pr = in.read(pr, 1, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(this.vid, 0);
		out.write(this.pr, 1);
	}
}
