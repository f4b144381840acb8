/*
 * Requests a ranking by a type string and a data key, sent as optional tags 0 and 1: each is left
 * out when null on write and accepted as absent on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SuperRankRequest extends JceStruct {
	public String type = "";

	public String dataKey = "";

	public SuperRankRequest() {

	}

	public SuperRankRequest(String type, String dataKey) {
		this.type = type;
		this.dataKey = dataKey;
	}

	public void writeTo(JceOutputStream os) {
		if (type != null) {
			os.write(type, 0);
		}
		if (dataKey != null) {
			os.write(dataKey, 1);
		}
	}

	public void readFrom(JceInputStream is) {
		this.type = is.readString(0, false);
		this.dataKey = is.readString(1, false);
	}
}
