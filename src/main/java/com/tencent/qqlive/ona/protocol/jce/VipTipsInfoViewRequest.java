/*
 * Carries five optional strings, lid, cid, vid, pid and streamid, as JCE tags 0 to 4. readFrom
 * reads each tag as optional, and writeTo writes each only when it is non-null. An instance whose
 * fields are all null therefore encodes to nothing, and any subset of the identifiers can be sent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipTipsInfoViewRequest extends JceStruct {
	public String lid = "";
	public String cid = "";
	public String vid = "";
	public String pid = "";
	public String streamid = "";

	public VipTipsInfoViewRequest() {
	}
	
	public VipTipsInfoViewRequest(String lid, String cid, String vid, String pid, String streamid) {
		this.lid = lid;
		this.cid = cid;
		this.vid = vid;
		this.pid = pid;
		this.streamid = streamid;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
	    // No tag is required, so decoding succeeds even when the stream holds none of them.
	    this.lid = in.readString(0, false);
	    this.cid = in.readString(1, false);
	    this.vid = in.readString(2, false);
	    this.pid = in.readString(3, false);
	    this.streamid = in.readString(4, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		if(this.lid != null)out.write(this.lid, 0);
		if(this.cid != null)out.write(this.cid, 1);
		if(this.vid != null)out.write(this.vid, 2);
		if(this.pid != null)out.write(this.pid, 3);
		if(this.streamid != null)out.write(this.streamid, 4);
	}
}
