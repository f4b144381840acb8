/*
 * Carries a request naming a video and a millisecond range, with optional VideoGraffity entries
 * keyed by string and several descriptive strings, in JCE tagged binary form. writeTo emits each
 * field under a fixed tag number from 0 to 11, and readFrom reads the same tags back, so the two
 * methods must change together and keep their tag numbers stable for the other side. Tags 0 to 2
 * are read as required and the rest as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class VideoSplitRequest extends JceStruct {
	/**
	 * Type sample for decoding tag 4, built once in the static block below; its single entry gives
	 * the JCE reader the map's key and value types and serves as a sample rather than as data.
	 */
	static Map<String, VideoGraffity> cache_graffiti;
	static {
		cache_graffiti = new HashMap<String, VideoGraffity>();
		VideoGraffity localVideoGraffity = new VideoGraffity();
		cache_graffiti.put("", localVideoGraffity);
	}
	public String vid = "";
	public int startMs = 0;
	public int endMs = 0;
	public int defn = 0;
	/**
	 * Starts null, and writeTo omits tag 4 entirely while it stays null.
	 */
	public Map<String, VideoGraffity> graffiti = null;
	public String script = "";
	public String cid = "";
	public String pid = "";
	public String zid = "";
	public String columnId = "";
	public String title = "";
	public String subtitle = "";

	public VideoSplitRequest() {
	}
	
	public VideoSplitRequest(String vid, int startMs, int endMs, int defn, Map<String, VideoGraffity> graffiti, 
			                 String script, String cid, String pid, String zid, String columnId, String title, String subtitle) {
		this.vid = vid;
		this.startMs = startMs;
		this.endMs = endMs;
		this.defn = defn;
		this.graffiti = graffiti;
		this.script = script;
		this.cid = cid;
		this.pid = pid;
		this.zid = zid;
		this.columnId = columnId;
		this.title = title;
		this.subtitle = subtitle;
	}


	@Override
	public void readFrom(JceInputStream in) {
		vid = in.readString(0, true);
		startMs = in.read(this.startMs, 1, true);
		endMs = in.read(this.endMs, 2, true);
		defn = in.read(this.defn, 3, false);
		// Passes the static sample rather than this.graffiti, so the field is replaced by whatever
		// map the stream yields for tag 4; the cast is unchecked.
		this.graffiti = (Map<String, VideoGraffity>) in.read((Object) cache_graffiti, 4, false);
		script = in.readString(5, false);
		cid = in.readString(6, false);
		pid = in.readString(7, false);
		zid = in.readString(8, false);
		columnId = in.readString(9, false);
		title = in.readString(10, false);
		subtitle = in.readString(11, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out) {
		// vid and the three ints go out with no null check, and defn is written every time even
		// though readFrom treats tag 3 as optional.
		out.write(this.vid, 0);
		out.write(this.startMs, 1);
		out.write(this.endMs, 2);
		out.write(this.defn, 3);
		if(this.graffiti != null)out.write(this.graffiti, 4);
		if(this.script != null)out.write(this.script, 5);
		if(this.cid != null)out.write(this.cid, 6);
		if(this.pid != null)out.write(this.pid, 7);
		if(this.zid != null)out.write(this.zid, 8);
		if(this.columnId != null)out.write(this.columnId, 9);
		if(this.title != null)out.write(this.title, 10);
		if(this.subtitle != null)out.write(this.subtitle, 11);
	}
}
