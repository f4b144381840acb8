/*
 * Carries the single actor id that picks which star home page to fetch; it is sent as tag 0 and
 * read back as a required string.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 明星主页
 */
public final class StarHomeRequest extends JceStruct {
	//区分是哪个明星主页
	public String actorId = "";

	public StarHomeRequest() {

	}

	public StarHomeRequest(String actorId) {
		this.actorId = actorId;
	}

	public void writeTo(JceOutputStream os) {
		os.write(actorId, 0);
	}

	public void readFrom(JceInputStream is) {
		this.actorId = is.readString(0, true);
	}
}
