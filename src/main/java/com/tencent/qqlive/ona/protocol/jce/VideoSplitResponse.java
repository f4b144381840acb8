/*
 * Holds the result of a split call under JCE tags 0 to 9: an error code, a message, a video id,
 * two URLs, a long time value, then an optional play URL and three optional text fields. readFrom
 * treats tags 0 to 5 as required and 6 to 9 as optional. writeTo mirrors this by writing the first
 * six unconditionally and skipping optional strings that are null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoSplitResponse extends JceStruct {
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

	public VideoSplitResponse() {
	}
	
	public VideoSplitResponse(int errCode, String msg, String vid, String h5Url, String imageUrl, long time, String playUrl,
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
		// Numeric reads pass the current field as the value the stream falls back on, while string
		// reads use readString, which takes no default.
		this.errCode = in.read(this.errCode, 0, true);
	    this.msg = in.readString(1, true);
	    this.vid = in.readString(2, true);
	    this.h5Url = in.readString(3, true);
	    this.imageUrl = in.readString(4, true);
	    this.time = in.read(this.time, 5, true);
	    this.playUrl = in.readString(6, false);
	    this.description = in.readString(7, false);
	    this.title = in.readString(8, false);
	    this.subtitle = in.readString(9, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out) {
		out.write(this.errCode, 0);
		// msg, vid, h5Url and imageUrl have no null guard here, matching their required reads, so
		// each is passed straight to out.write.
		out.write(this.msg, 1);
		out.write(this.vid, 2);
		out.write(this.h5Url, 3);
		out.write(this.imageUrl, 4);
		out.write(this.time, 5);
		if(this.playUrl != null)out.write(this.playUrl, 6);
		if(this.description != null)out.write(this.description, 7);
		if(this.title != null)out.write(this.title, 8);
		if(this.subtitle != null)out.write(this.subtitle, 9);
	}

}
