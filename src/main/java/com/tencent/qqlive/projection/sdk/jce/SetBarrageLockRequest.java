/*
 * Wire form of a request carrying one BarrageLockData at tag 0. It is written only when non-null
 * and read back as an optional field.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SetBarrageLockRequest extends JceStruct {
	public BarrageLockData stBarrageLockData = null;

	public SetBarrageLockRequest() {
	}

	public SetBarrageLockRequest(BarrageLockData stBarrageLockData) {
		this.stBarrageLockData = stBarrageLockData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.stBarrageLockData)
			_os.write(this.stBarrageLockData, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The template is created lazily on the first decode and then reused by every instance as
		// the struct type handed to read.
		if (null == cache_stBarrageLockData)
			cache_stBarrageLockData = new BarrageLockData();
		this.stBarrageLockData = ((BarrageLockData) _is.read(
				cache_stBarrageLockData, 0, false));
	}

	static BarrageLockData cache_stBarrageLockData;
}
