/*
 * Wire form of a response envelope: a ResponseHead at tag 0 and the body at tag 1. Each is written
 * only when non-null and read back as optional. The body stays as raw bytes and is not decoded
 * here.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ResponseCommand extends JceStruct {
	public ResponseHead head = null;
	public byte[] body = null;

	public ResponseCommand() {
	}

	public ResponseCommand(ResponseHead head, byte[] body) {
		this.head = head;
		this.body = body;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.head) {
			_os.write(this.head, 0);
		}
		if (null != this.body) {
			_os.write(this.body, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_head) {
			cache_head = new ResponseHead();
		}
		this.head = ((ResponseHead) _is.read(cache_head, 0, false));

		// This one-byte array serves only as the byte[] template passed to read.
		if (null == cache_body) {
			cache_body = new byte[1];
			cache_body[0] = 0;
		}
		this.body = _is.read(cache_body, 1, false);
	}

	static ResponseHead cache_head;
	static byte[] cache_body;
}
