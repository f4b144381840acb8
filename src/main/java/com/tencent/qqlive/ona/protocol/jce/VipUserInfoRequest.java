/*
 * Request body with a single int at tag 0, always written and read as optional, so an absent tag
 * leaves the current value, which is 0 after the default constructor.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipUserInfoRequest extends JceStruct {
	public int test;

    public VipUserInfoRequest() {
		this.test = 0;
	}

    public VipUserInfoRequest(int test) {
		this.test = test;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.test, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.test = _is.read(this.test, 0, false);
	}
}
