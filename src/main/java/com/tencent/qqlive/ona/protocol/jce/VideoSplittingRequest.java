/*
 * Encodes a video id, a millisecond start and end, an int defn, a string-keyed VideoGraffity map
 * and seven optional strings under JCE tags 0 to 11. Every read goes through in.read with the
 * current field value as the fallback. The map's type sample is built lazily on the first readFrom
 * rather than at class load. writeTo guards every reference field with a null check, so a null vid
 * simply leaves tag 0 out.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class VideoSplittingRequest extends JceStruct {
	/**
	 * Stays null until the first readFrom fills it, and after that every instance shares the one
	 * sample map.
	 */
	static Map<String, VideoGraffity> cache_graffity;
	public String vid = "";
	public int startMs = 0;
	public int endMs = 0;
	public int defn = 0;
	public Map<String, VideoGraffity> graffity = null;
	public String script = "";
	public String cid = "";
	public String pid = "";
	public String zid = "";
	public String columnId = "";
	public String title = "";
	public String subtitle = "";

	public VideoSplittingRequest() {
	}
	
	public VideoSplittingRequest(String vid, int startMs, int endMs, int defn, Map<String, VideoGraffity> graffity, 
			                 String script, String cid, String pid, String zid, String columnId, String title, String subtitle) {
		this.vid = vid;
		this.startMs = startMs;
		this.endMs = endMs;
		this.defn = defn;
		this.graffity = graffity;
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
		// Passing this.vid as the default would keep the current value on an optional read, but
		// the flag here is true, so the stream treats a missing tag 0 as an error.
		this.vid = in.read(this.vid, 0, true);
	    this.startMs = in.read(this.startMs, 1, true);
	    this.endMs = in.read(this.endMs, 2, true);
	    this.defn = in.read(this.defn, 3, false);
	    // Builds the one-entry sample map only on the first call, and later calls reuse it.
	    if (cache_graffity == null) {
	    	 cache_graffity = new HashMap<String, VideoGraffity>();
	    	    VideoGraffity localVideoGraffity = new VideoGraffity();
	    	    cache_graffity.put("", localVideoGraffity);
	    }
	    // The sample map only tells the stream the key and value types, and the field receives
	    // whatever map the stream returns for tag 4.
	    this.graffity = ((Map<String, VideoGraffity>)in.read((Object) cache_graffity, 4, false));
	    this.script = in.read(this.script, 5, false);
	    this.cid = in.read(this.cid, 6, false);
	    this.pid = in.read(this.pid, 7, false);
	    this.zid = in.read(this.zid, 8, false);
	    this.columnId = in.read(this.columnId, 9, false);
	    this.title = in.read(this.title, 10, false);
	    this.subtitle = in.read(this.subtitle, 11, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out) {
		// Only startMs, endMs and defn are written without a check, since ints cannot be null.
		if(this.vid != null)out.write(this.vid, 0);
		out.write(this.startMs, 1);
		out.write(this.endMs, 2);
		out.write(this.defn, 3);
		if(this.graffity != null)out.write(this.graffity, 4);
		if(this.script != null)out.write(this.script, 5);
		if(this.cid != null)out.write(this.cid, 6);
		if(this.pid != null)out.write(this.pid, 7);
		if(this.zid != null)out.write(this.zid, 8);
		if(this.columnId != null)out.write(this.columnId, 9);
		if(this.title != null)out.write(this.title, 10);
		if(this.subtitle != null)out.write(this.subtitle, 11);
	}
}
