/*
 * Reply to a delete request carrying only an error code at tag 0, which readFrom requires and
 * writeTo always emits.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WatchRecordDeleteResponse extends JceStruct {
	public int errCode;

	public WatchRecordDeleteResponse() {
		this.errCode = 0;
	}

	public WatchRecordDeleteResponse(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
	}
}
