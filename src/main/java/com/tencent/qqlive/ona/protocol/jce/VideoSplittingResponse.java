/*
 * Holds an error code, a message, a video id, two URLs, a long time value and four optional
 * strings under JCE tags 0 to 9. readFrom requires tags 0 to 5 and reads the rest as optional,
 * passing the current field as the fallback each time. writeTo writes the two numbers
 * unconditionally and each string only when it is non-null. Encoder and decoder must keep the same
 * tag numbers to stay readable by the other side.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoSplittingResponse extends JceStruct {
	public int errCode = 0;
	public String msg = "";
	public String vid = "";
	public String h5Url = "";
	public String imageUrl = "";
	public long time = 0L;
	public String playUrl = "";
	public String description = "";
	public String title = "";
	public String subtitle = "";

	public VideoSplittingResponse() {
	}
	
	public VideoSplittingResponse(int errCode, String msg, String vid, String h5Url, String imageUrl, long time, String playUrl,
			                  String description, String title, String subtitle) {
		this.errCode = errCode;
		this.msg = msg;
		this.vid = vid;
		this.h5Url = h5Url;
		this.imageUrl = imageUrl;
		this.time = time;
		this.playUrl = playUrl;
		this.description = description;
		this.title = title;
		this.subtitle = subtitle;
	}


	@Override
	public void readFrom(JceInputStream in) {
		this.errCode = in.read(this.errCode, 0, true);
	    // The passed default only matters for the optional tags 6 to 9, where a fresh object keeps
	    // its initial field values if a tag is absent.
	    this.msg = in.read(this.msg, 1, true);
	    this.vid = in.read(this.vid, 2, true);
	    this.h5Url = in.read(this.h5Url, 3, true);
	    this.imageUrl = in.read(this.imageUrl, 4, true);
	    this.time = in.read(this.time, 5, true);
	    this.playUrl = in.read(this.playUrl, 6, false);
	    this.description = in.read(this.description, 7, false);
	    this.title = in.read(this.title, 8, false);
	    this.subtitle = in.read(this.subtitle, 9, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out) {
		out.write(this.errCode, 0);
		// Unlike the two numbers, each string, required or not, is skipped when null.
		if(this.msg != null)out.write(this.msg, 1);
		if(this.vid != null)out.write(this.vid, 2);
		if(this.h5Url != null)out.write(this.h5Url, 3);
		if(this.imageUrl != null)out.write(this.imageUrl, 4);
		out.write(this.time, 5);
		if(this.playUrl != null)out.write(this.playUrl, 6);
		if(this.description != null)out.write(this.description, 7);
		if(this.title != null)out.write(this.title, 8);
		if(this.subtitle != null)out.write(this.subtitle, 9);
	}

}
