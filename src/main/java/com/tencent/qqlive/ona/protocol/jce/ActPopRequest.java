/*
 * JCE request with an int at tag 0 and a long at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ActPopRequest extends JceStruct {
	public int iSenceId = 0;
	public long lLastShowTime = 0;

	public ActPopRequest() {
	}

	public ActPopRequest(int iSenceId, long lLastShowTime) {
		this.iSenceId = iSenceId;
		this.lLastShowTime = lLastShowTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Primitives are written unconditionally, which meets readFrom's requirement that both
		// tags be present.
		_os.write(iSenceId, 0);
		_os.write(lLastShowTime, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		iSenceId = (int) _is.read(iSenceId, 0, true);
		lLastShowTime = (long) _is.read(lLastShowTime, 1, true);
	}

}
