/*
 * Wire form of a notification holding a long seq at tag 0, a tvGuid string at tag 1 and an int
 * bindflag at tag 2. The two numbers are always written and the string only when non-null, and all
 * three are read back as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Tv2PhoneNotify extends JceStruct {
	public long seq = 0L;
	public String tvGuid = "";
	public int bindflag = 0;

	public Tv2PhoneNotify() {
	}

	public Tv2PhoneNotify(long seq, String tvGuid, int bindflag) {
		this.seq = seq;
		this.tvGuid = tvGuid;
		this.bindflag = bindflag;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.seq, 0);
		if (null != this.tvGuid) {
			_os.write(this.tvGuid, 1);
		}
		_os.write(this.bindflag, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.seq = _is.read(this.seq, 0, false);
		this.tvGuid = _is.readString(1, false);
		this.bindflag = _is.read(this.bindflag, 2, false);
	}
}
