/*
 * JCE request struct with one int, written and read at tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AccountBindInfoRequest extends JceStruct {
	public int test = 0;

	public AccountBindInfoRequest() {
	}

	public AccountBindInfoRequest(int test) {
		this.test = test;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(test, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tag 0 is read as required, so the peer has to send it.
		test = (int) _is.read(test, 0, true);
	}

}
